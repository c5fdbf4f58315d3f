package jaltenix.css.core.process.datafetching;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/**
 * Represents a single record that has been data fetched given an inputted module step for the data fetching process
 */
public class DataRecord {
    /**
     * Represents a single entry that exists in a data record
     */
    public static class DataRecordField {
        /**
         * Only the name and field definition are fixed; the raw value can be replaced later, and
         * doing so resets the cached values derived from it.
         */
        private final String mName;
        private Serializable mRawValue;
        /**
         * This is null when the step has no field with this name.
         */
        private final transient ModuleStepField mFieldDef;
        private Serializable mTypedValue;
        private String mDisplayValue;

        /**
         * Constructor
         * @param pName Name of this field's attribute
         * @param pValue Value for this field
         * @param pFieldDef Field definition for this field
         */
        private DataRecordField(String pName, Serializable pValue, ModuleStepField pFieldDef) {
            mName = pName;
            mRawValue = pValue;
            mFieldDef = pFieldDef;
        }

        /**
         * @return Name of the attribute given by this field
         */
        public String name() {
            return mName;
        }

        /**
         * @return Raw value of this field
         * @see #getTypedValue()
         */
        public Serializable value() {
            return mRawValue;
        }

        /**
         * @return The value of the field mapped with the data type class specified in the field definition
         */
        public Serializable getTypedValue() {
            // The typed value is computed once and cached until setRawValue clears it. A
            // conversion that yields null is not cached and is retried on each call.
            if(mTypedValue == null) {
                // A null raw value is converted as the empty string; what that produces depends on
                // the field's data type.
                String strValue = value() == null ? "" : value().toString();
                // A missing field definition causes a NullPointerException here.
                DataTypeEnum dataType = getFieldDef().getDataType();

                // Date given as epoch millis
                if(dataType == DataTypeEnum.Date && value() instanceof Long lValue) {
                    mTypedValue = new Date(lValue);
                }
                // Timestamp given as epoch millis
                else if(dataType == DataTypeEnum.TimeStamp && value() instanceof Long lValue) {
                    mTypedValue = new Timestamp(lValue);
                }
                // Decimal value in a whole number field
                else if((dataType == DataTypeEnum.Long || dataType == DataTypeEnum.Integer) && value() != null && strValue.contains(".")) {
                    mTypedValue = DataTypeEnum.Float.fromString(strValue);
                }
                // Default Path
                else {
                    mTypedValue = getFieldDef().getDataType().fromString(strValue);
                }
            }
            return mTypedValue;
        }

        /**
         * @return The field definition for this field (may return null)
         */
        public ModuleStepField getFieldDef() {
            return mFieldDef;
        }

        /**
         * @return The string display value of the field's raw value (not the mapped typed value)
         */
        public String getStringValue() {
            // A null raw value always displays as empty, even if a display value has been set.
            if(value() == null) return "";

            // If there is an explicit display value, prioritize that
            // over dynamically translating the raw value to a string.
            if(mDisplayValue != null)
                return mDisplayValue;

            // Otherwise, use the raw value
            return value().toString();
        }

        /**
         * Sets the value of this entry
         * @param pRawValue Raw value to set to
         */
        public void setRawValue(Serializable pRawValue) {
            mRawValue = pRawValue;
            mTypedValue = null; // clear typed value if raw value is modified
            mDisplayValue = null; // clear the display value if raw value is modified
        }

        /**
         * Sets the display value of this entry
         * @param pDisplayValue Display value to set
         */
        public void setDisplayValue(String pDisplayValue) {
            // The display value is not cleared by anything but setRawValue, so it must be set
            // again after each raw value change.
            mDisplayValue = pDisplayValue;
        }
    }

    private BaseModuleStep mStep;
    private List<DataRecordField> mRecordFields = new ArrayList<>();
    /**
     * This is a lazy name index over the field list. Every mutator resets it to null so it is
     * rebuilt on the next lookup.
     */
    private transient Map<String, DataRecordField> mRecordFieldMap;

    /**
     * Insertion-ordered, so child step groups iterate in the order they were first added.
     */
    private final Map<BaseModuleStep, List<DataRecord>> mChildRecords = new LinkedHashMap<>();

    /**
     * Constructor
     * @param pStep Step that was used to create this data record
     */
    public DataRecord(BaseModuleStep pStep) {
        mStep = pStep;
    }

    public BaseModuleStep getStep() {
        return mStep;
    }

    public void setStep(BaseModuleStep pStep) {
        mStep = pStep;
    }

    /**
     * Accepts a record field attribute key and returns the field with that name
     * @param pName Name of the record field to retrieve
     * @return The record field, null if not found
     */
    public @Nullable DataRecordField getRecordField(String pName) {
        return getRecordFieldMap().get(pName);
    }

    /**
     * Creates a record field map if necessary and returns the map of record fields mapped with their name
     * @return Map of record field names mapped to field attributes
     */
    public Map<String, DataRecordField> getRecordFieldMap() {
        if(mRecordFieldMap == null) {
            // Duplicate field names make toMap throw IllegalStateException. Changing the list
            // returned by getRecordFields directly leaves this index stale.
            mRecordFieldMap = getRecordFields().stream().collect(Collectors.toMap(DataRecordField::name, Function.identity()));
        }
        return mRecordFieldMap;
    }

    /**
     * Accepts a record field attribute key and returns the typed value of that field
     * @param pFieldName Name of the record field to retrieve value for
     * @param pDefault Value to return if the field is not found or has an empty value
     * @return Typed value of the record field, the default if not found or empty
     */
    public <T extends Serializable> T getRecordFieldValue(String pFieldName, T pDefault) {
        DataRecordField field = getRecordField(pFieldName);
        if(field != null) {
            // A value whose string form is empty, as well as null, returns the default.
            if(field.value() == null || FlexCommonUtils.isEmpty(field.value().toString())) {
                return pDefault;
            }
            // This is an unchecked cast: a mismatch between the caller's T and the typed value
            // only fails at the caller. For example, an Integer field holding "3.5" returns a
            // Float.
            return (T) field.getTypedValue();
        }
        return pDefault;
    }

    /**
     * @return Fields that exist within this data record
     */
    public List<DataRecordField> getRecordFields() {
        return mRecordFields;
    }

    /**
     * Adds the given field to the current record field list
     * @param pName Name of the record field to add
     * @param pValue Value of the record field
     */
    public void addRecordField(String pName, Serializable pValue) {
        mRecordFields.add(newField(pName, pValue));
        mRecordFieldMap = null;
    }

    /**
     * Resets the record fields for this list
     * @param pFields Fields to set
     */
    public void setRecordFields(List<DataRecordField> pFields) {
        mRecordFields = pFields;
        mRecordFieldMap = null;
    }

    /**
     * @return Records that exist under this record, in a list mapped with the child step that generated the record
     */
    public Map<BaseModuleStep, List<DataRecord>> getChildRecords() {
        return mChildRecords;
    }

    /**
     * Gets the child records for this record given a step code
     * @param pStepCode Step code to look for
     * @return List of child records mapped with the given step code (could be empty)
     */
    public List<DataRecord> getChildRecordsByStepCode(String pStepCode) {
        List<DataRecord> result = new ArrayList<>();
        for(Map.Entry<BaseModuleStep, List<DataRecord>> childRecords : mChildRecords.entrySet()) {
            if(childRecords.getKey() != null && FlexCommonUtils.areEqual(childRecords.getKey().getCode(), pStepCode)) {
                // This returns the live child list, not a copy, so changes to it alter this
                // record. The first step with a matching code wins.
                result = childRecords.getValue();
                break;
            }
        }
        return result;
    }

    /**
     * Adds a given child record to the existing list of child records
     * @param pBaseModuleStep Child record step
     * @param pChildRecord Child record to add
     */
    public void addChildRecord(BaseModuleStep pBaseModuleStep, DataRecord pChildRecord) {
        addChildRecords(pBaseModuleStep, List.of(pChildRecord));
    }

    /**
     * Adds a list of child records to the existing list of child records
     * @param pBaseModuleStep Child records step
     * @param pChildRecords Child records to add
     */
    public void addChildRecords(BaseModuleStep pBaseModuleStep, List<DataRecord> pChildRecords) {
        // A null list is ignored, whereas a null element inside the list is added.
        if(pChildRecords == null) return;
        getChildRecords().computeIfAbsent(pBaseModuleStep, k -> new ArrayList<>()).addAll(pChildRecords);
    }

    /**
     * @return True if child records exist under this instance, false otherwise
     */
    public boolean hasChildRecords() {
        // Steps mapped to empty lists do not count as having children.
        return FlexCommonUtils.isNotEmpty(getChildRecords()) && getChildRecords().values().stream().anyMatch(l -> !l.isEmpty());
    }

    /**
     * Constructs and returns a new data record field with the given attribute name, value combination
     * @param pName Name of the attribute to create field for
     * @param pValue Value of the attribute
     * @return A data record field with the given attribute name, value combination
     */
    public DataRecordField newField(String pName, Serializable pValue) {
        // The field definition is looked up by name on the current step and is null if the step
        // does not define it.
        return new DataRecordField(pName, pValue, getStep().getFieldMap().get(pName));
    }
}
