package jaltenix.css.model.integration.artifactrepository;

import java.io.File;
import java.io.Serializable;

/**
 * One artifact (output file) of an execution: its name, its path (made relative to the execution's
 * artifacts folder by the repository; the entry name for a file inside a zip) and its size in
 * bytes.
 */
public class ArtifactMetadata implements Serializable {
  private static final long serialVersionUID = 1L;

  private String mName;
  private String mPath;
  private long mSize;

  public ArtifactMetadata() {
  }

  /**
   * Takes all three values from the file. The path is absolute here, and File.length() gives 0 for
   * a file that does not exist.
   */
  public ArtifactMetadata(File pFile) {
    mName = pFile.getName();
    mPath = pFile.getAbsolutePath();
    mSize = pFile.length();
  }

  public String getName() {
    return mName;
  }

  public void setName(String pName) {
    mName = pName;
  }

  public String getPath() {
    return mPath;
  }

  public void setPath(String pPath) {
    mPath = pPath;
  }

  public long getSize() {
    return mSize;
  }

  public void setSize(long pSize) {
    mSize = pSize;
  }
}
