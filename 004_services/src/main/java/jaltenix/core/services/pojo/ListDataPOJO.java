/*
 * Holds one entry of list data: a code, short text and long text fixed at construction, plus ten
 * optional string slots that can be set and read at any time. toString reports only the code, the
 * short text and the tenth slot.
 */
package jaltenix.core.services.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

/**
 * POJO to store the list data.
 */
public class ListDataPOJO extends BasePOJO
{

  /**
   * serialVersionUID - determines serialization of this POJO.
   */
  private static final long serialVersionUID = 5382354661163453115L;

  /**
   * Final and without setters, so these three never change after the constructor; the constructor
   * accepts nulls as given.
   */
  private final String mListCode;
  private final String mShortText;
  private final String mLongText;
  /**
   * The ten slots start null and each has its own setter and getter; nothing links one slot to
   * another.
   */
  private String mFlexField1;
  private String mFlexField2;
  private String mFlexField3;
  private String mFlexField4;
  private String mFlexField5;
  private String mFlexField6;
  private String mFlexField7;
  private String mFlexField8;
  private String mFlexField9;
  private String mFlexField10;

  /**
   * Parameter order is code, short text, long text; swapping the two texts would not be caught
   * because all three are Strings.
   */
  public ListDataPOJO(String pCode, String pShortText, String pLongText)
  {
    mListCode = pCode;
    mShortText = pShortText;
    mLongText = pLongText;
  }

  public String getListCode()
  {
    return mListCode;
  }

  public String getShortText()
  {
    return mShortText;
  }

  public String getLongText()
  {
    return mLongText;
  }

  public void setFlexField1(String pFlexField1)
  {
    this.mFlexField1 = pFlexField1;
  }
  
  public String getFlexField1()
  {
    return mFlexField1;
  }

  public void setFlexField2(String pFlexField2)
  {
    this.mFlexField2 = pFlexField2;
  }
  
  public String getFlexField2()
  {
    return mFlexField2;
  }
  
  public void setFlexField3(String pFlexField3)
  {
    this.mFlexField3 = pFlexField3;
  }
  
  public String getFlexField3()
  {
    return mFlexField3;
  }

  public void setFlexField4(String pFlexField4)
  {
    this.mFlexField4 = pFlexField4;
  }
  
  public String getFlexField4()
  {
    return mFlexField4;
  }

  public void setFlexField5(String pFlexField5)
  {
    this.mFlexField5 = pFlexField5;
  }
  
  public String getFlexField5()
  {
    return mFlexField5;
  }
  
  public void setFlexField6(String pFlexField6)
  {
    this.mFlexField6 = pFlexField6;
  }
  
  public String getFlexField6()
  {
    return mFlexField6;
  }

  public void setFlexField7(String pFlexField7)
  {
    this.mFlexField7 = pFlexField7;
  }
  
  public String getFlexField7()
  {
    return mFlexField7;
  }

  public void setFlexField8(String pFlexField8)
  {
    this.mFlexField8 = pFlexField8;
  }
  
  public String getFlexField8()
  {
    return mFlexField8;
  }
  
  public void setFlexField9(String pFlexField9)
  {
    this.mFlexField9 = pFlexField9;
  }
  
  public String getFlexField9()
  {
    return mFlexField9;
  }

  public void setFlexField10(String pFlexField10)
  {
    this.mFlexField10 = pFlexField10;
  }
  
  public String getFlexField10()
  {
    return mFlexField10;
  }

  /**
   * Long text and slots one to nine are left out. For code "A", short text "Alpha" and slot ten
   * never set, the result is "ListDataPOJO - A, Alpha, null", since StringBuilder appends a null
   * String as the text null.
   */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("");
    sb.append(getClass().getSimpleName())
      .append(" - ")
      .append(mListCode)
      .append(", ")
      .append(mShortText)
      .append(", ")
      .append(mFlexField10);
    return sb.toString();
  }
}
