/*
 * Decides whether a data record, or any record beneath it in its child tree, was created or last
 * updated inside an optional time window. The public method tests the record itself first and
 * descends into child records only when that test fails, recursing depth first and stopping at the
 * first record that passes. With both bounds null, every record passes without being read.
 */
package jaltenix.css.core.runoption.options.createdupdated;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

public class RecordCreatedUpdatedWithinDateRangeValidator {
	private final Timestamp mBeforeDate;
	private final Timestamp mAfterDate;

	public RecordCreatedUpdatedWithinDateRangeValidator(Timestamp pBeforeDate, Timestamp pAfterDate) {
		mBeforeDate = pBeforeDate;
		mAfterDate = pAfterDate;
	}

	public boolean isRecordOrChildrenCreatedUpdatedInDateRange(DataRecord pParentRecord) {
		boolean isRecordValid = true;
		// With neither bound set the filter is off, so the result stays true.
		if (mAfterDate != null || mBeforeDate != null) {
			boolean isParentOrChildrenValid = checkRecordCreatedUpdatedOn(pParentRecord);
			// One passing descendant is enough to make the parent pass, and children are visited
			// only when the parent itself fails.
			if (!isParentOrChildrenValid && pParentRecord.hasChildRecords()) {
				for (Map.Entry<BaseModuleStep, List<DataRecord>> childRecordEntry : pParentRecord.getChildRecords()
						.entrySet()) {
					if (FlexCommonUtils.isNotEmpty(childRecordEntry.getValue())) {
						for (DataRecord childRecord : childRecordEntry.getValue()) {
							isParentOrChildrenValid = isRecordOrChildrenCreatedUpdatedInDateRange(childRecord);
							if (isParentOrChildrenValid) {
								break;
							}
						}
						if (isParentOrChildrenValid) {
							break;
						}
					}
				}
			}
			isRecordValid = isParentOrChildrenValid;
		}

		return isRecordValid;
	}

	private boolean checkRecordCreatedUpdatedOn(DataRecord pRecord) {
		Timestamp createdOn = pRecord.getRecordFieldValue("CREATED_ON", null);
		Timestamp updatedOn = pRecord.getRecordFieldValue("LAST_UPDATED_ON", null);
		// Timestamps at or below 1 ms after the epoch count as unset, the same as null.
		boolean includeCreatedOn = createdOn != null && createdOn.getTime() > 1;
		boolean includeUpdatedOn = updatedOn != null && updatedOn.getTime() > 1;

		// A record with neither timestamp always passes, so undated records are never filtered
		// out.
		if (!includeCreatedOn && !includeUpdatedOn) {
			return true;
		} else if (mAfterDate != null && mBeforeDate != null) {
			// Both comparisons are strict, so a timestamp equal to either bound falls outside the
			// window.
			return (includeCreatedOn && createdOn.after(mAfterDate) && createdOn.before(mBeforeDate))
					|| (includeUpdatedOn && updatedOn.after(mAfterDate) && updatedOn.before(mBeforeDate));
		} else if (mAfterDate != null) {
			return (includeCreatedOn && createdOn.after(mAfterDate)) || (includeUpdatedOn && updatedOn.after(mAfterDate));
		} else {
			// Only the before bound is set here, and the last-update time takes precedence, so a
			// record created before the bound but updated after it fails.
			return includeUpdatedOn ? updatedOn.before(mBeforeDate) : createdOn.before(mBeforeDate);
		}
	}
}
