/*
 * Handles timestamp columns: reads values with getTimestamp, binds them with a conversion of any
 * java.util.Date to Timestamp, and converts to and from text. toString writes epoch milliseconds,
 * which fromString reads back first before trying a formatted date.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.ff.common.core.utils.FlexDateTimeUtils;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.TimeZone;

public class FlexTimestampDBColumn extends FlexDBColumn
{
   public FlexTimestampDBColumn(int pColumnIndex, String pAttributeName)
   {
      super(pColumnIndex, pAttributeName);
   }

   public FlexTimestampDBColumn(int pColumnIndex, String pAttributeName, int pPrecision)
   {
      super(pColumnIndex, pAttributeName, pPrecision);
   }

   public FlexTimestampDBColumn(int pColumnIndex, String pColumnName, int pSqlType, String pAttributeName)
   {
      super(pColumnIndex, pColumnName, pSqlType, pAttributeName);
   }

   public FlexTimestampDBColumn(int pColumnIndex, String pColumnName, int pSqlType, boolean pIsPK, boolean pIsRequired, int pPrecision, String pAttributeName)
   {
      super(pColumnIndex, pColumnName, pSqlType, pIsPK, pIsRequired, pPrecision, pAttributeName);
   }

   @Override
   public Serializable fromString(String pStrValue)
   {
      try
      {
         // Text such as "1000" is taken as epoch milliseconds, giving a Timestamp 1000 ms after
         // the epoch.
         return new Timestamp(Long.parseLong(pStrValue));
      }
      catch (NumberFormatException ne)
      {
         // Non-numeric text is parsed as a 12-hour clock time with an AM/PM marker in the JVM's
         // default time zone.
         var date = FlexDateTimeUtils.stringToDate(pStrValue, "MM-dd-yyyy hh:mm:ss:SSS a", TimeZone.getDefault());
         return new Timestamp(date.getTime());
      }
   }

   @Override
   public String toString(Serializable pValue)
   {
      // Output is the epoch millisecond count, the form fromString tries first.
      return "" + ((Date) pValue).getTime();
   }

   @Override
   public Serializable getValue(ResultSet pResultset, int pColumnIndex) throws SQLException
   {
      return pResultset.getTimestamp(pColumnIndex);
   }

   @Override
   public Serializable getValue(ResultSet pResultset, String pColumnLabel) throws SQLException
   {
      return pResultset.getTimestamp(pColumnLabel);
   }

   @Override
   public void setValue(PreparedStatement pPS, int pIndex, Serializable pValue) throws SQLException
   {
      if (pValue == null)
         pPS.setNull(pIndex, getSqlType());
      else
      {
         // Any java.util.Date, Timestamp included, is rebuilt as a Timestamp from its millisecond
         // value; other types go to setObject unchanged.
         if (pValue instanceof java.util.Date)
            pValue = new Timestamp(((java.util.Date) pValue).getTime());
         pPS.setObject(pIndex, pValue);
      }
   }
}
