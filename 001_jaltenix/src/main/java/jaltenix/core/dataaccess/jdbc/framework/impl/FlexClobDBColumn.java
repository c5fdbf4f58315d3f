/*
 * Maps a CLOB column between JDBC and a String value. On PostgreSQL it reads and binds the column
 * as plain text with getString and setString; on other databases it reads the Clob through its
 * character stream and binds a StringReader through setClob. The database type is asked of
 * FlexDeployDatabaseType on every read and write, so the branch follows the current setting.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FlexClobDBColumn extends FlexDBColumn {

  public FlexClobDBColumn(final int pColumnIndex, final String pAttributeName) {
    super(pColumnIndex, pAttributeName);
  }

  public FlexClobDBColumn(final int pColumnIndex, final String pAttributeName, final int pPrecision) {
    super(pColumnIndex, pAttributeName, pPrecision);
  }

  public FlexClobDBColumn(final int pColumnIndex, final String pColumnName, final int pSqlType, final String pAttributeName) {
    super(pColumnIndex, pColumnName, pSqlType, pAttributeName);
  }

  public FlexClobDBColumn(final int pColumnIndex, final String pColumnName, final int pSqlType, final boolean pIsPK,
                          final boolean pIsRequired, final int pPrecision, final String pAttributeName) {
    super(pColumnIndex, pColumnName, pSqlType, pIsPK, pIsRequired, pPrecision, pAttributeName);
  }

  @Override
  public Serializable getValue(final ResultSet pResultset, final int pColumnIndex) throws SQLException {
    // The PostgreSQL branch returns the text directly, so the Clob reading and its null-for-empty
    // rule below do not apply there.
    if(FlexDeployDatabaseType.singleton().isPostgres()) {
      return pResultset.getString(pColumnIndex);
    }
    final Clob clob = pResultset.getClob(pColumnIndex);
    return readString(clob);
  }

  private String readString(final Clob clob) throws SQLException {
    String str = null;
    // A null Clob (SQL NULL), a null stream or a zero length all leave str null, so an empty CLOB
    // is returned as null rather than an empty string.
    if (clob != null) {
      Reader r = null;
      try {
        r = clob.getCharacterStream();
        final int length = (int) clob.length();
        if (r != null && length > 0) {
          final char[] cbuf = new char[length];
          // Reads repeat until the buffer, sized to the full length, is filled or the stream ends.
          int off = 0;
          int n;
          while (off < length && (n = r.read(cbuf, off, length - off)) != -1) {
            off += n;
          }
          // Uses off rather than length, so a stream that ends early yields only the characters
          // read; e.g. length 10 with the stream ending after 7 characters gives a 7-character
          // string.
          str = new String(cbuf, 0, off);
        }
      } catch (final IOException ioe) {
        // An I/O failure while reading is rethrown unchecked as FlexAPIException with code
        // FCDA-99010; a SQLException from getCharacterStream or length propagates as is.
        throw new FlexAPIException(ioe, "FCDA-99010");
      }
    }
    return str;
  }

  /**
   * Same lookup as the index overload, addressed by column label instead.
   */
  @Override
  public Serializable getValue(final ResultSet pResultset, final String pColumnLabel) throws SQLException {
    if(FlexDeployDatabaseType.singleton().isPostgres()) {
      return pResultset.getString(pColumnLabel);
    }
    final Clob clob = pResultset.getClob(pColumnLabel);
    return readString(clob);
  }

  @Override
  public void setValue(final PreparedStatement pPS, final int pIndex, final Serializable pValue) throws SQLException {
    // Null binds SQL NULL with the column's SQL type; a non-null value that is not a String fails
    // with ClassCastException at the casts below.
    if (pValue == null) {
      pPS.setNull(pIndex, getSqlType());
    } else {
      if(FlexDeployDatabaseType.singleton().isPostgres()) {
        pPS.setString(pIndex, (String) pValue);
      }else {
        final Reader r = new StringReader((String) pValue);
        pPS.setClob(pIndex, r);
      }
    }
  }
}
