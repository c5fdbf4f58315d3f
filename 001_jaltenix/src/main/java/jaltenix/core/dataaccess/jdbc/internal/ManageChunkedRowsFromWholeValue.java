/*
 * Splits a whole string into chunks of DEFAULT_CHUNK_SIZE and syncs them with child rows keyed by
 * "SequenceNumber". A row whose number matches a chunk index is updated, a missing index is
 * inserted, and rows left over are deleted. Call setJoinDef, setParentRow and
 * setExistingChunkedRows before manageFromWholeValue. The result says whether any insert, update
 * or delete changed data.
 */
package jaltenix.core.dataaccess.jdbc.internal;

import jaltenix.core.dataaccess.FlexDataAccessConstants;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexChunkedRowDef;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexRowJoinDef;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Breaks up the single string value into chunks and stores them as child rows.
 * 
 * 
 */
public class ManageChunkedRowsFromWholeValue<CHILD extends FlexDBRow<?, CHILD>>
{
    private static final String CLZ_NAM = ManageChunkedRowsFromWholeValue.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    private FlexDBRow mParentRow;
    private FlexChunkedRowDef mChunkedRowDef;
    private FlexRowJoinDef<? extends FlexDBRow, CHILD> mJoinDef;
    /**
     * The caller's list is edited in place so it keeps matching the table: inserted rows are
     * appended and deleted rows removed.
     */
    private List<CHILD> mExistingChunkedRows;

    /**
     * Sets the parent row
     * 
     * @param pParentRow
     */
    public void setParentRow(FlexDBRow pParentRow)
    {
        mParentRow = pParentRow;
    }

    /**
     * Sets the join def. between parent and the given chunked rows of child.
     * 
     * @param pJoinDef
     */
    public void setJoinDef(FlexRowJoinDef<? extends FlexDBRow, CHILD> pJoinDef)
    {
        mJoinDef = pJoinDef;
        // The chunk layout comes from a fresh instance of the child row type. It may be null,
        // which manageFromWholeValue rejects.
        mChunkedRowDef = pJoinDef.getChildRowDef().createRowInstance().chunkedRowDef();
    }

    /**
     * Sets the existing chunk rows.
     * 
     * @param pExistingChunkedRows
     */
    public void setExistingChunkedRows(List<CHILD> pExistingChunkedRows)
    {
        mExistingChunkedRows = pExistingChunkedRows;
    }

    /**
     * Updates chunks in the corresponding database table.
     * 
     * @param pWholeValue
     * @return true if chunks were inserted/updated/deleted.
     * @throws SQLException
     */
    public boolean manageFromWholeValue(FlexTransaction pTxn, String pWholeValue) throws SQLException
    {
        String methodName = "manageFromWholeValue";
        LOG.logFinerEntering(methodName);
        if (mChunkedRowDef == null)
        {
            throw new FlexFrameworkException("Method chunkedRowDef not found for class "
                    + mJoinDef.getChildRowDef().createRowInstance().getClass().getSimpleName());
        }

        boolean changed = false;
        List<String> splitValueList = FlexCommonUtils.splitStringIntoChunks(pWholeValue, FlexDataAccessConstants.DEFAULT_CHUNK_SIZE);
        // The parent's join value is stamped on new chunk rows and checked against each existing
        // one.
        Serializable parentKey = mParentRow.getAttributeValue(mJoinDef.getParentAttributeIndex());

        // Existing rows are indexed by sequence number so each chunk index can claim its row.
        Map<Integer, CHILD> existingMappingRows = new HashMap<>();
        for (CHILD r : mExistingChunkedRows)
        {
            Integer seq = ((Integer)r.getAttributeValue("SequenceNumber"));
            existingMappingRows.put(seq, r);

            Serializable currentParentValue = r.getAttributeValue(mChunkedRowDef.getParentKeyAttributeIndex());
            // Every existing row must point at this parent. A null parent key rejects any
            // non-empty existing list, but an empty list passes.
            if (parentKey == null || FlexCommonUtils.areNotEqual(parentKey, currentParentValue))
            {
                throw new FlexFrameworkException(
                        "Invalid rows of type " + r.getClass().getSimpleName() + "passed to " + getClass().getSimpleName());
            }
        }

        LOG.logFinest(methodName, "Found {0} chunks in database", existingMappingRows.size());
        for (int index = 0; index < splitValueList.size(); index++)
        {
            String valueAtIndex = splitValueList.get(index);
            // An empty chunk claims no row, so a row already at that index stays in the map and is
            // deleted below.
            if (FlexCommonUtils.isNotEmpty(valueAtIndex))
            {
                // The int index is boxed to an Integer key, so this is a map lookup by sequence
                // number. Removing the entry marks the row as used. Example: 3 chunks with rows 0
                // to 4 stored updates rows 0 to 2, and rows 3 and 4 remain for deletion.
                CHILD rowAtIndex = existingMappingRows.remove(index);
                if (rowAtIndex == null)
                {
                    LOG.logFinest(methodName, "Creating new chunk row at index {0}", index);
                    CHILD newRow = mJoinDef.getChildRowDef().createNewRow(pTxn);

                    newRow.setAttributeValue("SequenceNumber", index);
                    newRow.setAttributeValue(mChunkedRowDef.getChunkedValueAttributeIndex(), valueAtIndex);
                    newRow.setAttributeValue(mChunkedRowDef.getParentKeyAttributeIndex(), parentKey);
                    newRow.insert(pTxn);
                    changed = true;
                    mExistingChunkedRows.add(newRow);
                }
                else
                {
                    LOG.logFinest(methodName, "Updating chunk at index {0}", index);
                    rowAtIndex.setAttributeValue(mChunkedRowDef.getChunkedValueAttributeIndex(), valueAtIndex);
                    int rowsUpdated = rowAtIndex.update(pTxn);
                    // A non-zero count from update is what marks the call as having changed data.
                    if (rowsUpdated != 0)
                    {
                        changed = true;
                    }
                }
            }
        }

        // What remains are rows whose sequence number has no non-empty chunk in the new value.
        Iterator<CHILD> remainingRows = existingMappingRows.values().iterator();
        while (remainingRows.hasNext())
        {
            CHILD remainingRow = remainingRows.next();
            LOG.logFinest(methodName, "Deleting chunk {0}", remainingRow);
            remainingRow.delete(pTxn);
            changed = true;
            mExistingChunkedRows.remove(remainingRow);
        }

        LOG.logFinerExiting(methodName, changed);
        return changed;
    }
}
