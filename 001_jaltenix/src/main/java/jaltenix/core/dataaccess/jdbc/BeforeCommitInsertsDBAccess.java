package jaltenix.core.dataaccess.jdbc;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.List;

/**
 * Class is used to perform the actual insert of objects.
 */

public class BeforeCommitInsertsDBAccess extends FlexDBAccess {
	
	/** Class Name */
	private static final String CLZ_NAM = BeforeCommitInsertsDBAccess.class.getName();
	
	/** Instance of the logger */
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	/**
	 * Constructor
	 * 
	 * @param pTxn
	 */
	public BeforeCommitInsertsDBAccess(FlexTransaction pTxn) {
		super(pTxn);
	}
	
	/**
	 * Inserts the given rows
	 * 
	 * @param pRows
	 * @throws SQLException
	 */
	public void insertRows(List<FlexDBRow> pRows) throws SQLException {
		String methodName = "insertRows";
		LOG.logFinerEntering(methodName, new Object[] {pRows});
		
		if (pRows != null) {
			// Fewer than 10 rows are inserted one at a time in the current transaction; larger
			// lists go in batches of 500 rows. A null list does nothing.
			if (pRows.size() < 10) {
				for (FlexDBRow row : pRows) {
					row.insert(this.getTransaction());
				}
			} else {
				//10 or more rows, so insert in batches
				batchInsert(pRows, 500);
			}
		}
		
		LOG.logFinerExiting(methodName);
	}
	
	

}
