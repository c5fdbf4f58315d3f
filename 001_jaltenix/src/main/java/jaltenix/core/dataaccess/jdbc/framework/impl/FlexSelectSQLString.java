package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

/**
 * Helper to formulate SELECT ... SQL statement.
 */
public class FlexSelectSQLString extends FlexSQLString
{

   // the SQL statement gets created internally from these
   protected StringBuilder mSelect = new StringBuilder("");
   protected StringBuilder mFrom = new StringBuilder("");
   protected StringBuilder mOrderBy = new StringBuilder("");
   protected String mAlias;

   public FlexSelectSQLString()
   {
   }

   public FlexSelectSQLString(String pAlias)
   {
      mAlias = pAlias;
   }

   /**
    * Adds a column definition to the select part.
    *
    * @param pCol column
    * @return FlexSelectSQLString for chaining
    */
   public FlexSelectSQLString select(FlexDBColumn pCol)
   {
      if (mSelect.length() > 0)
         mSelect.append(", ");

      // With an alias set, each column comes out qualified, for example "t.NAME".
      if (mAlias != null)
         mSelect.append(mAlias + ".");
      mSelect.append(pCol.getColumnName());
      return this;
   }

   /**
    * Adds the schema qualified table name to the from part.
    *
    * @param pTab table (from)
    * @return FlexSelectSQLString for chaining
    */
   public FlexSelectSQLString from(FlexDBTable pTab)
   {
      // Further tables are comma separated, which gives an implicit cross join.
      if (mFrom.length() > 0)
         mFrom.append(", ");
      mFrom.append(pTab.getSchemaQualifiedTableName(true));
      return this;
   }

   /**
    * Creates and returns a JDBC SELECT string in the form: <br/>
    * SELECT col 1, ... col n FROM tab [WHERE crit] [ORDER BY order]
    *
    * @return the SQL SELECT statement
    */
   @Override
   public String getSQLString()
   {

      // The extra 50 leaves room for the keywords and spaces so the builder rarely has to grow.
      var sb = new StringBuilder(mSelect.length() + mFrom.length() + mWhere.length() + mOrderBy.length() + 50);
      sb.append("SELECT");
      sb.append(" ");
      sb.append(mSelect);
      sb.append(" ");
      sb.append("FROM");
      sb.append(" ");
      sb.append(mFrom);
      // WHERE and ORDER BY are added only when non-empty, so a bare call yields "SELECT a, b FROM
      // tab".
      if (mWhere.length() > 0)
      {
         sb.append(" ");
         sb.append("WHERE");
         sb.append(" ");
         sb.append(mWhere);
      }
      if (mOrderBy.length() > 0)
      {
         sb.append(" ");
         sb.append("ORDER BY");
         sb.append(" ");
         sb.append(mOrderBy);
      }
      return sb.toString();
   }
}
