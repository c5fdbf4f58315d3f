/*
 * Describes one log file by name, last-modified value and size, each set and read through plain
 * accessors with no checks.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

public class LogFileDataObject extends FlexDataObject
{
  private static final long serialVersionUID = 5954645511504738728L;
  
  private String mFileName;
  /**
   * A boxed Long, so it can be null when unknown; nothing here fixes its unit.
   */
  private Long mLastModified;
  private Long mSize;
  
  public LogFileDataObject()
  {
    super();
  }

  public void setFileName(String pFileName)
  {
    mFileName = pFileName;
  }
  
  public String getFileName()
  {
    return mFileName;
  }

  public void setLastModified(Long pLastModified)
  {
    mLastModified = pLastModified;
  }
  
  public Long getLastModified()
  {
    return mLastModified;
  }

  public void setSize(Long pSize)
  {
    mSize = pSize;
  }
  
  public Long getSize()
  {
    return mSize;
  }

}
