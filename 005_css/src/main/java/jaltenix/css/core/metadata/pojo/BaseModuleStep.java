/*
 * Serializable description of one module step, bound mostly from JSON through Jackson annotations.
 * Fields and formats are kept as lists and also exposed as maps keyed by field code or by the
 * format's toString. These maps are built lazily into transient caches and rebuilt when a cache's
 * size differs from its list. Extra FROM and WHERE fragments can be appended at runtime and are
 * read back only as a read-only view.
 */
package jaltenix.css.core.metadata.pojo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public abstract class BaseModuleStep implements Serializable {
    private static final long serialVersionUID = 8688254606271604516L;
    private String mCode;
    private String mName;
    private String mShortName;
    private ModuleStepHeading mStepHeading;
    private String mRecordOrientation;
    private String mNoRecordsMessage;
    /**
     * Binds the JSON key isTranslation to this field, so the flag is read and written under
     * exactly that name.
     */
    @JsonProperty("isTranslation")
    private boolean mIsTranslation;
    private CheckExistsCondition<?> mCheckExistsCondition;
    private List<CheckExistsCondition<?>> mCheckExistsConditions;
    private List<ModuleStepField> mFields;
    private List<ModuleStepFormat> mStepFormats;
    /**
     * Lets the JSON give either one SQL object or an array; a single object becomes a one-element
     * list.
     */
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    private List<ModuleStepSql> mStepSql;
    private List<SubBaseModuleStep> mSubSteps;
    /**
     * Java serialization skips these caches, so they come back null, and the map getters rebuild
     * them on first use.
     */
    private transient Map<String, ModuleStepField> mFieldMap;
    private transient Map<String, ModuleStepFormat> mStepFormatMap;
    /**
     * Created once and never replaced; items are added only through addRuntimeAdditionalSql.
     */
    private final List<AdditionalSql> mRuntimeAdditionalSql = new ArrayList<>();

    public String getCode() {
        return mCode;
    }

    public void setCode(String pCode) {
        mCode = pCode;
    }

    public List<ModuleStepField> getFields() {
        return mFields;
    }

    /**
     * mFields must be set, or the stream call throws NullPointerException. Stream.toList returns a
     * new unmodifiable list.
     */
    public List<ModuleStepField> getDisplayFields() {
        // Excludes fields that have no name and hidden fields
        return mFields
            .stream()
            .filter(f -> FlexCommonUtils.isNotEmpty(f.getName()) && !f.isHidden())
            .toList();
    }

    public void setFields(List<ModuleStepField> pFields) {
        mFields = pFields;
    }

    public String getNoRecordsMessage() {
        return mNoRecordsMessage;
    }

    public void setNoRecordsMessage(String pNoRecordsMessage) {
        mNoRecordsMessage = pNoRecordsMessage;
    }

    public boolean isTranslation() {
        return mIsTranslation;
    }

    public void setTranslation(boolean pTranslation) {
        mIsTranslation = pTranslation;
    }

    public String getRecordOrientation() {
        return mRecordOrientation;
    }

    public void setRecordOrientation(String pRecordOrientation) {
        mRecordOrientation = pRecordOrientation;
    }

    public List<ModuleStepFormat> getStepFormats() {
        return mStepFormats;
    }

    public void setStepFormats(List<ModuleStepFormat> pStepFormats) {
        mStepFormats = pStepFormats;
    }

    public ModuleStepHeading getStepHeading() {
        return mStepHeading;
    }

    public void setStepHeading(ModuleStepHeading pStepHeading) {
        mStepHeading = pStepHeading;
    }

    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<ModuleStepSql> getStepSql() {
        return mStepSql;
    }

    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public void setStepSql(List<ModuleStepSql> pStepSql) {
        mStepSql = pStepSql;
    }

    public List<SubBaseModuleStep> getSubSteps() {
        return mSubSteps;
    }

    public void setSubSteps(List<SubBaseModuleStep> pSubSteps) {
        mSubSteps = pSubSteps;
    }

    public String getName() {
        // Falls back to the code when FlexCommonUtils.isNotEmpty rejects the name, so a step with
        // code S1 and no name reports S1.
        if (FlexCommonUtils.isNotEmpty(mName))
            return mName;
        return mCode;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public String getShortName() {
        return mShortName;
    }

    public void setShortName(String pShortName) {
        mShortName = pShortName;
    }

    public CheckExistsCondition<?> getCheckExistsCondition() {
        return mCheckExistsCondition;
    }

    public void setCheckExistsCondition(CheckExistsCondition<?> pCheckExistsCondition) {
        mCheckExistsCondition = pCheckExistsCondition;
    }

    public List<CheckExistsCondition<?>> getCheckExistsConditions() {
        return mCheckExistsConditions;
    }

    public void setCheckExistsConditions(List<CheckExistsCondition<?>> pCheckExistsConditions) {
        mCheckExistsConditions = pCheckExistsConditions;
    }

    public Map<String, ModuleStepField> getFieldMap() {
        // Rebuilds only when the cache is null or its size differs from the list, so swapping one
        // field for another keeps the old map. Two fields with the same code make toMap throw
        // IllegalStateException.
        if (mFieldMap == null || mFieldMap.size() != mFields.size())
            mFieldMap = mFields.stream().collect(Collectors.toMap(ModuleStepField::getCode, Function.identity()));
        return mFieldMap;
    }

    public Map<String, ModuleStepFormat> getStepFormatMap() {
        if (mStepFormatMap == null || mStepFormatMap.size() != mStepFormats.size()) {
            // Keys come from each format's toString, and the merge keeps the first entry, so three
            // formats of which two share a key give a map of two.
            mStepFormatMap = mStepFormats.stream().collect(Collectors.toMap(ModuleStepFormat::toString, Function.identity(), (a, b) -> a));
        }
        return mStepFormatMap;
    }

    public List<AdditionalSql> getRuntimeAdditionalSql() {
        // The view wraps the live list, so later additions show through while callers cannot
        // change it.
        return Collections.unmodifiableList(mRuntimeAdditionalSql);
    }

    public void addRuntimeAdditionalSql(AdditionalSql pAdditionalSql) {
        mRuntimeAdditionalSql.add(pAdditionalSql);
    }
}
