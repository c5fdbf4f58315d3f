/*
 * Serializable holder for an entity type's code, name, list-of-values SQL entries and
 * existence-check conditions. Each setter stores the caller's list reference as given, and each
 * getter returns that same reference.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.List;

public class EntityType implements Serializable
{
  private String mCode;
  private String mName;
  private List<EntityTypeLOVSql> mLovSqls;
  /**
   * The wildcard lets conditions with different type arguments share one list.
   */
  private List<CheckExistsCondition<?>> mCheckExistsConditions;

  public String getCode()
  {
    return mCode;
  }

  public void setCode(final String pCode)
  {
    mCode = pCode;
  }

  public List<EntityTypeLOVSql> getLovSqls()
  {
    return mLovSqls;
  }

  public void setLovSqls(final List<EntityTypeLOVSql> pLovSqls)
  {
    mLovSqls = pLovSqls;
  }

  public String getName()
  {
    return mName;
  }

  public void setName(final String pName)
  {
    mName = pName;
  }

  public List<CheckExistsCondition<?>> getCheckExistsConditions()
  {
    // Returns null until the setter is called, since the field has no initializer.
    return mCheckExistsConditions;
  }

  public void setCheckExistsConditions(List<CheckExistsCondition<?>> pCheckExistsConditions)
  {
    mCheckExistsConditions = pCheckExistsConditions;
  }
}
