/*
 * Turns a step fetch context into one SQL string. buildSQL builds one select per step SQL and
 * joins them with union all. Each select gathers from and where parts in a fixed order: the step
 * SQL's own parts, the module step's additional SQL for the top-level step, the step's runtime
 * additional SQL, then each field's additional SQL. Columns, sub step join keys and filter clauses
 * follow. Every dialect-specific fragment (date text, lowercasing, one clause per filter
 * condition) comes from the ISQLAdapter passed in. The entity token is registered at construction,
 * before any SQL is built.
 */
package jaltenix.css.core.process.sql;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.ApplicationSpecificConfig;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.FieldSql;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.ModuleStepSql;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStepParameter;
import jaltenix.css.core.metadata.tokens.MetadataTokenKey;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.filter.StepFieldFilterValue;
import jaltenix.css.core.process.sql.adapter.ISQLAdapter;
import jaltenix.css.core.runoption.options.ShowFieldsNotImplementedOption;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Function;

/**
 * Builds the SQL that fetches a step's records. Every step SQL of the step gives one select
 * (combined with union all): each field is selected under its code (dates through the adapter as
 * text), a sub step adds its join keys {@code CSS_JOIN_KEY_<i>} (the parameters' this SQL fields,
 * then the recursive parameters'), and the step filters are added to the where clause through
 * the adapter. A field without a field SQL whose condition holds selects
 * {@code CSS_FIELD_NOT_IMPLEMENTED} ('0', not recorded, for dates; 'N' for flags, such as the
 * inactive flag of a step SQL without an inactive expression). The entity of the fetch is
 * the {@code :entity_id} token.
 */
public class ModuleStepSQLBuilder extends BaseSQLBuilder<ModuleStepSQLBuilder> {
    /**
     * Pattern for date filter values; a value of 0 epoch millis prints in UTC as 1970-01-01
     * 00:00:00.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Supplies every dialect-specific fragment: date select text, lowercasing, and the where
     * clause for each condition type.
     */
    private final ISQLAdapter mAdapter;
    /**
     * Holds the step, the module step, the step filters and the entity; it is read again on each
     * build.
     */
    private final ModuleStepFetchContext mFetchContext;
    /**
     * Optional and null by default; when set, getSelect asks it first for any field SQL that has
     * an application specific config.
     */
    private Function<ApplicationSpecificConfig, String> mApplicationSpecificSelectSqlMapper;

    public ModuleStepSQLBuilder(ISQLAdapter pAdapter, ModuleStepFetchContext pFetchContext, CSSEnvironment pEnvironment) {
        super(pEnvironment);
        mAdapter = pAdapter;
        mFetchContext = pFetchContext;
        // Without an entity no :entity_id replacement is registered here, so its value has to come
        // from another source, such as withReplacementTokens.
        if (pFetchContext.getEntity() != null) {
            getReplacementTokens().put(MetadataTokenKey.ENTITY_ID.getReplacementToken(), pFetchContext.getEntity().getSqlValue());
        }
    }

    /**
     * Fluent setter that returns this, so it chains with the base builder's calls before
     * getSQLString; passing null turns the mapping off again.
     */
    public ModuleStepSQLBuilder withApplicationSpecificSelectSqlMapper(Function<ApplicationSpecificConfig, String> pMapper) {
        mApplicationSpecificSelectSqlMapper = pMapper;
        return this;
    }

    @Override
    protected String buildSQL() {
        BaseModuleStep step = mFetchContext.getBaseModuleStep();
        List<ModuleStepSql> stepSqls = step.getStepSql();
        List<String> selects = new ArrayList<>();
        // The index lets field SQLs and sub step parameters pick their entry for this step SQL;
        // three step SQLs give s0 union all s1 union all s2, and none of them is ordered.
        for (int i = 0; i < stepSqls.size(); i++) {
            selects.add(buildStepSql(step, stepSqls.get(i), i, stepSqls.size() == 1));
        }
        // An empty step SQL list joins to an empty string.
        return String.join(" union all ", selects);
    }

    private String buildStepSql(BaseModuleStep pStep, ModuleStepSql pStepSql, int pIndex, boolean pOrdered) {
        List<String> columns = new ArrayList<>();
        List<String> froms = new ArrayList<>();
        List<String> wheres = new ArrayList<>();

        // The step SQL's own tables and conditions go first, so they lead the from and where
        // lists; the tests show them as from items i, prices p where (i.org_id = 7) and (p.item_id
        // = i.item_id).
        addStepFrom(pStepSql, froms, wheres);
        addIfNotEmpty(wheres, pStepSql.getWhere());
        // The comparison is by identity: the module step's additional SQL applies only when this
        // step is that module step's top-level step, and never to its sub steps.
        if (mFetchContext.getModuleStep() != null && pStep == mFetchContext.getModuleStep().getBaseTopLevelStepObject()) {
            addAdditionalSql(mFetchContext.getModuleStep().getAdditionalSql(), froms, wheres);
        }
        pStep.getRuntimeAdditionalSql().forEach(sql -> addAdditionalSql(sql, froms, wheres));

        // Columns follow the step's field list, each under its field code; a select of i.code for
        // field CODE gives i.code CODE, and a date field's select is wrapped by the adapter first.
        for (ModuleStepField field : pStep.getFields()) {
            // Resolved for this step SQL's index; its additional SQL brings in whatever tables or
            // conditions that field's select expression needs.
            FieldSql fieldSql = resolveFieldSql(field, pIndex);
            if (fieldSql != null) {
                addAdditionalSql(fieldSql.getAdditionalSql(), froms, wheres);
            }
            String select = getSelect(field, fieldSql);
            columns.add(String.format("%s %s", isDateField(field) ? mAdapter.getDateSelectValue(select) : select, field.getCode()));
        }

        // The parameter list at pIndex is used, or the first list when there are fewer lists than
        // step SQLs; with one list and pIndex 2, list 0 is used. Recursive parameters are appended
        // after it.
        if (pStep instanceof SubBaseModuleStep subStep) {
            List<SubBaseModuleStepParameter> joinParameters = new ArrayList<>();
            if (FlexCommonUtils.isNotEmpty(subStep.getParameters())) {
                joinParameters.addAll(subStep.getParameters().get(pIndex < subStep.getParameters().size() ? pIndex : 0));
            }
            if (FlexCommonUtils.isNotEmpty(subStep.getRecursiveParameters())) {
                joinParameters.addAll(subStep.getRecursiveParameters());
            }
            // Keys are numbered by position across the combined list, so recursive parameters
            // continue the numbering: one parameter plus one recursive parameter gives keys 0 and
            // 1.
            for (int k = 0; k < joinParameters.size(); k++) {
                columns.add(String.format("%s %s", joinParameters.get(k).getThisSqlField(), joinParameters.get(k).getChildJoinKey(k)));
            }
        }

        // A filter whose field code is not a field of this step is skipped. The clause filters on
        // the field's select expression, not its column alias, because a where clause cannot refer
        // to select aliases.
        for (StepFieldFilterValue filter : mFetchContext.getStepFilters().getStepFilters()) {
            ModuleStepField field = pStep.getFieldMap().get(filter.getFieldCode());
            if (field != null) {
                addIfNotEmpty(wheres, getFilterClause(field, getSelect(field, resolveFieldSql(field, pIndex)), filter));
            }
        }

        // The where parts reach select separately; in the tests each appears parenthesised and
        // joined with and.
        StringBuilder sql = new StringBuilder(select(String.join(", ", columns), froms, wheres));
        // A group by is appended to every select, whether or not the select is ordered.
        if (FlexCommonUtils.isNotEmpty(pStepSql.getGroup())) {
            sql.append(" ").append(clause("group by", pStepSql.getGroup()));
        }
        // an order by is only allowed at the end of a union, so it is kept for a single step SQL
        if (pOrdered && FlexCommonUtils.isNotEmpty(pStepSql.getOrder())) {
            sql.append(" ").append(clause("order by", pStepSql.getOrder()));
        }
        return sql.toString();
    }

    /**
     * Priority order: a non-empty result from the application specific mapper, then the field
     * SQL's select SQL, then a placeholder literal. Filters call this too, so they compare against
     * the same expression or placeholder as the column.
     */
    private String getSelect(ModuleStepField pField, FieldSql pFieldSql) {
        if (pFieldSql != null && pFieldSql.getApplicationSpecific() != null && mApplicationSpecificSelectSqlMapper != null) {
            String select = mApplicationSpecificSelectSqlMapper.apply(pFieldSql.getApplicationSpecific());
            // An empty mapper result falls through to the select SQL, so it never yields an empty
            // column expression.
            if (FlexCommonUtils.isNotEmpty(select)) {
                return select;
            }
        }
        if (pFieldSql != null && FlexCommonUtils.isNotEmpty(pFieldSql.getSelectSql())) {
            return pFieldSql.getSelectSql();
        }
        if (pField.getDataType() == DataTypeEnum.Boolean) {
            return "'N'";
        }
        return isDateField(pField) ? "'0'" : String.format("'%s'", ShowFieldsNotImplementedOption.FIELD_NOT_IMPLEMENTED_VALUE);
    }

    /**
     * Date and timestamp fields are handled alike: their selects become adapter date text, and
     * their filter values are converted to the same text.
     */
    private static boolean isDateField(ModuleStepField pField) {
        return pField.getDataType() == DataTypeEnum.Date || pField.getDataType() == DataTypeEnum.TimeStamp;
    }

    /**
     * The where clause of one field filter. Text conditions may be case insensitive; several
     * values of a positive condition are or-ed, of a negative one and-ed.
     */
    private String getFilterClause(ModuleStepField pField, String pSelect, StepFieldFilterValue pFilter) {
        // Lowercasing needs both the filter's flag and a condition that supports casing, so a
        // case-insensitive Between still compares unchanged values.
        boolean lowercase = pFilter.isCaseInsensitive() && pFilter.getConditionType().isSupportsCasing();
        // The filtered expression gets the same date wrapping as the selected column, so date
        // filters compare text with text.
        String field = isDateField(pField) ? mAdapter.getDateSelectValue(pSelect) : pSelect;
        if (lowercase) {
            // Both sides are lowered: the field here and each value below. Values A and B then
            // become in ('a','b'), as the step SQL test expects.
            field = mAdapter.lowercaseField(field);
        }
        List<String> values = new ArrayList<>();
        List<String> rawValues = new ArrayList<>();
        // A null value list leaves both lists empty. The pattern conditions then yield null, and
        // Between with fewer than two values also yields null.
        if (pFilter.getValues() != null) {
            for (String value : pFilter.getValues()) {
                String v = isDateField(pField) ? toDateText(value) : value;
                v = lowercase ? v.toLowerCase() : v;
                // Raw values only have their quotes doubled, without surrounding quotes, because
                // the pattern clauses wrap them; O'X becomes O''X and appears in the tests as
                // 'O''X%'.
                rawValues.add(v.replace("'", "''"));
                // Equals, NotEquals and Between use these fully formed literals: plain numbers for
                // number fields and quoted text otherwise.
                values.add(toSqlValue(pField, v));
            }
        }
        final String fieldSql = field;
        return switch (pFilter.getConditionType()) {
            // With exactly one value this is an equality clause; with any other count it becomes
            // an in list.
            case Equals -> values.size() == 1 ? mAdapter.getEqualsWhereClause(fieldSql, values.get(0)) : mAdapter.getInWhereClause(fieldSql, values);
            case NotEquals -> values.size() == 1 ? mAdapter.getNotEqualsWhereClause(fieldSql, values.get(0)) : mAdapter.getNotInWhereClause(fieldSql, values);
            // Only the first two values are used; a third value is ignored.
            case Between -> values.size() < 2 ? null : mAdapter.getBetweenWhereClause(fieldSql, values.get(0), values.get(1));
            // Positive patterns are or-ed so that any value may match, and negative ones are
            // and-ed so that no value may match. DoesNotStartWith with O'X and Y gives i.name not
            // like 'O''X%' and i.name not like 'Y%'.
            case StartsWith -> or(rawValues.stream().map(v -> mAdapter.getStartsWithWhereClause(fieldSql, v)).toList());
            case DoesNotStartWith -> and(rawValues.stream().map(v -> mAdapter.getDoesNotStartWithWhereClause(fieldSql, v)).toList());
            case Includes -> or(rawValues.stream().map(v -> mAdapter.getIncludesWhereClause(fieldSql, v)).toList());
            case DoesNotInclude -> and(rawValues.stream().map(v -> mAdapter.getDoesNotIncludesWhereClause(fieldSql, v)).toList());
            case EndsWith -> or(rawValues.stream().map(v -> mAdapter.getEndsWithWhereClause(fieldSql, v)).toList());
            case DoesNotEndWith -> and(rawValues.stream().map(v -> mAdapter.getDoesNotEndWithWhereClause(fieldSql, v)).toList());
            // Empty and IsNotEmpty ignore the filter's values entirely.
            case Empty -> mAdapter.getEmptyWhereClause(fieldSql);
            case IsNotEmpty -> mAdapter.getNotEmptyWhereClause(fieldSql);
        };
    }

    private static String or(List<String> pClauses) {
        // An empty list gives null rather than an empty string, so a pattern filter without values
        // yields no text.
        return pClauses.isEmpty() ? null : String.join(" or ", pClauses);
    }

    private static String and(List<String> pClauses) {
        return pClauses.isEmpty() ? null : String.join(" and ", pClauses);
    }

    /**
     * For number types, a trimmed value that parses becomes an unquoted plain decimal: ' 1e1 '
     * gives 10 and 20 stays 20. Anything else, including every value of a non-number type, becomes
     * a quoted literal with doubled quotes, so O'X gives 'O''X'.
     */
    private static String toSqlValue(ModuleStepField pField, String pValue) {
        if (pField.getDataType() != null && pField.getDataType().isNumberType() && FlexCommonUtils.isNotEmpty(pValue)) {
            try {
                return new BigDecimal(pValue.trim()).toPlainString();
            } catch (NumberFormatException e) {
                // not a number: compared as text
            }
        }
        return String.format("'%s'", pValue.replace("'", "''"));
    }

    /**
     * Date filter values are compared with the date select text (yyyy-MM-dd HH:mm:ss, UTC)
     */
    private static String toDateText(String pValue) {
        // A value that isLong accepts is read as epoch millis; any other value goes through the
        // timestamp type's parser. Both are then printed in UTC, so 0 gives 1970-01-01 00:00:00.
        Object date = FlexCommonUtils.isLong(pValue) ? new Timestamp(Long.parseLong(pValue)) : DataTypeEnum.TimeStamp.fromString(pValue);
        // SimpleDateFormat keeps mutable state, so a new one is made on each call rather than
        // shared.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format((Date) date);
    }
}
