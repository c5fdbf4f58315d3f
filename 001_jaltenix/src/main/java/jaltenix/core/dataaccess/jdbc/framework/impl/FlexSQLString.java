/*
 * Base for SQL builders that build up a WHERE clause of "column = ?" terms joined by AND.
 * Subclasses produce the full statement.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;

public abstract class FlexSQLString
{
  protected static final String SPACE = " ";
  protected StringBuilder mWhere = new StringBuilder("");

  public abstract String getSQLString();

  public FlexSQLString andWhere(FlexDBColumn pCol)
  {
    // AND goes only between terms. Two calls, for columns A then B, give "A = ? AND B = ?".
    if (mWhere.length() > 0)
    {
      mWhere.append(" AND ");
    }

    mWhere.append(pCol.getColumnName());
    mWhere.append(" = ?");

    return this;
  }
}
