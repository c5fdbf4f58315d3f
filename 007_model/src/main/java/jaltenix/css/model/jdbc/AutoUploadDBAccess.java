package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.services.jdbc.entities.SequenceBlockDBRow;
import jaltenix.core.services.pojo.CSVFile;
import jaltenix.core.services.pojo.CSVRow;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;

/**
 * Class used to perform automatic maintenance of CSS-managed tables.
 * 
 */
public class AutoUploadDBAccess extends AbstractCSSDBAccess {
	/** Class Name Constant. */
	private static final String CLZ_NAM = AutoUploadDBAccess.class.getName();
	/** Logger Constant. */
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Class constructor.
	 * 
	 * @param pTxn
	 *            - The transaction for this JDBC data access.
	 */
	public AutoUploadDBAccess(FlexTransaction pTxn) {
		super(pTxn);
	}

	/**
	 * Create sequence block rows from a CSV file, skipping sequences that already exist.
	 * 
	 * @param pCSVFile
	 *            The CSV file definition containing all of the rows.
	 * @throws SQLException
	 *             If an error occurs.
	 */
	public void autoUploadSequenceBlocks(CSVFile pCSVFile) throws SQLException {
		String methodName = "autoUploadSequenceBlocks";
		LOG.logFinerEntering(methodName, new Object[] { pCSVFile });
		// For each row in the CSV file, see if we should use it to create a new sequence row
		for (CSVRow csvRow : pCSVFile.getRows()) {
			LOG.logInfo(methodName, "Processing row {0}", new Object[] { csvRow });
			String sequenceName = csvRow.getString("SEQ_NAM");
			// Lookup is by sequence name only, so an existing row is never changed even if its CSV
			// values differ.
			SequenceBlockDBRow sequenceRow = SequenceBlockDBRow.getTableDef().selectByPrimaryKey(getTransaction(), sequenceName);
			if (sequenceRow == null) {
				LOG.logInfo(methodName, "Sequence row does not exist for {0}, create it.", new Object[] { sequenceName });
				// Only a missing sequence gets a row, which makes the upload safe to repeat: a
				// second run inserts nothing.
				sequenceRow = (SequenceBlockDBRow) SequenceBlockDBRow.getTableDef().createNewRow(getTransaction());
				sequenceRow.setSeqNam(sequenceName);
				// Values are taken from the CSV as given; the code does not check them against one
				// another, such as the next value against the max.
				Long nextValue = csvRow.getLong("NEXT_VALUE");
				sequenceRow.setNextValue(nextValue);
				sequenceRow.setBlockSize(csvRow.getLong("BLOCK_SIZE"));
				sequenceRow.setResetValue(csvRow.getLong("RESET_VALUE"));
				sequenceRow.setMaxValue(csvRow.getLong("MAX_VALUE"));
				sequenceRow.insert(getTransaction());
			} else {
				LOG.logInfo(methodName, "Sequence row already exists for {0}. Not updating.", new Object[] { sequenceName });
			}
		}
		LOG.logFinerExiting(methodName);
	}
}
