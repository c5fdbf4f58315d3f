package jaltenix.css.core.process.sql;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.AdditionalSql;
import jaltenix.css.core.metadata.pojo.CheckExistsCondition;
import jaltenix.css.core.metadata.pojo.FieldSql;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.ModuleStepSql;
import jaltenix.css.core.metadata.pojo.ModuleStepSqlDerivedTable;
import jaltenix.css.core.metadata.pojo.ModuleStepSqlTable;
import jaltenix.css.core.process.datafetching.checkexists.CheckExistsFactory;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common part of the SQL builders: replacement tokens, check exists conditions and the assembly
 * of a select statement. Tokens are replaced in the built SQL, longest token first, so that a
 * token that starts with another one is replaced whole.
 *
 * @param <T> the builder itself, returned by the fluent methods
 */
public abstract class BaseSQLBuilder<T extends BaseSQLBuilder<T>> {

    private final CSSEnvironment mEnvironment;
    private final Map<String, String> mReplacementTokens = new HashMap<>();

    protected BaseSQLBuilder(CSSEnvironment pEnvironment) {
        mEnvironment = pEnvironment;
    }

    public T withReplacementTokens(Map<String, String> pReplacementTokens) {
        if (pReplacementTokens != null) {
            mReplacementTokens.putAll(pReplacementTokens);
        }
        //noinspection unchecked
        return (T) this;
    }

    public String getSQLString() {
        String sql = buildSQL();
        List<Map.Entry<String, String>> tokens = new ArrayList<>(mReplacementTokens.entrySet());
        tokens.sort(Comparator.comparing((Map.Entry<String, String> e) -> e.getKey().length()).reversed());
        for (Map.Entry<String, String> token : tokens) {
            if (FlexCommonUtils.isNotEmpty(token.getKey()) && token.getValue() != null) {
                sql = sql.replace(token.getKey(), token.getValue());
            }
        }
        return sql;
    }

    /**
     * @return the SQL with its replacement tokens still in place
     */
    protected abstract String buildSQL();

    protected Map<String, String> getReplacementTokens() {
        return mReplacementTokens;
    }

    /**
     * A missing condition always holds; otherwise the environment is asked.
     */
    protected boolean conditionExists(CheckExistsCondition<?> pCondition) {
        return pCondition == null || CheckExistsFactory.get(pCondition, mEnvironment).exists(mEnvironment);
    }

    /**
     * The field SQL of a field for the step SQL at pIndex: the first one whose check exists
     * condition holds, null when there is none
     */
    protected FieldSql resolveFieldSql(ModuleStepField pField, int pIndex) {
        List<List<FieldSql>> fieldSqls = pField.getFieldSqls();
        if (FlexCommonUtils.isEmpty(fieldSqls)) {
            return null;
        }
        List<FieldSql> candidates = fieldSqls.get(pIndex < fieldSqls.size() ? pIndex : 0);
        if (candidates == null) {
            return null;
        }
        return candidates.stream().filter(f -> f != null && conditionExists(f.getCheckExistsConditionObject())).findFirst().orElse(null);
    }

    /**
     * The from clause, or the tables of the step SQL where it has none (a table's first derived
     * table whose condition holds replaces it)
     */
    protected void addStepFrom(ModuleStepSql pStepSql, List<String> pFroms, List<String> pWheres) {
        if (FlexCommonUtils.isNotEmpty(pStepSql.getFrom())) {
            pFroms.add(pStepSql.getFrom());
            return;
        }
        if (pStepSql.getStepSqlTables() != null) {
            for (ModuleStepSqlTable table : pStepSql.getStepSqlTables()) {
                String tableName = table.getCode();
                if (table.getDerivedTables() != null) {
                    for (ModuleStepSqlDerivedTable derived : table.getDerivedTables()) {
                        if (conditionExists(derived.getCheckExistsConditionObject())) {
                            tableName = FlexCommonUtils.isNotEmpty(derived.getSchema())
                                    ? derived.getSchema() + "." + derived.getObjectName() : derived.getObjectName();
                            addIfNotEmpty(pWheres, derived.getWhere());
                            break;
                        }
                    }
                }
                pFroms.add(FlexCommonUtils.isNotEmpty(table.getAlias()) ? tableName + " " + table.getAlias() : tableName);
            }
        }
    }

    /**
     * Adds an additional SQL's from and where parts to the lists
     */
    protected static void addAdditionalSql(AdditionalSql pAdditionalSql, List<String> pFroms, List<String> pWheres) {
        if (pAdditionalSql != null) {
            addIfNotEmpty(pFroms, pAdditionalSql.getFrom());
            addIfNotEmpty(pWheres, pAdditionalSql.getWhere());
        }
    }

    protected static void addIfNotEmpty(List<String> pList, String pValue) {
        if (FlexCommonUtils.isNotEmpty(pValue) && !pValue.isBlank()) {
            pList.add(pValue.trim());
        }
    }

    /**
     * select pSelect from pFroms where (pWheres[0]) and (pWheres[1]) ...
     */
    protected static String select(String pSelect, List<String> pFroms, List<String> pWheres) {
        StringBuilder sql = new StringBuilder("select ").append(pSelect).append(" from ").append(String.join(", ", pFroms));
        if (!pWheres.isEmpty()) {
            sql.append(" where ").append(String.join(" and ", pWheres.stream().map(w -> "(" + w + ")").toList()));
        }
        return sql.toString();
    }

    /**
     * Adds a keyword (e.g. "group by") in front of a clause that does not start with it
     */
    protected static String clause(String pKeyword, String pClause) {
        String clause = pClause.trim();
        return clause.toLowerCase().startsWith(pKeyword) ? clause : pKeyword + " " + clause;
    }
}
