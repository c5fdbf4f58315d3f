/*
 * Lazily filters a stream of data records against a list of field conditions, keeping a record
 * only when every condition holds. shouldFilterRecord checks one condition per record. It sends
 * Between checks through isFilterValueBetween, which uses isBetweenDate and getDateValue for date
 * fields. Java streams are single use, so the records can be read through only one apply result.
 */
package jaltenix.css.core.process.filter;

import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.filter.StepFieldFilterValue;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class DataRecordFilter {

	private final Stream<DataRecord> mRecords;
	private final List<StepFieldFilterValue> mFilters;

	public DataRecordFilter(Stream<DataRecord> pRecords, List<StepFieldFilterValue> pFilters) {
		mRecords = pRecords;
		mFilters = pFilters;
	}

	/**
	 * An empty filter list returns the original stream unchanged.
	 */
	public Stream<DataRecord> apply() {
		if (FlexCommonUtils.isEmpty(mFilters))
			return mRecords;
		// A true result from shouldFilterRecord keeps the record; allMatch stops at the first
		// condition that fails.
		return mRecords.filter(r -> mFilters.stream().allMatch(f -> shouldFilterRecord(r, f)));
	}

	protected boolean shouldFilterRecord(DataRecord pRecord, StepFieldFilterValue pFilter) {
		Serializable typedValue = pRecord.getRecordFieldValue(pFilter.getFieldCode(), null);
		// Case insensitive filters compare the texts in lower case, as the SQL filters do.
		boolean lowercase = pFilter.isCaseInsensitive() && pFilter.getConditionType().isSupportsCasing();
		// For example, a case-insensitive StartsWith with value "He" on field "Hello" compares
		// "hello" with "he" and keeps the record.
		Serializable fieldValue = lowercase && typedValue != null ? typedValue.toString().toLowerCase() : typedValue;
		List<String> filterValues = lowercase ? pFilter.getValues().stream().map(String::toLowerCase).toList() : pFilter.getValues();
		return switch (pFilter.getConditionType()) {
			case Equals -> filterValues.stream().anyMatch(v -> v.equals(fieldValue));
			case NotEquals -> filterValues.stream().noneMatch(v -> v.equals(fieldValue));
			// Between uses the bounds before any lowering, together with the field definition's
			// data type.
			case Between -> isFilterValueBetween(fieldValue,
								pRecord.getRecordField(pFilter.getFieldCode()), pFilter.getValues());
			// A null field never matches a positive text condition and always matches its negated
			// form.
			case StartsWith -> fieldValue != null && filterValues.stream().anyMatch(v -> fieldValue.toString().startsWith(v));
			case DoesNotStartWith -> fieldValue == null || filterValues.stream().noneMatch(v -> fieldValue.toString().startsWith(v));
			case Includes -> fieldValue != null && filterValues.stream().anyMatch(v -> fieldValue.toString().contains(v));
			case DoesNotInclude -> fieldValue == null || filterValues.stream().noneMatch(v -> fieldValue.toString().contains(v));
			case EndsWith -> fieldValue != null && filterValues.stream().anyMatch(v -> fieldValue.toString().endsWith(v));
			case DoesNotEndWith -> fieldValue == null || filterValues.stream().noneMatch(v -> fieldValue.toString().endsWith(v));
			case Empty -> fieldValue == null;
			case IsNotEmpty -> fieldValue != null;
		};
	}

	/**
	 * For evaluating if a value is 'between' the first 2 entries of the pFilter list, only taking
	 * into account the DataFieldDefs datatype on the dependent end
	 */
	protected boolean isFilterValueBetween(@Nullable Serializable pFieldValue,
			DataRecord.DataRecordField pFieldDef, List<String> pBounds) {
		// A value with fewer than two bounds, or a null value, never counts as between.
		if (pBounds.size() < 2 || pFieldValue == null)
			return false;
		DataTypeEnum fieldType = pFieldDef.getFieldDef().getDataType();
		if (fieldType == DataTypeEnum.TimeStamp || fieldType == DataTypeEnum.Date)
			return isBetweenDate(pFieldValue, pBounds);
		// Numeric bounds are inclusive, so bounds "1" and "10" accept 10 but not 10.5. Text that
		// isn't a number throws NumberFormatException.
		if (fieldType.isNumberType()) {
			double lower = Double.parseDouble(pBounds.get(0));
			double upper = Double.parseDouble(pBounds.get(1));
			double value = Double.parseDouble(pFieldValue.toString());
			return lower <= value && value <= upper;
		}
		//Is Time or Text
		String value = pFieldValue.toString();
		// Text and time use exclusive string comparison: between "a" and "c", "b" passes while "a"
		// and "c" do not.
		return value.compareTo(pBounds.get(0)) > 0 && value.compareTo(pBounds.get(1)) < 0;
	}

	protected boolean isBetweenDate(Serializable pValue, List<String> pBounds) {
		Long value = getDateValue(pValue);
		Long lower = getDateValue(pBounds.get(0));
		Long upper = getDateValue(pBounds.get(1));
		// Dates are compared in milliseconds with inclusive bounds; a null value or bound gives
		// false.
		if (value == null || lower == null || upper == null)
			return false;
		return lower <= value && value <= upper;
	}

	@Nullable
	protected Long getDateValue(Serializable pValue) {
		if (pValue == null)
			return null;
		if (pValue instanceof Timestamp ts)
			return ts.getTime();
		if (pValue instanceof Date d)
			return d.getTime();
		// A value that is neither a Timestamp nor a Date is parsed from its text as a timestamp,
		// and the result is cast to Date.
		return ((Date) DataTypeEnum.TimeStamp.fromString(pValue.toString())).getTime();
	}

}
