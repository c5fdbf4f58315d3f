package jaltenix.css.model.integration.artifactrepository;

import jaltenix.ff.common.core.exceptions.FlexCheckedException;

import java.io.File;
import java.io.OutputStream;
import java.util.Collection;

/** Artifact repository integration for artifact management */
public abstract class ArtifactRepositoryIntegration {
  /**
   * Save the artifacts into the repository
   *
   * @param pExecutionId execution ID
   * @param pSourceDirectory source directory
   * @throws FlexCheckedException
   */
  public abstract void save(Long pExecutionId, File pSourceDirectory) throws FlexCheckedException;

  /**
   * Retrieves the artifacts into provided target directory
   *
   * @param pExecutionId execution ID
   * @param pTargetDirectory target directory
   * @throws FlexCheckedException
   */
  public abstract void retrieve(Long pExecutionId, File pTargetDirectory)
      throws FlexCheckedException;

  /**
   * Returns the list of artifacts in collection for a given execution from the repository.
   *
   * @param pExecutionId execution ID
   * @return list of artifacts
   * @throws FlexCheckedException
   */
  public abstract Collection<ArtifactMetadata> list(Long pExecutionId) throws FlexCheckedException;

  /**
   * Writes the contents of file to the output stream
   *
   * @param pExecutionId execution ID
   * @param pFileName file name or relative path of file
   * @param pOutputStream Output stream to write into
   * @throws FlexCheckedException
   */
  public abstract void downloadFile(
      Long pExecutionId, String pFileName, OutputStream pOutputStream) throws FlexCheckedException;

  /**
   * Writes the contents of all files in the directory into the output stream for download
   *
   * @param pExecutionId execution ID
   * @param pOutputStream Output stream to write into
   * @throws FlexCheckedException
   */
  public abstract void downloadAllFiles(Long pExecutionId, OutputStream pOutputStream)
      throws FlexCheckedException;
}
