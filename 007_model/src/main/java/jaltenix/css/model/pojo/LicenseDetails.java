/*
 * Describes a license: internal key, customer name, expiry date, product, user limit and a map
 * from application type to plugin names. Besides the accessors, it builds two text forms: toString
 * for printing the object and getPluginsDisplayValue for showing the plugin map on one line.
 */
package jaltenix.css.model.pojo;

import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.ff.common.core.pojos.BasePOJO;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LicenseDetails extends BasePOJO
{
  private static final long serialVersionUID = 6199060945523206902L;
  /**
   * Left out of toString, unlike every other field, so it does not appear when the object is
   * printed.
   */
  private String               mInternalKey;
  private String               mCustomerName;
  private Date                 mExpiryDate;
  private String              mProduct;
  /**
   * A primitive int, so an unset limit reads as 0 rather than null.
   */
  private int                 mUserLimit;

  /**
   * Starts as an empty map so getPluginsDisplayValue works on a new object; setPlugins replaces
   * the reference.
   */
  private Map<CSSApplicationTypeEnum, List<String>> mPlugins = new HashMap<>();

  @Override
  public String toString()
  {
    return "LicenseDetails{" +
        "mCustomerName='" + mCustomerName + '\'' +
        ", mExpiryDate=" + mExpiryDate +
        ", mProduct='" + mProduct + '\'' +
        ", mUserLimit=" + mUserLimit +
        ", mPlugins=" + mPlugins +
        '}';
  }

  public String getCustomerName()
  {
    return mCustomerName;
  }

  public void setCustomerName(String pCustomerName) {
    mCustomerName = pCustomerName;
  }

  public Date getExpiryDate()
  {
    return mExpiryDate;
  }

  public void setExpiryDate(Date pExpiryDate)
  {
    mExpiryDate = pExpiryDate;
  }

  public String getInternalKey() {
    return mInternalKey;
  }

  public void setInternalKey(String pInternalKey) {
    mInternalKey = pInternalKey;
  }

  public Map<CSSApplicationTypeEnum, List<String>> getPlugins() {
    return mPlugins;
  }

  public void setPlugins(Map<CSSApplicationTypeEnum, List<String>> pPlugins) {
    mPlugins = pPlugins;
  }

  /**
   * Each entry becomes the type's display name, a colon and the list's own string form. For a type
   * shown as X with plugins a and b, that gives X:[a, b]. The pieces are then joined with a comma
   * by FlexCommonUtils.toString, in HashMap iteration order, which is not fixed.
   */
  public String getPluginsDisplayValue() {
    List<String> list = new ArrayList<>();
    for (Map.Entry<CSSApplicationTypeEnum, List<String>> entry : mPlugins.entrySet())
    {
     list.add(entry.getKey().getDisplayName() + ":" + entry.getValue());
    }
    return FlexCommonUtils.toString(list, ",");
  }

  public String getProduct()
  {
    return mProduct;
  }

  public void setProduct(String pProduct)
  {
    mProduct = pProduct;
  }

  public int getUserLimit()
  {
    return mUserLimit;
  }

  public void setUserLimit(int pUserLimit)
  {
    mUserLimit = pUserLimit;
  }
}
