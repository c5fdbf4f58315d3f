package jaltenix.ff.common.core.utils;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * File helpers. Failures are raised as FlexRuntimeException (the *Safely methods only log them).
 */
public final class FlexFileUtils
{
  private static final String CLZ_NAM = FlexFileUtils.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  private FlexFileUtils()
  {
  }

  private static FlexRuntimeException failure(String pWhat, Object pFile, Exception pCause)
  {
    return new FlexRuntimeException("Unable to " + pWhat + " " + pFile + ": " + pCause.getMessage(), pCause);
  }

  // Reading and writing

  /**
   * @return the lines of the file (UTF-8)
   */
  public static List<String> read(File pFile)
  {
    try
    {
      // Bytes that are not valid UTF-8 raise an IOException, which is wrapped here.
      return Files.readAllLines(pFile.toPath(), StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      throw failure("read", pFile, e);
    }
  }

  /**
   * @return the lines of the stream (UTF-8); the stream is not closed
   */
  public static List<String> read(InputStream pInputStream)
  {
    List<String> lines = new ArrayList<>();
    try
    {
      // The reader is not closed, so the caller's stream stays open.
      BufferedReader reader = new BufferedReader(new InputStreamReader(pInputStream, StandardCharsets.UTF_8));
      String line;
      while ((line = reader.readLine()) != null)
        lines.add(line);
      return lines;
    }
    catch (IOException e)
    {
      throw failure("read", "stream", e);
    }
  }

  /**
   * Writes the lines (UTF-8, each ended by a line separator), replacing the file; creates the folder.
   */
  public static void write(File pFile, List<String> pLines)
  {
    try
    {
      // The absolute form is needed because a bare name like "a.txt" has no parent; this yields
      // the working folder.
      ensureDirectory(pFile.getAbsoluteFile().getParentFile());
      // Files.write creates the file or truncates an existing one.
      Files.write(pFile.toPath(), pLines, StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      throw failure("write", pFile, e);
    }
  }

  /**
   * @return the whole content of the file as it is (UTF-8)
   */
  public static String readFileAsString(File pFile)
  {
    try
    {
      return new String(Files.readAllBytes(pFile.toPath()), StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      throw failure("read", pFile, e);
    }
  }

  /**
   * @return the lines of the file joined by "\n"
   */
  public static String readFileAsMultiLineString(File pFile)
  {
    return String.join("\n", read(pFile));
  }

  public static void writeBytesToFile(File pFile, byte[] pBytes)
  {
    try
    {
      ensureDirectory(pFile.getAbsoluteFile().getParentFile());
      Files.write(pFile.toPath(), pBytes);
    }
    catch (IOException e)
    {
      throw failure("write", pFile, e);
    }
  }

  // Directories and deleting

  /**
   * Creates the folder with its parents when missing; null is ignored.
   */
  public static void ensureDirectory(File pDirectory)
  {
    if (pDirectory == null || pDirectory.isDirectory())
      return;
    // mkdirs also returns false when another thread created the folder meanwhile, hence the second
    // check.
    if (!pDirectory.mkdirs() && !pDirectory.isDirectory())
      throw new FlexRuntimeException("Unable to create directory " + pDirectory);
  }

  /**
   * Deletes a file, or a folder with its content; a missing file is ignored.
   */
  public static void delete(File pFile)
  {
    if (pFile == null || !pFile.exists())
      return;
    if (pFile.isDirectory())
      deleteDirectory(pFile);
    else
      deleteFile(pFile);
  }

  public static void deleteFile(File pFile)
  {
    try
    {
      if (pFile != null)
        Files.deleteIfExists(pFile.toPath());
    }
    catch (IOException e)
    {
      throw failure("delete", pFile, e);
    }
  }

  public static void deleteDirectory(File pDirectory)
  {
    try
    {
      if (pDirectory != null && pDirectory.exists())
        FileUtils.deleteDirectory(pDirectory);
    }
    catch (IOException e)
    {
      throw failure("delete", pDirectory, e);
    }
  }

  public static void deleteSafely(File pFile)
  {
    try
    {
      delete(pFile);
    }
    catch (RuntimeException e)
    {
      LOG.logWarning("deleteSafely", e.getMessage(), e);
    }
  }

  public static void deleteFileSafely(File pFile)
  {
    try
    {
      deleteFile(pFile);
    }
    catch (RuntimeException e)
    {
      LOG.logWarning("deleteFileSafely", e.getMessage(), e);
    }
  }

  public static void deleteDirectorySafely(File pDirectory)
  {
    try
    {
      deleteDirectory(pDirectory);
    }
    catch (RuntimeException e)
    {
      LOG.logWarning("deleteDirectorySafely", e.getMessage(), e);
    }
  }

  // Listing

  /**
   * @return the folder's entries; empty when it is missing or not a folder
   */
  public static File[] listFiles(File pDirectory)
  {
    File[] files = pDirectory == null ? null : pDirectory.listFiles();
    // listFiles gives null for a missing path, a non-folder or an I/O error. Callers get an empty
    // array instead.
    return files == null ? new File[0] : files;
  }

  /**
   * @return the entries last modified before the cutoff (epoch milliseconds); never null
   */
  public static File[] listFilesOlderThan(File pDirectory, long pCutoffMillis)
  {
    List<File> result = new ArrayList<>();
    for (File file : listFiles(pDirectory))
    {
      // Subfolders are included. lastModified is 0 for a file that vanished meanwhile, so it
      // counts as older.
      if (file.lastModified() < pCutoffMillis)
        result.add(file);
    }
    return result.toArray(new File[0]);
  }

  /**
   * @return the files of the folder whose extension (without dot, ignoring case) is pExtension
   */
  public static File[] getListOfFilesMatchingExt(File pDirectory, String pExtension)
  {
    // "txt" and ".txt" both give ".txt". The match ignores case, so "a.TXT" matches.
    String suffix = "." + (pExtension.startsWith(".") ? pExtension.substring(1) : pExtension).toLowerCase();
    List<File> result = new ArrayList<>();
    for (File file : listFiles(pDirectory))
    {
      if (file.isFile() && file.getName().toLowerCase().endsWith(suffix))
        result.add(file);
    }
    return result.toArray(new File[0]);
  }

  // Copying and zipping

  public static void copyFile(File pSource, File pTarget)
  {
    try
    {
      FileUtils.copyFile(pSource, pTarget);
    }
    catch (IOException e)
    {
      throw failure("copy", pSource, e);
    }
  }

  /**
   * Copies the content of the source folder into the target folder.
   */
  public static void copyDirectory(File pSource, File pTarget)
  {
    try
    {
      FileUtils.copyDirectory(pSource, pTarget);
    }
    catch (IOException e)
    {
      throw failure("copy", pSource, e);
    }
  }

  /**
   * Zips the content of the folder (entries relative to it) into the zip file pZipPath.
   */
  public static void zip(File pDirectory, String pZipPath)
  {
    File zipFile = new File(pZipPath);
    ensureDirectory(zipFile.getAbsoluteFile().getParentFile());
    try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile)))
    {
      for (File file : listFiles(pDirectory))
      {
        // Top-level files get no prefix and top-level folders their own name. Example:
        // dir/sub/x.txt becomes entries "sub/" and "sub/x.txt".
        if (file.isDirectory())
          zipDirectory(file.getName(), file, zos);
        else
          zipFile("", file, zos);
      }
    }
    catch (IOException e)
    {
      throw failure("zip", pDirectory, e);
    }
  }

  /**
   * Adds the folder's content under the entry prefix pPrefix (the folder's path inside the zip).
   */
  public static void zipDirectory(String pPrefix, File pDirectory, ZipOutputStream pZip)
  {
    // Zip entry names use "/" on every platform.
    String prefix = pPrefix == null || pPrefix.isEmpty() ? "" : pPrefix.endsWith("/") ? pPrefix : pPrefix + "/";
    try
    {
      if (!prefix.isEmpty())
      {
        // An explicit folder entry keeps empty folders when the zip is extracted.
        pZip.putNextEntry(new ZipEntry(prefix));
        pZip.closeEntry();
      }
    }
    catch (IOException e)
    {
      throw failure("zip", pDirectory, e);
    }
    for (File file : listFiles(pDirectory))
    {
      if (file.isDirectory())
        zipDirectory(prefix + file.getName(), file, pZip);
      else
        zipFile(prefix, file, pZip);
    }
  }

  /**
   * Adds the file as the entry pPrefix + file name.
   */
  public static void zipFile(String pPrefix, File pFile, ZipOutputStream pZip)
  {
    String prefix = pPrefix == null || pPrefix.isEmpty() ? "" : pPrefix.endsWith("/") ? pPrefix : pPrefix + "/";
    try (InputStream in = new FileInputStream(pFile))
    {
      pZip.putNextEntry(new ZipEntry(prefix + pFile.getName()));
      in.transferTo(pZip);
      pZip.closeEntry();
    }
    catch (IOException e)
    {
      throw failure("zip", pFile, e);
    }
  }

  /**
   * Extracts the zip into the target folder; entries that would land outside it are refused.
   */
  public static void unZip(File pZipFile, File pTargetDirectory)
  {
    ensureDirectory(pTargetDirectory);
    try (ZipInputStream zis = new ZipInputStream(new FileInputStream(pZipFile)))
    {
      // The trailing separator keeps a sibling like "/out2" from passing the prefix test for
      // "/out".
      String root = pTargetDirectory.getCanonicalPath() + File.separator;
      ZipEntry entry;
      while ((entry = zis.getNextEntry()) != null)
      {
        File target = new File(pTargetDirectory, entry.getName());
        if (!target.getCanonicalPath().startsWith(root))
          throw new IOException("Zip entry outside the target folder: " + entry.getName());
        if (entry.isDirectory())
        {
          ensureDirectory(target);
        }
        else
        {
          // Parent folders are created even when the zip holds no folder entries.
          ensureDirectory(target.getParentFile());
          try (OutputStream out = new FileOutputStream(target))
          {
            zis.transferTo(out);
          }
        }
        zis.closeEntry();
      }
    }
    catch (IOException e)
    {
      throw failure("unzip", pZipFile, e);
    }
  }

  // Other

  /**
   * @return the content type guessed from the file name; application/octet-stream when unknown
   */
  public static String probeContentType(String pFileName)
  {
    String type = null;
    try
    {
      // Paths.get can throw on names that are not valid paths, and probeContentType may return
      // null. Both fall back to the name table.
      type = Files.probeContentType(Paths.get(pFileName));
    }
    catch (Exception e)
    {
      // fall back to the name table
    }
    if (type == null)
      type = URLConnection.guessContentTypeFromName(pFileName);
    return type == null ? "application/octet-stream" : type;
  }

  /**
   * Leaves read and write (and, for a folder, entry) rights to the owner only.
   */
  public static void setOwnerOnlyFilePermissions(File pFile)
  {
    boolean directory = pFile.isDirectory();
    // Rights are first removed for everyone, then granted to the owner. The reverse order would
    // strip the owner's rights too.
    pFile.setReadable(false, false);
    pFile.setWritable(false, false);
    pFile.setExecutable(false, false);
    pFile.setReadable(true, true);
    pFile.setWritable(true, true);
    // Execute is granted only to a folder, where it is needed to enter it.
    if (directory)
      pFile.setExecutable(true, true);
  }
}
