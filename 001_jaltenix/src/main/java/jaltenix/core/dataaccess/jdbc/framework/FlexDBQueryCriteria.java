/*
 * Builds the WHERE clause of a JDBC statement step by step through chained and/or calls. Each call
 * appends SQL text with "?" placeholders to one buffer and records a typed parameter column and a
 * value for every placeholder. Conditions look up columns by their index in the FlexJDBCDef's
 * column list, so the definition must be set before any condition is added. Condition methods call
 * operator before appending, which writes AND or OR only when an earlier condition exists at the
 * current nesting level; the parenthesis methods reset that state. On Oracle, IN lists longer than
 * IN_ROW_SPLIT_SIZE are split into joined groups, and callers bind getParams with
 * getParameterValues by the generated dynparamN names.
 */
package jaltenix.core.dataaccess.jdbc.framework;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeployDatabaseType;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds mutable builder state that no method here clears, so one instance describes one WHERE
 * clause; every fluent method returns this so calls can be chained.
 */
@SuppressWarnings("BooleanMethodIsAlwaysInverted")
public class FlexDBQueryCriteria {

    private static final String CLZ_NAM = FlexDBQueryCriteria.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Definition whose getColumns maps each attribute index to the column whose name and type a
     * condition uses; it is null after the no-argument constructor until setDef runs.
     */
    protected FlexJDBCDef mDef;
    /**
     * Starts with the WHERE keyword, so getWhere returns " WHERE " even when no condition was
     * added; isEmpty tells callers whether any condition was added.
     */
    protected final StringBuilder mWhere = new StringBuilder(" WHERE ");
    /**
     * Cleared by the first operator call and never set back to true.
     */
    private boolean mEmpty = true;
    /**
     * True when the next condition is the first at its nesting level and so takes no leading
     * AND/OR; set initially and by each start-parentheses method, cleared by operator and
     * endParentheses.
     */
    private boolean mFirst = true;
    /**
     * Synthetic parameter columns in placeholder order; the n-th entry has position n and the name
     * dynparamN, matching the n-th "?" written into mWhere.
     */
    private final List<FlexDBColumn> mParams = new ArrayList<>();
    /**
     * Values keyed by the same dynparamN names as mParams; toString relies on the keys running
     * from dynparam1 without gaps.
     */
    private final Map<String, Serializable> mParameterValues = new HashMap<>();

    /**
     * Largest IN list written as one group; only longer lists are split, and only when
     * getSplitINValues returns true.
     */
    public static final int IN_ROW_SPLIT_SIZE = 1000;

    /**
     * Leaves mDef null; setDef must run before any condition that looks up a column.
     */
    protected FlexDBQueryCriteria() {}

    /**
     * Check if the list of IN parameters shall be split in groups of {@link #IN_ROW_SPLIT_SIZE} values in the generated WHERE clause.
     * 
     * @return True for Oracle otherwise false
     */
    public boolean getSplitINValues() {
        // Decided on each call from the deployment database type singleton, so the same criteria
        // splits or not depending on the configured database.
        return FlexDeployDatabaseType.singleton().isOracle();
    }

    /**
     * Constructor.
     *
     * @param pQueryDef Query definition.
     */
    protected FlexDBQueryCriteria(FlexJDBCDef pQueryDef) {
        // Conditions added later resolve their attribute indexes against this definition's
        // columns.
        mDef = pQueryDef;
    }

    // Getters & Setters

    public FlexJDBCDef getDef() {
        return mDef;
    }

    /**
     * Package-private, so only classes in this package can attach or replace the definition.
     */
    void setDef(FlexJDBCDef pDef) {
        mDef = pDef;
    }

    public boolean isNotEmpty() {
        return !mEmpty;
    }

    public boolean isEmpty() {
        return mEmpty;
    }

    /**
     * Appends raw text without calling operator, so it neither inserts AND/OR nor marks the
     * criteria as non-empty, and it saves no parameter values.
     */
    protected void append(String pPart) {
        mWhere.append(pPart);
    }

    // Hierarchy
    public FlexDBQueryCriteria andStartParentheses() {
        // operator runs before mFirst is reset, so AND joins the group to the preceding condition
        // while the first condition inside gets no operator; andEqual(0, x) followed by
        // andStartParentheses().orEqual(1, a).orEqual(1, b).endParentheses() reads COL0 = ? AND (
        // COL1 = ? OR COL1 = ? ) .
        operator("AND");
        mFirst = true;
        mWhere.append("( ");
        return this;
    }

    public FlexDBQueryCriteria orStartParentheses() {
        // Same as andStartParentheses, but the group is joined to the previous condition with OR.
        operator("OR");
        mFirst = true;
        mWhere.append("( ");
        return this;
    }

    protected FlexDBQueryCriteria andExistsStartParentheses() {
        // Opens an EXISTS group for subquery text that the caller appends next, for example
        // through append; the group needs a matching endParentheses call.
        operator("AND");
        mFirst = true;
        mWhere.append(" EXISTS ");
        mWhere.append("( ");
        return this;
    }

    protected FlexDBQueryCriteria orExistsStartParentheses() {
        // OR variant of the EXISTS group; the first condition inside the subquery again gets no
        // operator.
        operator("OR");
        mFirst = true;
        mWhere.append(" EXISTS ");
        mWhere.append("( ");
        return this;
    }

    public FlexDBQueryCriteria endParentheses() {
        // Marks the group as a finished condition so the next call at the outer level writes its
        // AND/OR; nothing checks that a parenthesis is actually open.
        mFirst = false;
        mWhere.append(") ");
        return this;
    }

    protected void saveParameterValue(FlexDBColumn column, Serializable pValue) {

        // Positions are 1-based and derived from the list size: the first saved value becomes
        // dynparam1 at position 1, the second dynparam2 at position 2. Callers append their "?"
        // and call this in the same order to keep both in step.
        int count = mParams.size();
        count++;

        String dynamicAttributeName = "dynparam" + count;
        // The new column keeps only the class of the given column; its position and binding name
        // come from the counter, not from the table column.
        mParams.add(createWhereParamColumn(column, count, dynamicAttributeName));

        // Check string length
        if ((column instanceof FlexStringDBColumn) && (pValue instanceof String)) {
            // Cut off if value is to long for the column definition
            mParameterValues.put(dynamicAttributeName, FlexCommonUtils.getTruncatedByteLengthSafeString((String) pValue, 4000));
        } else {
            mParameterValues.put(dynamicAttributeName, pValue);
        }
    }

    /**
     * Maps the data column's class to a fresh column of that class carrying the placeholder
     * position and synthetic name; exactly five column classes are handled.
     */
    private FlexDBColumn createWhereParamColumn(FlexDBColumn column, int count, String pAttName) {
        if (column instanceof FlexIntegerDBColumn) {
            return new FlexIntegerDBColumn(count, pAttName);
        } else if (column instanceof FlexLongDBColumn) {
            return new FlexLongDBColumn(count, pAttName);
        } else if (column instanceof FlexStringDBColumn) {
            return new FlexStringDBColumn(count, pAttName);
        } else if (column instanceof FlexTimestampDBColumn) {
            return new FlexTimestampDBColumn(count, pAttName);
        } else if (column instanceof FlexClobDBColumn) {
            return new FlexClobDBColumn(count, pAttName);
        } else {
            // Thrown inside the mParams.add argument, before the list or the value map changes,
            // while the "?" the caller already appended stays in mWhere.
            throw new FlexFrameworkException("Not implemented for " + column);
        }

    }

    /**
     * mEmpty is cleared even when no operator text is written, so the first condition already
     * counts as content.
     */
    protected void operator(String operator) {
        mEmpty = false;
        if (!mFirst) {
            mWhere.append(operator);
            mWhere.append(' ');
        }
        mFirst = false;
    }

    /**
     * Writes COLUMN op ? , for example NAME = ? , and saves the value in the same call, keeping
     * placeholders and mParams in step.
     */
    protected void addSingleWhereParameter(int pAttributeIndex, Serializable pValue, String pOperator) {
        FlexDBColumn column = this.mDef.getColumns().get(pAttributeIndex);
        this.mWhere.append(column.getColumnName());
        this.mWhere.append(' ');
        this.mWhere.append(pOperator);
        this.mWhere.append(" ? ");
        this.saveParameterValue(column, pValue);
    }
    
    protected void addSingleWhereParameterCustomColumnName(int pAttributeIndex, String pColumnName, Serializable pValue, String pOperator, String pSuffix) {
        // Only the parameter type comes from the indexed column; the SQL text uses pColumnName, so
        // callers can wrap or qualify the column, and pSuffix follows the placeholder unchanged.
        FlexDBColumn column = this.mDef.getColumns().get(pAttributeIndex);
        this.mWhere.append(pColumnName);
        this.mWhere.append(' ');
        this.mWhere.append(pOperator);
        this.mWhere.append(" ? ");
        this.mWhere.append(pSuffix);
        this.saveParameterValue(column, pValue);
    }

    public String getWhere() {
        return mWhere.toString();
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this criteria.
     */
    public List<FlexDBColumn> getParams() {
        return mParams;
    }

    /**
     * Returns the internal map itself; keys are the dynparamN names also carried by getParams.
     */
    public Map<String, Serializable> getParameterValues() {
        return mParameterValues;
    }

    /**
     * The and/or comparison pairs that follow share this shape: operator writes the joining
     * keyword, then the shared internal method appends the condition and saves its parameter.
     */
    public FlexDBQueryCriteria andEqual(int pAttributeIndex, Serializable pValue) {
        operator("AND");
        equalInternal(pAttributeIndex, pValue);
        return this;
    }

    protected void equalInternal(int pAttributeIndex, Serializable pValue) {
        addSingleWhereParameter(pAttributeIndex, pValue, "=");
    }

    public FlexDBQueryCriteria orEqual(int pAttributeIndex, Serializable pValue) {
        operator("OR");
        equalInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria andEqualIgnoreCase(int pAttributeIndex, String pValue) {
        operator("AND");
        equalIgnoreCaseInternal(pAttributeIndex, pValue);
        return this;
    }

    protected void equalIgnoreCaseInternal(int pAttributeIndex, String pValue) {
        // A null value is compared as an empty string, so this never writes IS NULL; the value is
        // upper-cased here and the column through UPPER() in SQL.
        pValue = pValue == null ? "" : pValue;

        FlexDBColumn column = this.mDef.getColumns().get(pAttributeIndex);
        this.mWhere.append("UPPER(").append(column.getColumnName()).append(")");
        this.mWhere.append(" =");
        this.mWhere.append(" ? ");
        this.saveParameterValue(column, pValue.toUpperCase());
    }

    public FlexDBQueryCriteria orEqualIgnoreCase(int pAttributeIndex, String pValue) {
        operator("OR");
        equalIgnoreCaseInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria andGT(int pAttributeIndex, Serializable pValue) {
        operator("AND");
        gtInternal(pAttributeIndex, pValue);
        return this;
    }

    protected void gtInternal(int pAttributeIndex, Serializable pValue) {
        addSingleWhereParameter(pAttributeIndex, pValue, ">");
    }

    public FlexDBQueryCriteria orGT(int pAttributeIndex, Serializable pValue) {
        operator("OR");
        gtInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria andGE(int pAttributeIndex, Serializable pValue) {
        operator("AND");
        geInternal(pAttributeIndex, pValue);
        return this;
    }

    protected void geInternal(int pAttributeIndex, Serializable pValue) {
        addSingleWhereParameter(pAttributeIndex, pValue, ">=");
    }

    public FlexDBQueryCriteria orGE(int pAttributeIndex, Serializable pValue) {
        operator("OR");
        geInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria andLT(int pAttributeIndex, Serializable pValue) {
        operator("AND");
        ltInternal(pAttributeIndex, pValue);
        return this;
    }

    protected void ltInternal(int pAttributeIndex, Serializable pValue) {
        addSingleWhereParameter(pAttributeIndex, pValue, "<");
    }

    public FlexDBQueryCriteria orLT(int pAttributeIndex, Serializable pValue) {
        operator("OR");
        ltInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria andLE(int pAttributeIndex, Serializable pValue) {
        operator("AND");
        leInternal(pAttributeIndex, pValue);
        return this;
    }

    protected void leInternal(int pAttributeIndex, Serializable pValue) {
        addSingleWhereParameter(pAttributeIndex, pValue, "<=");
    }

    public FlexDBQueryCriteria orLE(int pAttributeIndex, Serializable pValue) {
        operator("OR");
        leInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria andNotEqual(int pAttributeIndex, Serializable pValue) {
        operator("AND");
        notEqualInternal(pAttributeIndex, pValue);
        return this;
    }

    protected void notEqualInternal(int pAttributeIndex, Serializable pValue) {
        addSingleWhereParameter(pAttributeIndex, pValue, "<>");
    }

    public FlexDBQueryCriteria orNotEqual(int pAttributeIndex, Serializable pValue) {
        operator("OR");
        notEqualInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria andLike(int pAttributeIndex, String pValue) {
        operator("AND");
        likeInternal(pAttributeIndex, pValue);
        return this;
    }

    protected void likeInternal(int pAttributeIndex, String pValue) {
        // Wraps the value in % wildcards with its own backslashes, underscores and percent signs
        // escaped, so the text is matched as a literal substring; prepareValueForLike shows a
        // traced example.
        pValue = prepareValueForLike(pValue);
        addSingleWhereParameter(pAttributeIndex, pValue, "LIKE");
        // Must come right after the placeholder because the escape clause belongs to this LIKE
        // predicate.
        escapeOracleLike();
    }

    /**
     * On Oracle this declares backslash as the LIKE escape character; on other databases nothing
     * is appended.
     */
    protected void escapeOracleLike() {
        if (FlexDeployDatabaseType.singleton().isOracle()) {
            mWhere.append("escape '\\' ");
        }
    }

    public FlexDBQueryCriteria andLikeMultiValue(int pAttributeIndex, String... pValues) {
        // andStartParentheses resets mFirst, so the first orLike adds no OR and the rest are
        // joined by OR; values a and b give AND ( COL LIKE ? OR COL LIKE ? ) with %a% and %b%
        // bound.
        this.andStartParentheses();
        for (String val : pValues) {
            this.orLike(pAttributeIndex, val);
        }
        this.endParentheses();
        return this;
    }

    public FlexDBQueryCriteria orLikeMultiValue(int pAttributeIndex, String... pValues) {
        // Same grouping as andLikeMultiValue, but the whole group is joined to the previous
        // condition with OR.
        this.orStartParentheses();
        for (String val : pValues) {
            this.orLike(pAttributeIndex, val);
        }
        this.endParentheses();
        return this;
    }

    public FlexDBQueryCriteria orLike(int pAttributeIndex, String pValue) {
        operator("OR");
        likeInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria andNotLike(int pAttributeIndex, String pValue) {
        operator("AND");
        notLikeInternal(pAttributeIndex, pValue);
        return this;
    }
    
    public FlexDBQueryCriteria andNotLikeMultiValue(int pAttributeIndex, String... pValues) {
        // The NOT LIKE patterns are joined with OR, so the group holds when the column fails to
        // match at least one of them.
        this.andStartParentheses();
        for (String val : pValues) {
            this.orNotLike(pAttributeIndex, val);
        }
        this.endParentheses();
        return this;
    }
    
    public FlexDBQueryCriteria orNotLikeMultiValue(int pAttributeIndex, String... pValues) {
        this.orStartParentheses();
        for (String val : pValues) {
            this.orNotLike(pAttributeIndex, val);
        }
        this.endParentheses();
        return this;
    }

    public FlexDBQueryCriteria orNotLike(int pAttributeIndex, String pValue) {
        operator("OR");
        notLikeInternal(pAttributeIndex, pValue);
        return this;
    }

    protected void notLikeInternal(int pAttributeIndex, String pValue) {
        // Same preparation and escape clause as likeInternal, with the predicate negated.
        pValue = prepareValueForLike(pValue);
        addSingleWhereParameter(pAttributeIndex, pValue, "NOT LIKE");
        escapeOracleLike();
    }

    public FlexDBQueryCriteria andLikeIgnoreCase(int pAttributeIndex, String pValue) {
        operator("AND");
        likeIgnoreCaseInternal(pAttributeIndex, pValue);
        return this;
    }

    protected void likeIgnoreCaseInternal(int pAttributeIndex, String pValue) {
        // The pattern is built before upper-casing, so the escape backslashes survive and only
        // letters change case; the column side is compared through UPPER().
        pValue = prepareValueForLike(pValue);
        FlexDBColumn column = this.mDef.getColumns().get(pAttributeIndex);
        mWhere.append("UPPER(").append(column.getColumnName()).append(")");
        mWhere.append(" LIKE");
        mWhere.append(" ? ");
        saveParameterValue(column, pValue.toUpperCase());
        escapeOracleLike();
    }

    public FlexDBQueryCriteria orLikeIgnoreCase(int pAttributeIndex, String pValue) {
        operator("OR");
        likeIgnoreCaseInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria andLikeIgnoreCaseMultiValue(int pAttributeIndex, String... pValues) {
        this.andStartParentheses();
        for (String val : pValues) {
            this.orLikeIgnoreCase(pAttributeIndex, val);
        }
        this.endParentheses();
        return this;
    }

    public FlexDBQueryCriteria orLikeIgnoreCaseMultiValue(int pAttributeIndex, String... pValues) {
        this.orStartParentheses();
        for (String val : pValues) {
            this.orLikeIgnoreCase(pAttributeIndex, val);
        }
        this.endParentheses();
        return this;
    }

    public FlexDBQueryCriteria andIsBlank(int pAttributeIndex) {
        operator("AND");
        isBlankInternal(pAttributeIndex);
        return this;
    }

    /**
     * Writes COLUMN IS NULL with no placeholder, so no parameter is saved and mParams is
     * unchanged.
     */
    protected void isBlankInternal(int pAttributeIndex) {
        FlexDBColumn column = this.mDef.getColumns().get(pAttributeIndex);
        this.mWhere.append(column.getColumnName());
        this.mWhere.append(" IS NULL ");
    }

    public FlexDBQueryCriteria orIsBlank(int pAttributeIndex) {
        operator("OR");
        isBlankInternal(pAttributeIndex);
        return this;
    }

    public FlexDBQueryCriteria andIsNotBlank(int pAttributeIndex) {
        operator("AND");
        isNotBlankInternal(pAttributeIndex);
        return this;
    }

    /**
     * Writes COLUMN IS NOT NULL with no placeholder and saves no parameter.
     */
    protected void isNotBlankInternal(int pAttributeIndex) {
        FlexDBColumn column = this.mDef.getColumns().get(pAttributeIndex);
        this.mWhere.append(column.getColumnName());
        this.mWhere.append(" IS NOT NULL ");
    }

    public FlexDBQueryCriteria orIsNotBlank(int pAttributeIndex) {
        operator("OR");
        isNotBlankInternal(pAttributeIndex);
        return this;
    }

    public FlexDBQueryCriteria andStartsWith(int pAttributeIndex, String pValue) {
        operator("AND");
        startsWithInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria andStartsWithMultiValue(int pAttributeIndex, String... pValues) {
        // Opens an AND group whose prefix tests are joined by OR, so any one matching prefix
        // satisfies it.
        this.andStartParentheses();
        for (String val : pValues) {
            this.orStartsWith(pAttributeIndex, val);
        }
        this.endParentheses();
        return this;
    }

    protected void startsWithInternal(int pAttributeIndex, String pValue) {
        // Only a trailing % is added and nothing is escaped, so % and _ in the value still act as
        // wildcards: "ab" binds ab% and "a_b" matches any character in the middle. A null value
        // fails at endsWith.
        pValue = pValue.endsWith("%") ? pValue : pValue + "%";
        addSingleWhereParameter(pAttributeIndex, pValue, "LIKE");
    }

    public FlexDBQueryCriteria orStartsWith(int pAttributeIndex, String pValue) {
        operator("OR");
        startsWithInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria orStartsWithMultiValue(int pAttributeIndex, String... pValues) {
        this.orStartParentheses();
        for (String val : pValues) {
            this.orStartsWith(pAttributeIndex, val);
        }
        this.endParentheses();
        return this;
    }

    public FlexDBQueryCriteria andEndsWith(int pAttributeIndex, String pValue) {
        operator("AND");
        endsWithInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria andEndsWithMultiValue(int pAttributeIndex, String... pValues) {
        this.andStartParentheses();
        for (String val : pValues) {
            this.orEndsWith(pAttributeIndex, val);
        }
        this.endParentheses();
        return this;
    }

    protected void endsWithInternal(int pAttributeIndex, String pValue) {
        // Mirror of startsWithInternal: "xy" binds %xy and an existing leading % is kept; no
        // escape clause is appended because nothing is escaped.
        pValue = pValue.startsWith("%") ? pValue : "%" + pValue;
        addSingleWhereParameter(pAttributeIndex, pValue, "LIKE");
    }

    public FlexDBQueryCriteria orEndsWith(int pAttributeIndex, String pValue) {
        operator("OR");
        endsWithInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria orEndsWithMultiValue(int pAttributeIndex, String... pValues) {
        this.orStartParentheses();
        for (String val : pValues) {
            this.orEndsWith(pAttributeIndex, val);
        }
        this.endParentheses();
        return this;
    }

    public FlexDBQueryCriteria andStartsWithIgnoreCase(int pAttributeIndex, String pValue) {
        operator("AND");
        startsWithIgnoreCaseInternal(pAttributeIndex, pValue);
        return this;
    }

    protected void startsWithIgnoreCaseInternal(int pAttributeIndex, String pValue) {
        // The wildcard is added before upper-casing, so "ab" binds AB% against UPPER(column); a
        // null value fails at endsWith.
        pValue = pValue.endsWith("%") ? pValue : pValue + "%";

        FlexDBColumn column = this.mDef.getColumns().get(pAttributeIndex);
        mWhere.append("UPPER(").append(column.getColumnName()).append(")");
        mWhere.append(" LIKE");
        mWhere.append(" ? ");
        saveParameterValue(column, pValue.toUpperCase());
    }

    public FlexDBQueryCriteria orStartsWithIgnoreCase(int pAttributeIndex, String pValue) {
        operator("OR");
        startsWithIgnoreCaseInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria andEndsWithIgnoreCase(int pAttributeIndex, String pValue) {
        operator("AND");
        endsWithIgnoreCaseInternal(pAttributeIndex, pValue);
        return this;
    }

    protected void endsWithIgnoreCaseInternal(int pAttributeIndex, String pValue) {
        // Adds a leading % before upper-casing, so "xy" binds %XY against UPPER(column).
        pValue = pValue.startsWith("%") ? pValue : "%" + pValue;

        FlexDBColumn column = this.mDef.getColumns().get(pAttributeIndex);
        mWhere.append("UPPER(").append(column.getColumnName()).append(")");
        mWhere.append(" LIKE");
        mWhere.append(" ? ");
        saveParameterValue(column, pValue.toUpperCase());
    }

    public FlexDBQueryCriteria orEndsWithIgnoreCase(int pAttributeIndex, String pValue) {
        operator("OR");
        endsWithIgnoreCaseInternal(pAttributeIndex, pValue);
        return this;
    }

    public FlexDBQueryCriteria andBetween(int pAttributeIndex, Serializable pFirst, Serializable pSecond) {
        operator("AND");
        betweenInternal(pAttributeIndex, pFirst, pSecond);
        return this;
    }

    protected void betweenInternal(int pAttributeIndex, Serializable pFirst, Serializable pSecond) {
        // Writes two placeholders and saves both values in order, so pFirst takes the lower
        // parameter number; both are typed by the same column.
        FlexDBColumn column = this.mDef.getColumns().get(pAttributeIndex);
        mWhere.append(column.getColumnName());
        mWhere.append(" BETWEEN");
        mWhere.append(" ? AND ? ");
        saveParameterValue(column, pFirst);
        saveParameterValue(column, pSecond);
    }

    public FlexDBQueryCriteria orBetween(int pAttributeIndex, Serializable pFirst, Serializable pSecond) {
        operator("OR");
        betweenInternal(pAttributeIndex, pFirst, pSecond);
        return this;
    }

    // Alias time functions
    public FlexDBQueryCriteria andBefore(int pAttributeIndex, Serializable pValue) {
        return this.andLT(pAttributeIndex, pValue);
    }

    public FlexDBQueryCriteria orBefore(int pAttributeIndex, Serializable pValue) {
        return this.orLT(pAttributeIndex, pValue);
    }

    public FlexDBQueryCriteria andAfter(int pAttributeIndex, Serializable pValue) {
        return this.andGT(pAttributeIndex, pValue);
    }

    public FlexDBQueryCriteria orAfter(int pAttributeIndex, Serializable pValue) {
        return this.orGT(pAttributeIndex, pValue);
    }

    public FlexDBQueryCriteria andOnOrBefore(int pAttributeIndex, Serializable pValue) {
        return this.andLE(pAttributeIndex, pValue);
    }

    public FlexDBQueryCriteria orOnOrBefore(int pAttributeIndex, Serializable pValue) {
        return this.orLE(pAttributeIndex, pValue);
    }

    public FlexDBQueryCriteria andOnOrAfter(int pAttributeIndex, Serializable pValue) {
        return this.andGE(pAttributeIndex, pValue);
    }

    public FlexDBQueryCriteria orOnOrAfter(int pAttributeIndex, Serializable pValue) {
        return this.orGE(pAttributeIndex, pValue);
    }

    public FlexDBQueryCriteria andIN(int pAttributeIndex, Object... pValues) {
        // The operator is written before the empty check, so an empty list still gets its AND,
        // followed by a literal test that is always false.
        operator("AND");

        if (!this.isEmpty(pValues)) {
            
            // The collected keys are used to count and, when splitting, to group; the unsplit
            // branch passes the original varargs so in() unpacks them again.
            Collection<Object> inKeys = getINKeys(pValues);
            
            // On Oracle with 2500 values the condition becomes one parenthesised set of IN lists
            // joined by OR; with 1000 or fewer values, or on other databases, a single IN list is
            // written.
            if (inKeys.size() > IN_ROW_SPLIT_SIZE && getSplitINValues()) {
                this.splitINValues(this::inInternal, "OR", pAttributeIndex, inKeys);
            } else {
                this.inInternal(pAttributeIndex, pValues);
            }
           
        } else {
            this.mWhere.append("0 = 1 "); // An IN query with empty values returns nothing
        }

        return this;
    }

    /**
     * Splits the values into groups of {@link #IN_ROW_SPLIT_SIZE}, each rendered by the consumer, joined by the operator and put in braces.
     *
     * @param pWhereConsumer  Renders the where clause part for one group
     * @param pOperator       Operator joining the groups
     * @param pAttributeIndex Index of the column
     * @param pValues         Values to split
     */
    private void splitINValues(WhereConsumer pWhereConsumer, String pOperator, int pAttributeIndex, Collection<Object> pValues) {
        // Each group goes to the consumer as a single Collection argument, which getINKeys in the
        // renderer unwraps again.
        List<Collection<Object>> keyGroups = FlexDataAccessUtils.splitCollection(pValues, IN_ROW_SPLIT_SIZE);
        // The outer parentheses keep the joined groups together as one operand of the operator
        // written before this call.
        this.mWhere.append("(");
        boolean first = true;
        for (Collection<Object> keyGroup : keyGroups) {                
            if (first) {
                pWhereConsumer.apply(pAttributeIndex, keyGroup);
                first = false;
            } else {
                // operator writes pOperator because mFirst is already false after the caller's
                // operator call; the first group skips this so nothing precedes it inside the
                // parentheses.
                this.operator(pOperator);
                pWhereConsumer.apply(pAttributeIndex, keyGroup);
            }
        }
        this.mWhere.append(")");
        // Warns on every split with the value count, the table or query text and the clause built
        // so far.
        logSplitPerformanceWarning(pValues.size());
    }

    private void logSplitPerformanceWarning(int numValues) {
        // A definition that is not a FlexDBTable is cast to FlexDBQuery, so any other definition
        // type throws ClassCastException here.
        String name = mDef instanceof FlexDBTable ? ((FlexDBTable)mDef).getTableName() : ((FlexDBQuery)mDef).getSQLString();
        LOG.logWarning("splitINValues", "Split values called with {0} values. Table/Query {1}, where: {2}", new Object[]{numValues, name, mWhere});
    }

    protected void inInternal(int pAttributeIndex, Object... pValues) {
        this.mWhere.append(this.mDef.getColumns().get(pAttributeIndex).getColumnName());
        this.mWhere.append(" IN ");
        this.in(pAttributeIndex, pValues);
    }

    private boolean isEmpty(Object... pValues) {
        // Counts as empty only with no arguments or with exactly one argument that is an empty
        // Collection; a single null element counts as non-empty.
        if (pValues.length == 0) {
            return true;
        } else if (pValues.length == 1) {
            if (pValues[0] instanceof Collection<?> valuesList) {
                return valuesList.isEmpty();
            }
        }
        return false;
    }

    public FlexDBQueryCriteria orIN(int pAttributeIndex, Object... pValues) {
        // Unlike andIN, an empty list writes nothing, not even the operator, so the condition is
        // dropped and mEmpty is unchanged.
        if (!this.isEmpty(pValues)) {
            this.operator("OR");
            
            Collection<Object> inKeys = getINKeys(pValues);
            
            if (inKeys.size() > IN_ROW_SPLIT_SIZE && getSplitINValues()) {
                this.splitINValues(this::inInternal, "OR", pAttributeIndex, inKeys);
            } else {
                this.inInternal(pAttributeIndex, pValues);
            }
            
        }
        
        return this;
    }

    public FlexDBQueryCriteria andINIgnoreCase(int pAttributeIndex, String... pValues) {
        operator("AND");
        inIgnoreCaseInternal(pAttributeIndex, pValues);
        return this;
    }

    public FlexDBQueryCriteria orINIgnoreCase(int pAttributeIndex, String... pValues) {
        operator("OR");
        inIgnoreCaseInternal(pAttributeIndex, pValues);
        return this;
    }

    protected void inIgnoreCaseInternal(int pAttributeIndex, String... pValues) {
        // Values are upper-cased before binding and the column through UPPER(); this path never
        // splits, whatever the number of values, and a null entry fails in toUpperCase.
        mWhere.append("UPPER(").append(this.mDef.getColumns().get(pAttributeIndex).getColumnName()).append(")");
        mWhere.append(" IN ");
        in(pAttributeIndex, (Object[])prepareValuesForIgnoreCase(pValues));
    }

    public FlexDBQueryCriteria andNotIN(int pAttributeIndex, Object... pValues) {
        operator("AND");
        
        // An empty list excludes nothing, so it becomes a condition that is always true.
        if (this.isEmpty(pValues)) {
            this.mWhere.append("1 = 1 ");
            return this;
        }
        Collection<Object> inKeys = getINKeys(pValues);
        
        // Groups are joined with AND because a value is excluded only when it is absent from every
        // group; 2500 values on Oracle give (COL NOT IN (...) AND COL NOT IN (...) AND COL NOT IN
        // (...)) when splitCollection returns three groups.
        if (inKeys.size() > IN_ROW_SPLIT_SIZE && getSplitINValues()) {
            this.splitINValues(this::notInInternal, "AND", pAttributeIndex, inKeys);
        } else {
            this.notInInternal(pAttributeIndex, pValues);
        }
        return this;
    }

    protected void notInInternal(int pAttributeIndex, Object... pValues) {
        // Reached either with the caller's varargs or with one split group; in() unpacks both
        // through getINKeys.
        this.mWhere.append(this.mDef.getColumns().get(pAttributeIndex).getColumnName());
        this.mWhere.append(" NOT IN ");
        this.in(pAttributeIndex, pValues);
    }

    public FlexDBQueryCriteria orNotIN(int pAttributeIndex, Object... pValues) {
        // The operator is written before the empty check, so an empty list yields OR 1 = 1, which
        // makes the surrounding OR chain true.
        operator("OR");
        if (this.isEmpty(pValues)) {
            this.mWhere.append("1 = 1 ");
            return this;
        }
        
        Collection<Object> inKeys = getINKeys(pValues);
        
        if (inKeys.size() > IN_ROW_SPLIT_SIZE && getSplitINValues()) {
            this.splitINValues(this::notInInternal, "AND", pAttributeIndex, inKeys);
        } else {
            this.notInInternal(pAttributeIndex, pValues);
        }
        return this;
    }

    protected void in(int pAttributeIndex, Object... pValues) {
        // Writes ( ? , ? , ? ) with one saved parameter per value, each typed by the indexed
        // column.
        FlexDBColumn column = this.mDef.getColumns().get(pAttributeIndex);
        this.mWhere.append("(");
        
        Collection<Object> keys = getINKeys(pValues);
        
        boolean first = true;
        for (Object val : keys) {
            if (!first) {
                this.mWhere.append(",");
            }
            first = false;
            this.mWhere.append(" ? ");
            // Each value is cast to Serializable, so a value of another type throws
            // ClassCastException at this point.
            this.saveParameterValue(column, (Serializable) val);
        }
        this.mWhere.append(") ");
    }
    
    private Collection<Object> getINKeys(Object... pValues) {
        Collection<Object> keys;
        
        // A single Collection argument is used as is, without copying or checking its element
        // type; any other argument list is copied into a new ArrayList.
        if (pValues.length == 1 && pValues[0] instanceof Collection<?>) {
            keys = (Collection<Object>) pValues[0];
        } else {
            keys = new ArrayList<>(Arrays.asList(pValues));
        }
        return keys;
    }

    /**
     * If pValue is like 'CON' gets '%CON%'
     */
    protected String prepareValueForLike(String pValue) {
        // Trace for "%a_b%": one % is stripped from each end, giving a_b; the underscore is
        // escaped to a\_b; wrapping gives %a\_b%. A null value fails at startsWith.
        pValue = pValue.startsWith("%") ? pValue.substring(1) : pValue;
        pValue = pValue.endsWith("%") ? pValue.substring(0, pValue.length() - 1) : pValue;

        // Backslashes are doubled first; doing it after the _ and % replacements would double the
        // escape backslashes those replacements add.
        pValue = pValue.replace("\\", "\\\\"); // escape the escape sign \ (for escape '\\' )
        pValue = pValue.replace("_", "\\_");
        pValue = pValue.replace("%", "\\%");

        pValue = pValue.startsWith("%") ? pValue : "%" + pValue;
        pValue = pValue.endsWith("%") ? pValue : pValue + "%";

        return pValue;
    }

    /**
     * Prepare value for ignore case search.
     */
    protected String prepareValueForIgnoreCase(String pValue) {
        return pValue.toUpperCase();
    }

    /**
     * Prepare values for ignore case search.
     */
    protected String[] prepareValuesForIgnoreCase(String... pValues) {
        // Returns a new array of the same length with each value upper-cased; a null element
        // throws NullPointerException.
        String[] strArr = new String[pValues.length];

        int counter = 0;
        for (String v : pValues) {
            strArr[counter++] = v.toUpperCase();
        }
        return strArr;
    }

    @Override
    public String toString() {
        // Prints the class name, identity hash, definition and clause, followed by the bound
        // values.
        StringBuilder sb = new StringBuilder(this.getClass().getSimpleName() + "@" + System.identityHashCode(this) + " (" + mDef + ") - (" + mWhere + "), Params (");
        if (!mParameterValues.isEmpty()) {
            // Looks values up as dynparam1 to dynparamN, the names saveParameterValue generates,
            // so they print in placeholder order and not in HashMap order.
            for (int i = 0; i < mParameterValues.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                String dynamicAttributeName = "dynparam" + (i + 1);
                sb.append(i + 1).append("=").append(mParameterValues.get(dynamicAttributeName));
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Generic method for custom where parts. Uses the provided WHERE clause.
     *
     * @param pWhereClause Specific WHERE clause. Needs to be prepared properly.
     * @param pColumn      Columns of the parameter
     * @param pValue       Parameter
     */
    public FlexDBQueryCriteria andGeneric(String pWhereClause, FlexDBColumn pColumn, Serializable pValue) {
        // pWhereClause is appended as is, with no trailing space, and must contain one ? for the
        // one value saved here.
        operator("AND");
        mWhere.append(pWhereClause);
        saveParameterValue(pColumn, pValue);
        return this;
    }

    /**
     * Generic method for custom where parts. Uses the provided WHERE clause.
     *
     * @param pWhereClause Specific WHERE clause. Needs to be prepared properly.
     */
    public FlexDBQueryCriteria andGeneric(String pWhereClause) {
        // Saves no parameter, so the clause must not contain placeholders.
        operator("AND");
        mWhere.append(pWhereClause);
        return this;
    }

    /**
     * Generic method for custom where parts. Uses the provided WHERE clause.
     * <p/>
     * The columns and values have to be in a corresponding order.
     *
     * @param pWhereClause Specific WHERE clause. Needs to be prepared properly.
     */
    public FlexDBQueryCriteria andGeneric(String pWhereClause, List<FlexDBColumn> pColumns, List<Serializable> pValues) {
        operator("AND");
        mWhere.append(pWhereClause);
        // Iterates by pColumns.size(), so pValues needs at least as many entries; each pair
        // becomes the next dynparam, matching the placeholders in pWhereClause from left to right.
        for (int i = 0; i < pColumns.size(); i++) {
            saveParameterValue(pColumns.get(i), pValues.get(i));
        }
        return this;
    }

    /**
     * Generic method for custom where parts. Uses the provided WHERE clause.
     *
     * @param pWhereClause Specific WHERE clause. Needs to be prepared properly.
     * @param pColumn      Columns of the parameter
     * @param pValue       Parameter
     */
    public FlexDBQueryCriteria orGeneric(String pWhereClause, FlexDBColumn pColumn, Serializable pValue) {
        // OR counterpart of the single-value andGeneric; the clause must contain exactly one
        // placeholder.
        operator("OR");
        mWhere.append(pWhereClause);
        saveParameterValue(pColumn, pValue);
        return this;
    }

    /**
     * Generic method for custom where parts. Uses the provided WHERE clause.
     * <p/>
     * The columns and values have to be in a corresponding order.
     *
     * @param pWhereClause Specific WHERE clause. Needs to be prepared properly.
     */
    public FlexDBQueryCriteria orGeneric(String pWhereClause, List<FlexDBColumn> pColumns, List<Serializable> pValues) {
        operator("OR");
        mWhere.append(pWhereClause);
        // Same pairing rule as the AND list form: columns and values are saved pairwise in
        // placeholder order.
        for (int i = 0; i < pColumns.size(); i++) {
            saveParameterValue(pColumns.get(i), pValues.get(i));
        }
        return this;
    }

    public FlexDBQueryCriteria andWhereClause(String pWhereClause) {
        operator("AND");
        // Unlike andGeneric, this adds a trailing space so the next condition's keyword stays
        // separated; no parameters are saved.
        mWhere.append(pWhereClause);
        mWhere.append(' ');
        return this;
    }

    protected FlexDBQueryCriteria orWhereClause(String pWhereClause) {
        operator("OR");
        mWhere.append(pWhereClause);
        mWhere.append(' ');
        return this;
    }

    /**
     * Add permission check. Not implemented by default.
     *
     * @param pSecurityAction                 Required Security Action / Right
     * @param pObjectType                     ObjectType of the object
     * @param pAttributeIndexOfColumnToSelect Index of the column to select
     * @return Updated query criteria
     */
    public FlexDBQueryCriteria andHasPermission(String pSecurityAction, String pObjectType, int pAttributeIndexOfColumnToSelect) {
        throw new FlexFrameworkException("not implemented");
    }

    /**
     * Add READ permission check. Not implemented by default.
     *
     * @param pObjectType                     ObjectType of the object
     * @param pAttributeIndexOfColumnToSelect Index of the column to select
     * @return Updated query criteria
     */
    public FlexDBQueryCriteria andHasReadPermission(String pObjectType, int pAttributeIndexOfColumnToSelect) {
        throw new FlexFrameworkException("not implemented");
    }

    /**
     * To append a part of the access checked query for tags. Not implemented by default.
     *
     * @param pTags                           Tags that the returned entities need to have.
     * @param pObjectType                     ObjectType of the object
     * @param pAttributeIndexOfColumnToSelect Index of the column to select
     * @return Updated query criteria
     */
    public FlexDBQueryCriteria andHasTags(List<String> pTags, String pObjectType, int pAttributeIndexOfColumnToSelect) {
        throw new FlexFrameworkException("not implemented");
    }

    /**
     * To append a part of the access checked query for tags. Not implemented by default.
     *
     * @param pTags                           Tags that the returned entities need to have combined with OR operator.
     * @param pObjectType                     ObjectType of the object
     * @param pAttributeIndexOfColumnToSelect Index of the column to select
     * @return Updated query criteria
     */
    public FlexDBQueryCriteria orHasTags(List<String> pTags, String pObjectType, int pAttributeIndexOfColumnToSelect) {
        throw new FlexFrameworkException("not implemented");
    }

    
    /**
     * Renders one group of values into the clause; inInternal and notInInternal fit it by method
     * reference, receiving each split group as a single Collection argument.
     */
    @FunctionalInterface
    public interface WhereConsumer {
        void apply(int pAttributeIndex, Object... pValues);
    }

}
