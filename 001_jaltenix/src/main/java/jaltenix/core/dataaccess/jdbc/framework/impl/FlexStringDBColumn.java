/*
 * Marks a table column as string-typed; every constructor only forwards to FlexDBColumn, so
 * reading, binding and conversion all follow the base class, and the four overloads differ only in
 * which column properties (name, SQL type, key and required flags, precision) are given.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;

public class FlexStringDBColumn extends FlexDBColumn
{

   public FlexStringDBColumn(int pColumnIndex, String pAttributeName)
   {
      super(pColumnIndex, pAttributeName);
   }

   public FlexStringDBColumn(int pColumnIndex, String pAttributeName, int pPrecision)
   {
      super(pColumnIndex, pAttributeName, pPrecision);
   }

   public FlexStringDBColumn(int pColumnIndex, String pColumnName, int pSqlType, String pAttributeName)
   {
      super(pColumnIndex, pColumnName, pSqlType, pAttributeName);
   }

   public FlexStringDBColumn(int pColumnIndex, String pColumnName, int pSqlType, boolean pIsPK, boolean pIsRequired, int pPrecision, String pAttributeName)
   {
      super(pColumnIndex, pColumnName, pSqlType, pIsPK, pIsRequired, pPrecision, pAttributeName);
   }
}
