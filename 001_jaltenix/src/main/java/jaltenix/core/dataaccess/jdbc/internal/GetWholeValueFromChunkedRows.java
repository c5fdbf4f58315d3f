package jaltenix.core.dataaccess.jdbc.internal;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.framework.FlexChunkedRowDef;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Known CHUNKED column and sequence number is used to build whole value of a field (in sequence) that has been
 * divided into chunks and inserted into DB as multiple rows
 * 
 * 
 */
public class GetWholeValueFromChunkedRows<T extends FlexDBRow>
{
    private List<T> mChunkedRows;

    /**
     * @param pRows Sets all the {@link FlexDBRow} instances that are a part of chunked and the rows are sequenced
     *        properly.
     */
    public void setChunkedRows(List<T> pRows)
    {
        mChunkedRows = pRows;
    }

    /**
     * @return the build whole value string.
     */
    public String toWholeValue()
    {
        String wholeValue = null;
        // A null or empty row list yields null, while rows that carry no chunks yield an empty
        // string.
        if (FlexCommonUtils.isNotEmpty(mChunkedRows))
        {
            // The chunk layout is taken from the first row only; every other row is assumed to
            // share it.
            FlexChunkedRowDef def = mChunkedRows.get(0).chunkedRowDef();
            if (def == null)
            {

                throw new FlexRuntimeException("Implementation of chunkedRowDef not found for:",
                        mChunkedRows.get(0).getClass().getSimpleName());
            }

            Map<Integer, String> valueMap = new HashMap<>();
            Serializable parentKey = null;
            boolean first = true;
            for (FlexDBRow row : mChunkedRows)
            {
                Serializable currentParentValue = row.getAttributeValue(def.getParentKeyAttributeIndex());
                if (first)
                {
                    parentKey = currentParentValue;
                    first = false;
                }

                // All rows must carry the same non-null parent key as the first row, so chunks
                // from two parents are never merged.
                if (parentKey == null || FlexCommonUtils.areNotEqual(parentKey, currentParentValue))
                {
                    throw new FlexFrameworkException(
                            "Invalid rows of type " + row.getClass().getSimpleName() + "passed to " + getClass().getSimpleName());
                }

                String value = (String)row.getAttributeValue(def.getChunkedValueAttributeIndex());
                // A duplicate sequence number overwrites the earlier chunk, so the last row with
                // that number wins.
                Integer sequence = (Integer)row.getAttributeValue("SequenceNumber");
                valueMap.put(sequence, value);
            }

            if (valueMap.isEmpty())
            {
                wholeValue = "";
            }
            else
            {
                // Chunks are keyed by sequence number, not list position, so the input order does
                // not decide the result.
                wholeValue = FlexCommonUtils.buildStringFromChunks(valueMap);
            }
        }

        return wholeValue;
    }
}
