/*
 * Holds the settings shared by configurable properties, from data type and display component to
 * default value and list data, along with condition lists that set, disable or hide a value.
 * Fields are protected so subclasses read them directly. Apart from getEvaluatedListData, every
 * method is a plain accessor.
 */
package jaltenix.css.core.metadata.pojo;

import jaltenix.css.core.metadata.pojo.listdata.CSSListData;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Base class for properties which can be configured in multiple ways such as
 * a data type and optional display component.
 */
public abstract class BasePropertyDefinition implements Serializable {
    private static final long serialVersionUID = 3901139453172170958L;

    /**
     * Every field starts as null or false until a setter or a subclass assigns it.
     */
    protected String mName;
    protected String mCode;
    protected String mDescription;
    protected DataTypeEnum mDataType;
    protected boolean mMultiselect;
    protected CSSDisplayComponentType mDisplayComponent;
    /**
     * Any Serializable is accepted, and this class does not tie its runtime type to mDataType.
     */
    protected Serializable mDefaultValue;
    protected CSSListData mListDataDefinition;
    protected String mDateTimeFormat;
    /**
     * Each entry pairs a list of CSSTargetCondition with the value to assign, while the disable
     * and hide lists hold bare conditions.
     */
    protected List<CSSTargetConditionSetValue> mSetValueWhen;
    protected List<CSSTargetCondition> mDisableWhen;
    protected List<CSSTargetCondition> mHideWhen;
    /**
     * Both flags are false on a new instance until set.
     */
    protected boolean mRequired;
    protected boolean mReadOnly;

    /**
     * Optional script to be used for validation of the value for this property.
     */
    protected String mValidationScript;

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String pCode) {
        mCode = pCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String pDescription) {
        mDescription = pDescription;
    }

    public DataTypeEnum getDataType() {
        return mDataType;
    }

    public void setDataType(DataTypeEnum pDataType) {
        mDataType = pDataType;
    }

    public boolean isMultiselect() {
        return mMultiselect;
    }

    public void setMultiselect(boolean pMultiselect) {
        mMultiselect = pMultiselect;
    }

    public CSSDisplayComponentType getDisplayComponent() {
        return mDisplayComponent;
    }

    public void setDisplayComponent(CSSDisplayComponentType pDisplayComponent) {
        mDisplayComponent = pDisplayComponent;
    }

    public Serializable getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(Serializable pDefaultValue) {
        mDefaultValue = pDefaultValue;
    }

    public CSSListData getListDataDefinition() {
        return mListDataDefinition;
    }

    public void setListDataDefinition(CSSListData pListDataDefinition) {
        mListDataDefinition = pListDataDefinition;
    }

    public List<CSSTargetConditionSetValue> getSetValueWhen() {
        return mSetValueWhen;
    }

    public void setSetValueWhen(List<CSSTargetConditionSetValue> pSetValueWhen) {
        mSetValueWhen = pSetValueWhen;
    }

    public List<CSSTargetCondition> getDisableWhen() {
        return mDisableWhen;
    }

    public void setDisableWhen(List<CSSTargetCondition> pDisableWhen) {
        mDisableWhen = pDisableWhen;
    }

    public List<CSSTargetCondition> getHideWhen() {
        return mHideWhen;
    }

    public void setHideWhen(List<CSSTargetCondition> pHideWhen) {
        mHideWhen = pHideWhen;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public void setRequired(boolean pRequired) {
        mRequired = pRequired;
    }

    /**
     * Extracts the list data for this property. If a static list of items is available
     * based on the listData definition, that list will be returned. Otherwise, an empty
     * list will be returned.
     *
     * @return list items
     */
    public List<CSSListItem> getEvaluatedListData() {
        // Static values come back only when a definition exists and FlexCommonUtils.isEmpty says
        // its list is not empty. A missing definition or an empty list both yield the immutable
        // Collections.emptyList(), so adding to that result throws UnsupportedOperationException.
        if (mListDataDefinition != null && !FlexCommonUtils.isEmpty(mListDataDefinition.getStaticValues())) {
            return mListDataDefinition.getStaticValues();
        } else {
            return Collections.emptyList();
        }
    }

    public boolean isReadOnly() {
        return mReadOnly;
    }

    public void setReadOnly(boolean pReadOnly) {
        mReadOnly = pReadOnly;
    }

    public String getValidationScript() {
        return mValidationScript;
    }

    public void setValidationScript(String pValidationScript) {
        mValidationScript = pValidationScript;
    }

    public String getDateTimeFormat() {
        return mDateTimeFormat;
    }

    public void setDateTimeFormat(String pDateTimeFormat) {
        mDateTimeFormat = pDateTimeFormat;
    }
}
