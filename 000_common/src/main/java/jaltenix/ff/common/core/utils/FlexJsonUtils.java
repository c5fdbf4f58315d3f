package jaltenix.ff.common.core.utils;

import jaltenix.ff.common.core.exceptions.FlexCheckedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers over org.json.
 */
public final class FlexJsonUtils
{
  private FlexJsonUtils()
  {
  }

  /**
   * @throws FlexCheckedException when the text is not a JSON object
   */
  public static JSONObject getJSON(String pJson)
    throws FlexCheckedException
  {
    // Null is refused with the checked exception before it reaches org.json.
    if (pJson == null)
      throw new FlexCheckedException("No JSON text given");
    try
    {
      return new JSONObject(pJson);
    }
    catch (JSONException e)
    {
      // The org.json message is kept in the text and its exception as the cause.
      throw new FlexCheckedException("Invalid JSON: " + e.getMessage(), e);
    }
  }
}
