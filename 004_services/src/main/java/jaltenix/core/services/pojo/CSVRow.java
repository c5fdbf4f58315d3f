package jaltenix.core.services.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * POJO representation of a row in a CSV File
 */
public class CSVRow extends BasePOJO
{

  private static final long serialVersionUID = -350239527751041835L;

  /** Map to hold the values of columns for this object **/
  private Map<String, String> mData = new HashMap<String, String>();

  /**
   * Constructor
   * 
   * @param pData data for a row in the CSV File
   */
  public CSVRow(Map<String, String> pData)
  {
    // The caller's map is kept as is, not copied.
    mData = pData;
  }

  /**
   * @return all values of the row. This is useful when you don't have the
   *          header or don't know what header you want.
   *          
   *          Note that meta data and other data mapping is not applied to the return value
   */
  public Map<String, String> getData()
  {
    return mData;
  }
  
  /**
   * @param pHeader Header for which data needs to be returned
   * @return the string corresponding to the header 
   */
  public String getString(String pHeader)
  {
    // An unknown header and an empty cell both yield null, so callers cannot tell the two apart.
    String data = mData.get(pHeader);
    if (FlexCommonUtils.isNotEmpty(data))
    {
      // Surrounding whitespace is trimmed, but a cell holding only spaces passes the emptiness
      // check and comes back as "".
      return data.trim();
    }

    return null;
  }
  
  /**
   * @param pHeader Header for which data needs to be returned
   * @return the integer corresponding to the header 
   */
  public Integer getInteger(String pHeader)
  {
    String data = mData.get(pHeader);

    if (FlexCommonUtils.isNotEmpty(data))
    {
      // A non-numeric value throws NumberFormatException; it is not caught, so it reaches the
      // caller.
      return Integer.parseInt(data.trim());
    }

    return null;
  }

  /**
   * @param pHeader Header for which data needs to be returned
   * @return the Long corresponding to the header 
   */
  public Long getLong(String pHeader)
  {
    String data = mData.get(pHeader);

    if (FlexCommonUtils.isNotEmpty(data))
    {
      // Values beyond the long range, or with a decimal part, throw NumberFormatException.
      return Long.parseLong(data.trim());
    }

    return null;
  }
  
  /**
   * @param pHeader Header for which data needs to be returned
   * @return the Boolean corresponding to the header 
   */
  public boolean getBoolean(String pHeader)
  {
    String data = mData.get(pHeader);

    if (FlexCommonUtils.isNotEmpty(data))
    {
      // Only an exact, case-sensitive "Y" gives true; "y", "yes" and "true" give false.
      return "Y".equals(data.trim());
    }

    return false;
  }

  @Override
  public String toString()
  {
    return getClass().getName() + " " + mData;
  }

}
