/*
 * Turns one field of a module step into a query of its sorted, distinct, non-null values. buildSQL
 * gathers one select per usable source, joins them with union all and wraps the result;
 * getSQLString in BaseSQLBuilder calls it and then puts replacement tokens into the text. Check
 * exists conditions are tested against the environment given to the constructor while the SQL is
 * built.
 */
package jaltenix.css.core.process.sql;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.FieldSql;
import jaltenix.css.core.metadata.pojo.FilterLOVSql;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.ModuleStepFieldFilter;
import jaltenix.css.core.metadata.pojo.ModuleStepFieldFilterResultsWhereOverride;
import jaltenix.css.core.metadata.pojo.ModuleStepSql;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the SQL of the distinct values of a field, in a column named by the field code: from
 * the filter's list SQLs whose condition holds, or else from the step's own SQL, with the
 * filter's additional SQL (and the module step's, where asked) and its results where override
 * (which replaces the step's where, or is or-ed to it).
 */
public class FilterSQLBuilder extends BaseSQLBuilder<FilterSQLBuilder> {
    private final ModuleStep mModuleStep;
    private final ModuleStepField mField;

    public FilterSQLBuilder(ModuleStep pModuleStep, ModuleStepField pField, CSSEnvironment pEnvironment) {
        super(pEnvironment);
        mModuleStep = pModuleStep;
        mField = pField;
    }

    @Override
    protected String buildSQL() {
        ModuleStepFieldFilter filter = mField.getFilter();
        List<String> selects = new ArrayList<>();
        // The LOV branch is chosen whenever the filter has an LOV object with a list of SQLs, even
        // an empty one; if no condition holds it throws below and never falls back to the step
        // SQL.
        if (filter != null && filter.getFilterLovObject() != null && filter.getFilterLovObject().getLovSqls() != null) {
            for (FilterLOVSql lovSql : filter.getFilterLovObject().getLovSqls()) {
                if (conditionExists(lovSql.getCheckExistsConditionObject())) {
                    List<String> wheres = new ArrayList<>();
                    addIfNotEmpty(wheres, lovSql.getWhere());
                    // Each select is aliased with the field code: for code COLOR, select
                    // "upper(c.name)" and where "c.active = 1" this gives "select upper(c.name)
                    // COLOR from <from> where (c.active = 1)".
                    selects.add(select(String.format("%s %s", lovSql.getSelect(), mField.getCode()), List.of(lovSql.getFrom()), wheres));
                }
            }
        } else {
            TopLevelBaseModuleStep step = mModuleStep.getBaseTopLevelStepObject();
            List<ModuleStepSql> stepSqls = step.getStepSql();
            // One select per step SQL; resolveFieldSql takes the field SQL list at the same index,
            // or the first list when the field has fewer lists than the step has SQLs.
            for (int i = 0; i < stepSqls.size(); i++) {
                FieldSql fieldSql = resolveFieldSql(mField, i);
                // A step SQL with no matching field SQL, or one with an empty select, adds
                // nothing.
                if (fieldSql == null || FlexCommonUtils.isEmpty(fieldSql.getSelectSql())) {
                    continue;
                }
                List<String> froms = new ArrayList<>();
                List<String> wheres = new ArrayList<>();
                addStepFrom(stepSqls.get(i), froms, wheres);
                // The step's where, as changed by the results where override, joins any where
                // added by a derived table; select joins every entry with "and".
                addIfNotEmpty(wheres, getWhere(stepSqls.get(i).getWhere(), filter));
                addAdditionalSql(fieldSql.getAdditionalSql(), froms, wheres);
                if (filter != null) {
                    addAdditionalSql(filter.getAdditionalSql(), froms, wheres);
                    if (filter.isUseModuleStepAdditionalSql()) {
                        addAdditionalSql(mModuleStep.getAdditionalSql(), froms, wheres);
                    }
                }
                selects.add(select(String.format("%s %s", fieldSql.getSelectSql(), mField.getCode()), froms, wheres));
            }
        }
        if (selects.isEmpty()) {
            throw new FlexRuntimeException(String.format("No filter SQL available for field %s", mField.getCode()));
        }
        // With two selects A and B and code COLOR: "select distinct COLOR from (A union all B)
        // where COLOR is not null order by COLOR".
        return String.format("select distinct %s from (%s) where %s is not null order by %s", mField.getCode(),
                String.join(" union all ", selects), mField.getCode(), mField.getCode());
    }

    /**
     * Without an override the step where is returned unchanged. A non-empty results where override
     * replaces it, and a non-empty or part is then or-ed on: step where "a = 1" with or part "b =
     * 2" gives "(a = 1) or (b = 2)", and with no where at all only "b = 2" is returned.
     */
    private static String getWhere(String pStepWhere, ModuleStepFieldFilter pFilter) {
        ModuleStepFieldFilterResultsWhereOverride override = pFilter != null ? pFilter.getResultFilterOverride() : null;
        if (override == null) {
            return pStepWhere;
        }
        String where = FlexCommonUtils.isNotEmpty(override.getResultsWhereOverride()) ? override.getResultsWhereOverride() : pStepWhere;
        if (FlexCommonUtils.isNotEmpty(override.getResultsWhereOverrideOr())) {
            where = FlexCommonUtils.isNotEmpty(where) ? String.format("(%s) or (%s)", where, override.getResultsWhereOverrideOr())
                    : override.getResultsWhereOverrideOr();
        }
        return where;
    }
}
