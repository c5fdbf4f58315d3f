/*
 * Describes list SQL as id and value columns plus FROM and WHERE fragments, with an optional name
 * override and an exists-check held both as a string and as a CheckExistsCondition object.
 * Equality and hashing look only at the id, value, FROM and WHERE parts.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.Objects;

/**
 * Represents SQL that produces the contents of a list
 */
public class CSSListDataSql implements Serializable {
    private String mCheckExistsCondition;
    /**
     * Raw type, so the condition's config is untyped here, unlike the wildcard form in
     * BaseModuleStep.
     */
    private CheckExistsCondition mCheckExistsConditionObject;
    private String mIdField;
    private String mValueField;
    private String mFrom;
    private String mWhere;
    private String mNameOverride;

    public String getCheckExistsCondition() {
        return mCheckExistsCondition;
    }

    public void setCheckExistsCondition(String pCheckExistsCondition) {
        mCheckExistsCondition = pCheckExistsCondition;
    }

    public CheckExistsCondition getCheckExistsConditionObject() {
        return mCheckExistsConditionObject;
    }

    public void setCheckExistsConditionObject(CheckExistsCondition pCheckExistsConditionObject) {
        mCheckExistsConditionObject = pCheckExistsConditionObject;
    }

    public String getIdField() {
        return mIdField;
    }

    public void setIdField(String pIdField) {
        mIdField = pIdField;
    }

    public String getValueField() {
        return mValueField;
    }

    public void setValueField(String pValueField) {
        mValueField = pValueField;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String pFrom) {
        mFrom = pFrom;
    }

    public String getWhere() {
        return mWhere;
    }

    public void setWhere(String pWhere) {
        mWhere = pWhere;
    }

    public String getNameOverride() {
        return mNameOverride;
    }

    public void setNameOverride(String pNameOverride) {
        mNameOverride = pNameOverride;
    }

    @Override
    public boolean equals(Object pO) {
        // Ignores both exists-check fields and the name override, so two instances that differ
        // only there are equal. Objects.equals treats two nulls as equal.
        if (pO instanceof CSSListDataSql other) {
            return
                Objects.equals(mIdField, other.mIdField) &&
                    Objects.equals(mValueField, other.mValueField) &&
                    Objects.equals(mFrom, other.mFrom) &&
                    Objects.equals(mWhere, other.mWhere);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, in the same order, so equal objects hash alike.
        // Nulls count as 0, so with only the id set, to hash h, the result is 29791h, which is 31
        // cubed times h.
        int result = Objects.hashCode(mIdField);
        result = 31 * result + Objects.hashCode(mValueField);
        result = 31 * result + Objects.hashCode(mFrom);
        result = 31 * result + Objects.hashCode(mWhere);
        return result;
    }
}
