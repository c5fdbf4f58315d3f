/*
 * Holds one database column's metadata for the code generator. The attribute name and type are
 * fixed at construction, and the column details are filled in afterwards through setters.
 * getJavaAttributeType maps LOB types to the Java type used in generated fields.
 * isBooleanAttribute decides when the generator replaces that type with boolean.
 */
package jaltenix.core.dataaccess.jdbc.codegenerator;

public class AttributeDetails
{
  private int mColumnIndex;
  private String mTableAlias;
  private String mColumnName;
  private String mSqlType;
  private boolean mPk;
  private final String mAttributeName;
  private final String mAttributeType;
  /**
   * The generator compares this against the exact string "YES"; any other value, including null,
   * counts as not nullable.
   */
  private String mNullable;
  private int mColumnSize;
  private String mExampleValue;

  public AttributeDetails(final String pName, final String pType)
  {
    mAttributeName = pName;
    mAttributeType = pType;
  }

  /**
   * Column size feeds isBooleanAttribute; the two-argument constructor leaves it 0, so a CHAR
   * column built that way is not boolean until setColumnSize is called.
   */
  public AttributeDetails(final String pName, final String pType, final int pColumnSize)
  {
    mAttributeName = pName;
    mAttributeType = pType;
    mColumnSize = pColumnSize;
  }

  /**
   * A null column name or SQL type just fails the test because the literal is the receiver; for
   * example "Types.CHAR" with size 1 gives true, with size 2 false.
   */
  public boolean isBooleanAttribute()
  {
    // IS_ACTIVE columns and single-character CHAR columns are treated as booleans
    if ("IS_ACTIVE".equalsIgnoreCase(mColumnName))
      return true;
    else if ("Types.CHAR".equals(mSqlType) && mColumnSize == 1)
      return true;

    return false;
  }

  public void setColumnIndex(final int pColumnIndex)
  {
    this.mColumnIndex = pColumnIndex;
  }

  public int getColumnIndex()
  {
    return mColumnIndex;
  }

  public void setExampleValue(final String pExampleValue)
  {
    this.mExampleValue = pExampleValue;
  }

  public String getExampleValue()
  {
    return mExampleValue;
  }

  public void setTableAlias(final String pTableAlias)
  {
    this.mTableAlias = pTableAlias;
  }

  public String getTableAlias()
  {
    return mTableAlias;
  }

  public String getAttributeName()
  {
    return mAttributeName;
  }

  /**
   * The match ignores case, so "clob" or "CLOB" gives String and "blob" gives SerialBlob; every
   * other type, null included, is returned unchanged.
   */
  public String getJavaAttributeType()
  {
    if ("Clob".equalsIgnoreCase(mAttributeType))
    {
      return "String";
    }
    else if ("Blob".equalsIgnoreCase(mAttributeType))
    {
      return "SerialBlob";
    }

    return mAttributeType;
  }

  /**
   * Unlike getJavaAttributeType this returns the raw type, so a Clob attribute yields "Clob" here.
   */
  public String getFrameworkDBColumnImplType()
  {
    return mAttributeType;
  }

  public void setColumnName(final String pColumnName)
  {
    this.mColumnName = pColumnName;
  }

  public String getColumnName()
  {
    return mColumnName;
  }

  public void setSqlType(final String pSqlType)
  {
    this.mSqlType = pSqlType;
  }

  public String getSqlType()
  {
    return mSqlType;
  }

  public void setPk(final boolean pPk)
  {
    this.mPk = pPk;
  }

  public boolean isPk()
  {
    return mPk;
  }

  public void setNullable(final String pNullable)
  {
    this.mNullable = pNullable;
  }

  public String getNullable()
  {
    return mNullable;
  }

  public void setColumnSize(final int pColumnSize)
  {
    this.mColumnSize = pColumnSize;
  }

  public int getColumnSize()
  {
    return mColumnSize;
  }

  @Override
  public String toString()
  {
    return this.getClass().getSimpleName() + " : " + mAttributeName + " : alias-" + mTableAlias + " column:" + mColumnName;
  }
}
