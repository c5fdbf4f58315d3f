/*
 * Reads and stores license keys held as rows in the license table. getCurrentLicense returns the
 * row with the highest id, and uploadLicense inserts a new row taken from the first line of an
 * uploaded stream. Uploads add rows rather than replacing earlier ones, so a newer upload becomes
 * current only if its id is higher than the ids already stored.
 */
package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.css.model.jdbc.entities.LicenseInfoDBRow;
import jaltenix.css.model.pojo.LicenseDetails;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/**
 * For managing deployment and checking of license
 */
public class LicenseDBAccess extends AbstractCSSDBAccess {

    private static final String CLZ_NAM = LicenseDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);


    /**
     * @param pTxn the db transaction to use
     */
    public LicenseDBAccess(FlexTransaction pTxn) {
        super(pTxn);
    }

    /**
     * Get the most recent license.<br/>
     * <br/>
     *
     * @return the most recent license details, or null if there is none
     */
    public LicenseDetails getCurrentLicense() throws SQLException {
        // The criteria are left empty so every row qualifies, and the descending id order makes
        // selectOne return the highest id. For example, with ids 3 and 7, the row with id 7 is
        // returned.
        FlexDBQueryCriteria criteria = LicenseInfoDBRow.getTableDef().createQueryCriteria();
        FlexDBOrderByCriteria orderBy = LicenseInfoDBRow.getTableDef().createOrderByCriteria();
        orderBy.descending(LicenseInfoDBRow.LICENSEINFOID_INDEX);
        LicenseInfoDBRow row = (LicenseInfoDBRow) LicenseInfoDBRow.getTableDef().selectOne(getTransaction(), criteria, orderBy);
        if (row != null) {
            return row.toLicenseDetails();
        }
        return null;
    }

    /**
     * Upload license.<br/>
     *
     * @param pLicenseFile the license data
     */
    public void uploadLicense(InputStream pLicenseFile) throws SQLException {
        final String methodName = "uploadLicense";
        LOG.logFinerEntering(methodName, pLicenseFile);

        // Try-with-resources closes the reader and the InputStreamReader, which also closes the
        // caller's stream.
        try (InputStreamReader isr = new InputStreamReader(pLicenseFile, StandardCharsets.UTF_8);
             BufferedReader reader = new BufferedReader(isr)) {
            // Any lines after the first are ignored, so a file containing the key followed by a
            // trailing note stores only the key.
            String licenseKey = reader.readLine(); // read the 1st line. we're only interested with the 1st line.
            // A null line from an empty stream or a blank first line gives CSSML-10001, the same
            // code used for read failures, so callers see one error for any file that cannot be
            // used.
            if (FlexCommonUtils.isNotEmpty(licenseKey)) {
                LicenseInfoDBRow licRow = (LicenseInfoDBRow) LicenseInfoDBRow.getTableDef().createNewRow(getTransaction());
                licRow.setLicenseKey(licenseKey);
                licRow.insert(getTransaction());
            } else {
                throw new FlexValidationException("CSSML-10001");
            }
        } catch (IOException e) {
            throw new FlexValidationException("CSSML-10001", e);
        }

        LOG.logFinerExiting(methodName);
    }


}
