package jaltenix.core.services.pojo;

import jaltenix.ff.common.core.pojos.StringsKeyPOJO;

/**
 * Key identifying a list, made of:
 * pFilterName - the core attribute of the key;
 * pListName - used to identify the list type;
 * pFilterByListName - optional, may contain name of the attribute/list object to use as filter;
 * pFilterByListCode - optional, may contain the code to be used in filtering;
 * pLanguage - language of the consumer making the request;
 * pCountry - country of message in the request;
 * pVariant - variant of the message in the request.
 */
public class ListKey extends StringsKeyPOJO
{
  /**
   * serialVersionUID - determines serialization of this POJO.
   */
  private static final long serialVersionUID = -3136439943308663258L;

  private final String mFilterName;
  private final String mListName;
  private final String mFilterByListName;
  private final String mFilterByListCode;
  private final String mLanguage;
  private final String mCountry;
  private final String mVariant;

  /**
   * Constructor for ListKey.
   * 
   * @param pFilterName filter name
   * @param pListName list name
   * @param pFilterByListName filter by list name
   * @param pFilterByListCode filter by list code
   * @param pLanguage language
   * @param pCountry country
   * @param pVariant variant
   */
  public ListKey(String pFilterName, String pListName, String pFilterByListName,
      String pFilterByListCode, String pLanguage, String pCountry, String pVariant)
  {
    // The array order sets key identity in the superclass; reordering these entries changes which
    // keys count as equal.
    super(new String[]
      { pFilterName, pListName, pFilterByListName, pFilterByListCode, pLanguage, pCountry, pVariant });

    // The fields duplicate the array values only to give named access.
    mFilterName = pFilterName;
    mListName = pListName;
    mFilterByListName = pFilterByListName;
    mFilterByListCode = pFilterByListCode;
    mLanguage = pLanguage;
    mCountry = pCountry;
    mVariant = pVariant;
  }

  public String getFilterName()
  {
    return mFilterName;
  }

  public String getListName()
  {
    return mListName;
  }

  public String getFilterByListName()
  {
    return mFilterByListName;
  }

  public String getFilterByListCode()
  {
    return mFilterByListCode;
  }

  public String getLanguage()
  {
    return mLanguage;
  }

  public String getCountry()
  {
    return mCountry;
  }

  public String getVariant()
  {
    return mVariant;
  }

}
