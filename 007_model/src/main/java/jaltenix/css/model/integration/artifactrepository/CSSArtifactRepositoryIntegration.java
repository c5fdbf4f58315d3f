package jaltenix.css.model.integration.artifactrepository;

import jaltenix.css.model.CSSServer;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.io.IOUtils;

/**
 * CSS Artifact Repository Integration. Stores execution artifacts under the server's artifacts
 * root directory.
 */
public class CSSArtifactRepositoryIntegration extends ArtifactRepositoryIntegration {
  private static final String CLZ_NAM = CSSArtifactRepositoryIntegration.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  /**
   * Returns the artifacts folder used to save or retrieve artifacts.
   *
   * @return File path where artifacts are stored
   */
  File _artifactsFolder(@Nonnull Long pExecutionId) {
    String execIdString = pExecutionId.toString();
    // folder structure
    String part1 = execIdString.length() >= 2 ? execIdString.substring(0, 2) : execIdString;
    String part2 =
        execIdString.length() >= 4
            ? execIdString.substring(2, 4)
            : execIdString.length() > 2 ? execIdString.substring(2) : "_";
    String part3 = execIdString.length() > 4 ? execIdString.substring(4) : "_";

    // Example: id 123456 gives "12/34/56", id 7 gives "7/_/_" and id 123 gives "12/3/_" under the
    // artifacts root; a missing part is "_", not a digit, so each execution gets its own folder.
    return new File(CSSServer.singleton().getArtifactsRootDirectory(), part1 + "/" + part2 + "/" + part3);
  }

  /**
   * Save the artifacts into the repository
   *
   * @param pExecutionId execution ID
   * @param pSourceDirectory directory of files
   * @throws FlexCheckedException
   */
  @Override
  public void save(Long pExecutionId, File pSourceDirectory) throws FlexCheckedException {
    final String methodName = "save";
    LOG.logInfoEntering(methodName, pExecutionId, pSourceDirectory);
    File artifactsFolder = _artifactsFolder(pExecutionId);
    LOG.logInfo(methodName, "Save to {0}", artifactsFolder);
    // The folder is created only when missing; a mkdirs failure is turned into a checked
    // exception.
    if (!artifactsFolder.exists()) {
      boolean success = artifactsFolder.mkdirs();
      if (!success) {
        throw new FlexCheckedException("Failed to create repository directory: " + artifactsFolder);
      }
    }
    // print to debug confirm copy
    printContents(pSourceDirectory);

    LOG.logInfo(methodName, "copy {0} -> {1}", pSourceDirectory, artifactsFolder);
    FlexFileUtils.copyDirectory(pSourceDirectory, artifactsFolder);
    LOG.logInfoExiting(methodName);
  }

  /**
   * Retrieves the artifacts into provided target directory
   *
   * @param pExecutionId execution ID
   * @param pTargetDirectory target directory
   * @throws FlexCheckedException
   */
  @Override
  public void retrieve(Long pExecutionId, File pTargetDirectory) throws FlexCheckedException {
    final String methodName = "retrieve";
    LOG.logInfoEntering(methodName, pExecutionId, pTargetDirectory);
    File artifactsFolder = _artifactsFolder(pExecutionId);
    LOG.logInfo(methodName, "Retrieve from {0}", artifactsFolder);
    // The target folder is created if needed so that the copy has somewhere to go.
    if (!pTargetDirectory.exists()) {
      boolean success = pTargetDirectory.mkdirs();
      if (!success) {
        throw new FlexCheckedException("Failed to create directory: " + pTargetDirectory);
      }
    }
    // print to debug confirm copy
    printContents(artifactsFolder);
    LOG.logInfo(methodName, "copy {0} -> {1}", artifactsFolder, pTargetDirectory);
    FlexFileUtils.copyDirectory(artifactsFolder, pTargetDirectory);
    LOG.logInfoExiting(methodName);
  }

  private void printContents(File pFolder) {
    final String methodName = "printContents";
    try {
      File[] files = pFolder.listFiles();
      List<String> content = new ArrayList<>();
      if (files != null) {
        for (File file : files) {
          // Sizes are logged in kilobytes, for example 2048 bytes becomes "2.0KB".
          content.add(file.getName() + "(" + ((double) file.length() / 1024) + "KB)");
        }
      }
      if (content.isEmpty()) {
        LOG.logInfo(methodName, "No files in {0}", pFolder);
      } else {
        LOG.logInfo(methodName, "Files {0} found in {1}", content, pFolder);
      }
    } catch (Exception e) {
      LOG.logWarning(methodName, e, "Ignore error while printing contents of folder {0}", pFolder);
    }
  }

  /**
   * Returns the list of artifacts in collection for a given execution from the repository.
   *
   * @param pExecutionId execution ID
   * @return list of artifacts
   * @throws FlexCheckedException
   */
  @Override
  public Collection<ArtifactMetadata> list(Long pExecutionId) throws FlexCheckedException {
    LOG.logInfoEntering("list", pExecutionId);
    Collection<ArtifactMetadata> files = new ArrayList<>();

    // Read files from local repository & zip
    File artifactsFolder = _artifactsFolder(pExecutionId);
    if (!(artifactsFolder.exists() && artifactsFolder.canRead())) {
      throw new FlexCheckedException("Unable to access files for " + pExecutionId);
    }

    try (Stream<Path> paths = Files.walk(artifactsFolder.toPath())) {
      Collection<File> rawFiles = paths.map(Path::toFile).filter(File::isFile).toList();
      for (File rawFile : rawFiles) {
        if (isCompressedFile(rawFile)) {
          files.addAll(getZipContents(rawFile));
        } else {
          files.add(new ArtifactMetadata(rawFile));
        }
      }
    } catch (IOException pE) {
      throw new FlexCheckedException(pE);
    }
    // make paths relative by removing the root folder prefix
    String root = artifactsFolder.getAbsolutePath().replace("\\", "/") + "/";
    for (ArtifactMetadata file : files) {
      file.setPath(file.getPath().replace("\\", "/").replace(root, ""));
    }
    LOG.logInfoExiting("list", files.size());
    return files;
  }

  /**
   * Writes the contents of file to the output stream
   *
   * @param pExecutionId execution ID
   * @param pFileName file name or relative path of file
   * @param pOutputStream Output stream to write into
   * @throws FlexCheckedException
   */
  @Override
  public void downloadFile(Long pExecutionId, String pFileName, OutputStream pOutputStream)
      throws FlexCheckedException {
    LOG.logInfoEntering("downloadFile", pExecutionId, pFileName);
    try (InputStream result = getInputStreamForDownload(pExecutionId, pFileName)) {
      // If nothing matches, nothing is written and no error is raised.
      if (result != null) {
        IOUtils.copy(result, pOutputStream);
      }
    } catch (IOException pE) {
      throw new FlexCheckedException(pE);
    }
    LOG.logInfoExiting("downloadFile");
  }

  /**
   * Writes the contents of all files in the directory into the output stream for download
   *
   * @param pExecutionId execution ID
   * @param pOutputStream Output stream to write into
   * @throws FlexCheckedException
   */
  @Override
  public void downloadAllFiles(Long pExecutionId, OutputStream pOutputStream)
      throws FlexCheckedException {
    LOG.logInfoEntering("downloadAllFiles", pExecutionId);
    File artifactsFolder = _artifactsFolder(pExecutionId);
    // This array is dereferenced without a null check, so the call must return a non-null array
    // even for an empty folder.
    File[] artifactFiles = FlexFileUtils.listFiles(artifactsFolder);

    // A single zip file is streamed as is instead of being wrapped inside another zip.
    if (artifactFiles.length == 1 && isCompressedFile(artifactFiles[0])) {
      try (InputStream in = Files.newInputStream(artifactFiles[0].toPath())) {
        in.transferTo(pOutputStream);
      } catch (IOException pE) {
        throw new FlexCheckedException(pE);
      }
    } else {
      try (ZipOutputStream zos = new ZipOutputStream(pOutputStream)) {
        for (File file : artifactFiles) {
          if (file.isDirectory()) {
            FlexFileUtils.zipDirectory(file.getName(), file, zos);
          } else if (file.isFile()) {
            // Top-level files go at the root of the archive, while folders keep their own name as
            // a prefix.
            FlexFileUtils.zipFile("", file, zos);
          }
        }
      } catch (IOException pE) {
        throw new FlexCheckedException(pE);
      }
    }
    LOG.logInfoExiting("downloadAllFiles");
  }

  /**
   * Return the input stream for download given the file name or relative path
   *
   * @param pExecutionId Execution ID
   * @param pFileName file name or relative path
   * @return Input stream to read the contents of file
   * @throws FlexCheckedException
   */
  @Nullable
  private InputStream getInputStreamForDownload(Long pExecutionId, String pFileName)
      throws FlexCheckedException {
    final String methodName = "getInputStreamForDownload";
    InputStream result = null;
    File artifactsFolder = _artifactsFolder(pExecutionId);
    if (!(artifactsFolder.exists() && artifactsFolder.canRead())) {
      throw new FlexCheckedException("Unable to access files for " + pExecutionId);
    }
    try (Stream<Path> paths = Files.walk(artifactsFolder.toPath())) {
      Collection<File> rawFiles = paths.map(Path::toFile).filter(File::isFile).toList();
      for (File file : rawFiles) {
        // Entries are matched by absolute path, so pFileName is resolved relative to the
        // execution's artifacts folder.
        if (file.getAbsolutePath().equals(new File(artifactsFolder, pFileName).getAbsolutePath())) {
          LOG.logInfo(methodName, "Found file to download: {0}", file);
          result = new FileInputStream(file);
          break;
        }
        // If no plain file matches, each zip is searched for an entry with the exact name given;
        // the first zip that holds it wins.
        if (isCompressedFile(file)) {
          result = getZipFileStream(file, pFileName);
          if (result != null) {
            break;
          }
        }
      }
    } catch (IOException pE) {
      throw new FlexCheckedException(pE);
    }
    return result;
  }

  /**
   * Returns the stream of a file inside a compressed file (currently supports ZIP only)
   *
   * @param pZipFile path of zip file
   * @param pFileName file name or relative name
   * @return input stream of file
   * @throws IOException
   */
  @Nullable
  private InputStream getZipFileStream(File pZipFile, String pFileName) throws IOException {
    ZipFile zipFile = new ZipFile(pZipFile);
    ZipEntry entry = zipFile.getEntry(pFileName);
    if (entry == null) {
      // The zip is closed here because no stream is returned that could close it later.
      zipFile.close();
      return null;
    }
    // closes the zip file together with the entry stream
    return new FilterInputStream(zipFile.getInputStream(entry)) {
      @Override
      public void close() throws IOException {
        try {
          super.close();
        } finally {
          zipFile.close();
        }
      }
    };
  }

  /**
   * Returns the file contents from the compressed file (zip file supported)
   *
   * @param pZipFile ZIP file
   * @return list of artifacts inside the zip file
   * @throws IOException
   */
  private Collection<ArtifactMetadata> getZipContents(File pZipFile) throws IOException {
    List<ArtifactMetadata> contents = new ArrayList<>();
    try (ZipFile zipFile = new ZipFile(pZipFile)) {
      zipFile.stream()
          .filter(e -> !e.isDirectory())
          .forEach(
              e -> {
                // Zip entries are listed by their entry name, the path downloadFile finds them by.
                ArtifactMetadata meta = new ArtifactMetadata();
                meta.setName(e.getName());
                meta.setSize(e.getSize());
                meta.setPath(e.getName());
                contents.add(meta);
              });
    }
    return contents;
  }

  /**
   * Checks whether the file is compressed
   *
   * @param pFile File to check
   * @return boolean value indicating whether its compressed
   */
  private boolean isCompressedFile(File pFile) {
    // Null values and folders are never treated as archives, even when a folder name ends in
    // ".zip".
    if (pFile == null || pFile.isDirectory()) {
      return false;
    }
    // Currently supports ZIP
    return Stream.of(".zip").anyMatch(ext -> pFile.getName().toLowerCase().endsWith(ext));
  }
}
