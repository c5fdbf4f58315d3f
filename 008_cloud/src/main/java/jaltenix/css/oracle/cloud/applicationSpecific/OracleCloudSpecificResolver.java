/*
 * Builds the SQL select expression for a field whose value comes from an Oracle Cloud descriptive
 * flexfield, key flexfield or value set. The config's code/value parameter list is flattened into
 * a map. Flexfield types are handed to their process classes, which receive the caller's
 * replacement tokens. Value sets are resolved here: the value set definition is looked up through
 * the caller's fetch function, and an nvl subquery is built that translates the column's id into
 * its value. The fetch function takes an SQL text and a row mapper and returns a stream of mapped
 * rows.
 */
package jaltenix.css.oracle.cloud.applicationSpecific;

import jaltenix.css.core.metadata.pojo.ApplicationSpecificConfig;
import jaltenix.css.core.metadata.pojo.CSSCodeValue;
import jaltenix.css.oracle.cloud.applicationSpecific.descriptiveflexfield.DescriptiveFlexFieldSpecificTypeProcess;
import jaltenix.css.oracle.cloud.applicationSpecific.keyflexfield.KeyFlexFieldSpecificTypeProcess;
import jaltenix.css.oracle.cloud.pojo.SQLResultRow;
import jaltenix.css.oracle.cloud.pojo.ValueSetCodeSql;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Turns the application specific configuration of a field into the select SQL for Oracle Cloud.
 * The type names the kind of object, the parameters its details:
 * <ul>
 *   <li>DESCRIPTIVE_FLEXFIELD: APPLICATION, FLEXFIELD_CODE, ALIAS, SPECIFIC_CONTEXT, IS_TRANSLATABLE</li>
 *   <li>KEY_FLEXFIELD: FLEXFIELD_CODE, ALIAS, STRUCTURE_COLUMN</li>
 *   <li>VALUE_SET: VALUE_SET_CODE, ALIAS, COLUMN (the column that holds the value set id or value)</li>
 * </ul>
 */
public class OracleCloudSpecificResolver
{
  /**
   * Used only for the finest-level entry and exit logging in resolve.
   */
  private static final FlexLogger LOG = FlexLogger.getLogger(OracleCloudSpecificResolver.class.getName());

  /**
   * The three type names are the case labels of the switch in resolve and must match
   * ApplicationSpecificConfig.getType exactly, including case.
   */
  public static final String TYPE_DESCRIPTIVE_FLEXFIELD = "DESCRIPTIVE_FLEXFIELD";
  public static final String TYPE_KEY_FLEXFIELD = "KEY_FLEXFIELD";
  public static final String TYPE_VALUE_SET = "VALUE_SET";

  /**
   * Only static methods exist, so no instance is ever built.
   */
  private OracleCloudSpecificResolver()
  {
  }

  /**
   * A parameter missing from the config reaches the process classes as null. An unknown type
   * throws FlexRuntimeException, and a null type makes the string switch throw
   * NullPointerException before any case runs.
   */
  public static String resolve(ApplicationSpecificConfig pConfig,
                               BiFunction<String, Function<Map<String, Object>, ? extends Serializable>, Stream<? extends Serializable>> pFetchDataForSqlFunction,
                               Map<String, String> pReplacementTokens)
  {
    String methodName = "resolve";
    LOG.logFinestEntering(methodName, pConfig.getType());
    Map<String, String> params = toParameterMap(pConfig.getParameters());
    String sql = switch (pConfig.getType())
    {
      case TYPE_DESCRIPTIVE_FLEXFIELD -> new DescriptiveFlexFieldSpecificTypeProcess(pFetchDataForSqlFunction, pReplacementTokens,
                                                                                    params.get("APPLICATION"),
                                                                                    params.get("FLEXFIELD_CODE"),
                                                                                    params.get("ALIAS"),
                                                                                    params.get("SPECIFIC_CONTEXT"),
                                                                                    params.get("IS_TRANSLATABLE")).getSelectSql();
      // The argument order differs from the descriptive case: the replacement tokens come last.
      case TYPE_KEY_FLEXFIELD -> new KeyFlexFieldSpecificTypeProcess(pFetchDataForSqlFunction,
                                                                    params.get("FLEXFIELD_CODE"),
                                                                    params.get("ALIAS"),
                                                                    params.get("STRUCTURE_COLUMN"),
                                                                    pReplacementTokens).getSelectSql();
      // The value set path takes no replacement tokens; only the fetch function and three
      // parameters are used.
      case TYPE_VALUE_SET -> getValueSetSelectSql(pFetchDataForSqlFunction, params.get("VALUE_SET_CODE"),
                                                  params.get("ALIAS"), params.get("COLUMN"));
      default -> throw new FlexRuntimeException(String.format("Unknown application specific type %s", pConfig.getType()));
    };
    LOG.logFinestExiting(methodName, sql);
    return sql;
  }

  /**
   * A null list gives an empty map, so every lookup in resolve yields null. When a code appears
   * twice, the later entry wins. Values are stored through toString, and a null value stays null.
   */
  private static Map<String, String> toParameterMap(List<CSSCodeValue> pParameters)
  {
    Map<String, String> params = new HashMap<>();
    if (pParameters != null)
    {
      for (CSSCodeValue param : pParameters)
      {
        Serializable value = param.getValue();
        params.put(param.getCode(), value == null ? null : value.toString());
      }
    }
    return params;
  }

  /**
   * Looks up how the value set is validated and selects the value that the column's id stands for,
   * falling back to the column itself when the value set has no table or no row matches.
   */
  private static String getValueSetSelectSql(BiFunction<String, Function<Map<String, Object>, ? extends Serializable>, Stream<? extends Serializable>> pFetchDataForSqlFunction,
                                             String pValueSetCode, String pAlias, String pColumn)
  {
    // Single quotes in the code are doubled so that the code stays inside the SQL literal. A null
    // code is formatted as the text null.
    String sql = String.format("""
            SELECT fvvs.value_set_code
            ,      fvvte.value_column_name
            ,      fvvte.id_column_name
            ,      fvvte.from_clause
            ,      fvvte.where_clause
            FROM   fnd_vs_value_sets      fvvs
            ,      fnd_vs_vt_table_ext    fvvte
            WHERE  fvvs.value_set_code = '%s'
            AND    fvvte.value_set_id = fvvs.value_set_id
            """, pValueSetCode == null ? null : pValueSetCode.replace("'", "''"));
    // Only the first row is used; the attribute names are the upper-case forms of the selected
    // columns. With no row at all, valueSetSql stays null.
    ValueSetCodeSql valueSetSql = pFetchDataForSqlFunction.apply(sql, SQLResultRow::new)
            .map(row -> (SQLResultRow) row)
            .map(row -> new ValueSetCodeSql((String) row.getAttributeValue("VALUE_SET_CODE"),
                                            (String) row.getAttributeValue("VALUE_COLUMN_NAME"),
                                            (String) row.getAttributeValue("ID_COLUMN_NAME"),
                                            (String) row.getAttributeValue("FROM_CLAUSE"),
                                            (String) row.getAttributeValue("WHERE_CLAUSE")))
            .findFirst().orElse(null);
    // For example, alias "a" and column "c" give "a.c", which is also the fallback value.
    String column = String.format("%s.%s", pAlias, pColumn);
    // A value set with no table row, or with a table row that has no from clause, cannot be looked
    // up, so the raw column is returned.
    if (valueSetSql == null || valueSetSql.fromClause() == null)
    {
      return column;
    }
    // A leading WHERE kept by WhereClauseParsingUtil is removed next, because the format below
    // adds its own WHERE. For example, "WHERE x = :p AND y = 1" becomes "WHERE y = 1" and then "y
    // = 1".
    String where = valueSetSql.whereClause() == null ? "1 = 1"
            : WhereClauseParsingUtil.removeParameterizedStatementsFromWhereClause(valueSetSql.whereClause()).trim();
    if (where.toLowerCase().startsWith("where"))
    {
      where = where.substring(5).trim();
    }
    // Without an id column, the value column itself is matched against the field's column.
    String idColumn = valueSetSql.idColumnName() != null ? valueSetSql.idColumnName() : valueSetSql.valueColumnName();
    // With value column V, from T, the where "y = 1" and column a.c, this gives nvl((SELECT
    // to_char(V) FROM T WHERE (y = 1) AND to_char(V) = to_char(a.c) AND rownum = 1), a.c). to_char
    // makes both sides compare as text, rownum = 1 keeps the subquery to at most one row, and nvl
    // returns a.c when no row matches.
    return String.format("nvl((SELECT to_char(%s) FROM %s WHERE (%s) AND to_char(%s) = to_char(%s) AND rownum = 1), %s)",
                         valueSetSql.valueColumnName(), valueSetSql.fromClause(), where, idColumn, column, column);
  }
}
