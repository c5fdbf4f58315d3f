package jaltenix.core.services.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.services.jdbc.entities.SequenceBlockDBRow;
import jaltenix.core.services.pojo.FlexSequenceBlock;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;

/**
 * Data Access Class for sequence blocks.
 * It uses the generated class SequenceBlockDBRow.
 */
public class SequenceGeneratorDBAccess extends FlexDBAccess {
	private static final String CLZ_NAM = SequenceGeneratorDBAccess.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Constructor
	 * @param pFlexTransaction
	 */
	public SequenceGeneratorDBAccess(FlexTransaction pFlexTransaction) {
		super(pFlexTransaction);
	}

	/**
	 * Get the SequenceBlock row for the passed in Sequence Name
	 * @param pSequenceName
	 * @return the row, or null if none exists
	 * @throws SQLException
	 */
	public SequenceBlockDBRow getSequenceBlockDBRowBySequenceName(String pSequenceName) throws SQLException {
		final String methodName = "getSequenceBlockDBRowBySequenceName";
		LOG.logFinestEntering(methodName, new Object[] { pSequenceName });

		SequenceBlockDBRow sbdr = SequenceBlockDBRow.getTableDef().selectByPrimaryKey(getTransaction(), pSequenceName);

		LOG.logFinestExiting(methodName, sbdr);
		return sbdr;
	}

	/**
	 * Get the next SequenceBlock for the passed in Sequence Name,
	 * creating the initial Sequence Block if none exists yet
	 * @param pSequenceName
	 * @param pBlockSize
	 * @return
	 * @throws SQLException
	 */
	public FlexSequenceBlock fetchNextSequenceBlock(String pSequenceName, Long pBlockSize) throws SQLException {
		final String methodName = "fetchNextSequenceBlock";
		LOG.logFinestEntering(methodName, new Object[] { pSequenceName, pBlockSize });

		// Reads the row with a plain select, not selectByPrimaryKeyForUpdate as updateNextSequence
		// does, so this method takes no row lock of its own before handing out a block.
		SequenceBlockDBRow sbdr = SequenceBlockDBRow.getTableDef().selectByPrimaryKey(getTransaction(), pSequenceName);
		if (sbdr == null) {
			LOG.logInfo(methodName, "Creating initial Sequence Block for {0}", new Object[] { pSequenceName });
			// The new row exists only in memory until the insert below; its block size comes from
			// pBlockSize, which is ignored when the row already exists.
			sbdr = createSequenceBlockDBRow(pSequenceName, pBlockSize);
		}

		// nextBlock() must run before the insert or update so the advanced next value is what gets
		// written; persisting first would save the old position.
		FlexSequenceBlock fsb = sbdr.nextBlock();

		// A row created just above is still new and needs an insert, while a selected one needs an
		// update.
		if (sbdr.isNew()) {
			sbdr.insert(getTransaction());
		} else {
			sbdr.update(getTransaction());
		}

		LOG.logFinestExiting(methodName, fsb);
		return fsb;
	}

	/**
	 * Set the next value of an existing Sequence Block
	 * @param pSequenceName
	 * @param pSequenceNumber
	 * @return
	 * @throws SQLException
	 */
	public SequenceBlockDBRow updateNextSequence(String pSequenceName, Long pSequenceNumber) throws SQLException {
		final String methodName = "updateNextSequence";
		LOG.logFinestEntering(methodName, new Object[] { pSequenceName, pSequenceNumber });

		// Locks the row for the rest of the transaction. If no row exists for pSequenceName, sbdr
		// is null and the next line throws NullPointerException.
		SequenceBlockDBRow sbdr = SequenceBlockDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pSequenceName);
		sbdr.setNextValue(pSequenceNumber);
		sbdr.update(getTransaction());

		LOG.logFinestExiting(methodName, sbdr);
		return sbdr;
	}

	/**
	 * Create and insert a new Sequence Block with the given next value
	 * @param pSeqNam
	 * @param pBlockSize
	 * @param pNextSeq
	 * @return
	 * @throws SQLException
	 */
	public SequenceBlockDBRow createNewSequenceBlock(String pSeqNam, Long pBlockSize, Long pNextSeq) throws SQLException {
		final String methodName = "createNewSequenceBlock";
		LOG.logFinestEntering(methodName, new Object[] { pSeqNam, pBlockSize, pNextSeq });

		// Unlike fetchNextSequenceBlock, no block is handed out here; the row is stored with
		// pNextSeq as its starting point.
		SequenceBlockDBRow sbdr = createSequenceBlockDBRow(pSeqNam, pBlockSize);
		sbdr.setNextValue(pNextSeq);
		sbdr.insert(getTransaction());

		LOG.logFinestExiting(methodName, sbdr);
		return sbdr;
	}

	/**
	 * Create SequenceBlock
	 * @param pSeqNam
	 * @param pBlockSize
	 * @return
	 */
	public SequenceBlockDBRow createSequenceBlockDBRow(String pSeqNam, Long pBlockSize) throws SQLException {
		final String methodName = "createSequenceBlockDBRow";
		LOG.logFinestEntering(methodName, new Object[] { pSeqNam, pBlockSize });

		// Only builds and names the row; the caller must insert it within the same transaction.
		SequenceBlockDBRow sbdr = SequenceBlockDBRow.getTableDef().createNewRow(getTransaction());
		sbdr.setSeqNam(pSeqNam);
		sbdr.setBlockSize(pBlockSize);

		LOG.logFinestExiting(methodName, sbdr);
		return sbdr;
	}

}
