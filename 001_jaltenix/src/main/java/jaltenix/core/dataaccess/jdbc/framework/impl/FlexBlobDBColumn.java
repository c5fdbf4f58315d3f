/*
 * Column type for binary large object values: reads return an in-memory SerialBlob, and writes
 * bind one as a parameter. When FlexDeployDatabaseType reports Postgres, reads take the binary
 * stream and copy all its bytes, and writes use setBinaryStream. Other databases use getBlob and
 * setBlob. The constructors only forward to FlexDBColumn.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.rowset.serial.SerialBlob;

import org.apache.commons.io.IOUtils;

public class FlexBlobDBColumn extends FlexDBColumn {

    public FlexBlobDBColumn(final int pColumnIndex, final String pAttributeName) {
        super(pColumnIndex, pAttributeName);
    }

    public FlexBlobDBColumn(final int pColumnIndex, final String pAttributeName, final int pPrecision) {
        super(pColumnIndex, pAttributeName, pPrecision);
    }

    public FlexBlobDBColumn(final int pColumnIndex, final String pColumnName, final int pSqlType, final String pAttributeName) {
        super(pColumnIndex, pColumnName, pSqlType, pAttributeName);
    }

    public FlexBlobDBColumn(final int pColumnIndex, final String pColumnName, final int pSqlType, final boolean pIsPK,
            final boolean pIsRequired, final int pPrecision, final String pAttributeName) {
        super(pColumnIndex, pColumnName, pSqlType, pIsPK, pIsRequired, pPrecision, pAttributeName);
    }

    @Override
    public Serializable getValue(final ResultSet pResultset, final int pColumnIndex) throws SQLException {
        // Postgres branch: an SQL NULL gives a null stream and so a null value. Otherwise the
        // whole stream is read into memory, and an IOException is rethrown as SQLException to
        // match the method's signature.
        if (FlexDeployDatabaseType.singleton().isPostgres()) {
            InputStream is = pResultset.getBinaryStream(pColumnIndex);
            if (is == null) {
                return null;
            }
            try {
                return new SerialBlob(IOUtils.toByteArray(is));
            } catch (IOException e) {
                throw new SQLException(e);
            }
        }
        final Blob blob = pResultset.getBlob(pColumnIndex);
        if (blob == null) {
            return null;
        }

        // SerialBlob copies the driver's Blob data, giving a Serializable value that does not
        // depend on the result set.
        return new SerialBlob(blob);
    }

    @Override
    public Serializable getValue(final ResultSet pResultset, final String pColumnLabel) throws SQLException {
        // Same logic as the index-based read, addressed by column label.
        if (FlexDeployDatabaseType.singleton().isPostgres()) {
            InputStream is = pResultset.getBinaryStream(pColumnLabel);
            if (is == null) {
                return null;
            }
            try {
                return new SerialBlob(IOUtils.toByteArray(is));
            } catch (IOException e) {
                throw new SQLException(e);
            }
        }
        final Blob blob = pResultset.getBlob(pColumnLabel);
        if (blob == null) {
            return null;
        }

        return new SerialBlob(blob);
    }

    @Override
    public void setValue(final PreparedStatement pPS, final int pIndex, final Serializable pValue) throws SQLException {
        if (pValue == null) {
            // Null is bound as SQL NULL using this column's SQL type.
            pPS.setNull(pIndex, getSqlType());
        } else {
            // Any non-null value must be a SerialBlob, or this cast throws ClassCastException.
            final SerialBlob blob = (SerialBlob) pValue;

            if (FlexDeployDatabaseType.singleton().isPostgres()) {

                pPS.setBinaryStream(pIndex, blob.getBinaryStream());
            } else {
                pPS.setBlob(pIndex, blob.getBinaryStream());
            }
        }
    }
}
