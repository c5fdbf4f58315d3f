/*
 * Builds an Oracle SQL expression that turns a descriptive flexfield's stored segment values into
 * prompt-and-value text, one line per visible segment. All metadata comes from two queries run
 * through the injected fetch function. getSelectSql first loads the flexfield's basic row and
 * returns null when there is none. It then loads the enabled segments, grouped by context code,
 * and joins three parts with chr(10): the global segments, an optional line naming the row's
 * context, and a decode on the context column that picks that context's segment text.
 * Table-validated segments become scalar lookup subqueries with a cleaned-up where clause; other
 * segments print the column directly.
 */
package jaltenix.css.oracle.cloud.applicationSpecific.descriptiveflexfield;

import static jaltenix.css.core.util.CoreUtils.logFullMessageInChunks;
import static jaltenix.ff.common.core.utils.FlexCommonUtils.areEqual;
import static jaltenix.ff.common.core.utils.FlexCommonUtils.areNotEqual;
import static jaltenix.ff.common.core.utils.FlexCommonUtils.isEmpty;
import static jaltenix.ff.common.core.utils.FlexCommonUtils.isNotEmpty;

import jaltenix.css.oracle.cloud.applicationSpecific.WhereClauseParsingUtil;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Manages the control flow for the Select SQL Process for Oracle Cloud
 *
 */
public class DescriptiveFlexFieldSpecificTypeProcess
{
  private static final FlexLogger LOG = FlexLogger.getLogger(DescriptiveFlexFieldSpecificTypeProcess.class.getName());

  /**
   * Takes a SQL string and a row mapper and returns the mapped rows as a stream. Both metadata
   * queries go through it, so it is the only database access this class has.
   */
  private final BiFunction<String, Function<Map<String, Object>, ? extends Serializable>, Stream<? extends Serializable>> mFetchDataForSqlFunction;
  /**
   * The code reads three tokens: ":CSS_APPLICATION_SPECIFIC_DFF_CODE_OR_MEANING", ":Language" and
   * ":NLSLanguage". ":Language" is pasted into the SQL unchanged, so it must already be a valid
   * SQL expression, such as a quoted literal.
   */
  private final Map<String, String> mReplacementTokens;
  private final String mApplication;
  private final String mDescriptiveFlexFieldCode;
  private final String mAlias;
  /**
   * Not final because the constructor replaces a missing or empty token with "MEANING". Only the
   * values "CODE" and "MEANING" change how table-validated segments are rendered.
   */
  private String mCodeOrMeaning;
  private final String mSpecificContext;
  /**
   * Boolean.parseBoolean is true only for "true" in any letter case; null or any other text gives
   * false.
   */
  private final Boolean mIsTranslatable;
  
  /**
   * Per value set code, a where clause that replaces the one stored for the value set when a
   * table-validated segment builds its lookup. Any leading WHERE keyword is stripped later by
   * getSanitizedWhereClause.
   */
  private final Map<String, String> mValueSetCodeWhereClauses = Map.of(
    "PER_FREQUENCY", "WHERE lookup_type = 'FREQUENCY'",
    "ORA_HRX_US_SCHOOL_DISTRICT", "WHERE a.geography_type = 'SCHOOL_DISTRICT'"
  );

  public DescriptiveFlexFieldSpecificTypeProcess(BiFunction<String, Function<Map<String, Object>, ? extends Serializable>, Stream<? extends Serializable>> pFetchDataForSqlFunction, Map<String, String> pReplacementTokens
    , String pApplication, String pDescriptiveFlexFieldCode, String pAlias, String pSpecificContext, String pIsTranslatable)
  {
    mFetchDataForSqlFunction = pFetchDataForSqlFunction;
    mReplacementTokens = pReplacementTokens;
    mApplication = pApplication;
    mDescriptiveFlexFieldCode = pDescriptiveFlexFieldCode;
    mAlias = pAlias;
    // pReplacementTokens must not be null, because get is called on it here.
    mCodeOrMeaning = pReplacementTokens.get(":CSS_APPLICATION_SPECIFIC_DFF_CODE_OR_MEANING");
    if (isEmpty(mCodeOrMeaning))
    {
      mCodeOrMeaning = "MEANING";
    }
    mSpecificContext = pSpecificContext;
    mIsTranslatable = Boolean.parseBoolean(pIsTranslatable);
  }

  /**
   * Gets the Select SQL statement for an Oracle Cloud Application
   *
   * @return the select SQL statement
   */
  public String getSelectSql()
  {
    String methodName = "getSelectSql";
    LOG.logFinestEntering(methodName);

    // A null result means no row matched. The basic query only returns a flexfield that exists for
    // the application and has at least one enabled segment.
    DescriptiveFlexFieldBasicInfo basicInfo = fetchBasicFlexFieldInfo();
    if (basicInfo == null)
    {
      return null;
    }

    String selectStatement = getSelectStatement(basicInfo);
    // Logs the full generated SQL at fine level through logFullMessageInChunks.
    logFullMessageInChunks(methodName, String.format("[%s] DFF Select Sql: %s", mDescriptiveFlexFieldCode, selectStatement),
      LOG::logFine);

    LOG.logFinestExiting(methodName, selectStatement);
    return selectStatement;
  }

  /**
   * Builds the select statement
   *
   * @param pFlexFieldInfo The basic flexfield info
   * @return The select statement
   */
  private String getSelectStatement(DescriptiveFlexFieldBasicInfo pFlexFieldInfo)
  {
    StringBuilder sb = new StringBuilder();

    // The keys are context codes. Because the map is a HashMap, the decode branches follow hash
    // order, while each list keeps the query's sequence_number order.
    Map<String, List<DescriptiveFlexFieldContextSegment>> contextDetails = fetchContextDetailsMap(pFlexFieldInfo.getApplicationId());

    // Segments of the "Global Data Elements" context are rendered for every row, whatever the
    // row's context value.
    if (contextDetails.containsKey("Global Data Elements"))
    {
      sb.append(getSelectSqlForContextSegments(contextDetails.get("Global Data Elements")));
    }

    if (areEqual("Y", pFlexFieldInfo.getIsContextVisible()))
    {
      if (isNotEmpty(sb.toString()))
      {
        sb.append(" || chr(10) || ");
      }

      // Renders the translated context name for the row's context value and falls back to the raw
      // column value when there is no translation. The prompt and flexfield code are escaped, but
      // the language token is inserted as it is.
      sb.append(String.format(
        "'%s: ' || nvl((SELECT name FROM fnd_df_contexts_tl WHERE application_id = %s AND descriptive_flexfield_code = '%s' "
          + "AND context_code = %s.%s AND language = %s), %s.%s)", escapeLiteral(pFlexFieldInfo.getContextPrompt()),
        pFlexFieldInfo.getApplicationId(), escapeLiteral(mDescriptiveFlexFieldCode), mAlias, pFlexFieldInfo.getContextDbColumn(),
        mReplacementTokens.get(":Language"), mAlias, pFlexFieldInfo.getContextDbColumn()));
    }

    // Produces, for example, decode(t.COL ,'A', 'P1: ' || t.ATTRIBUTE1,'B', '', ''). Only the
    // branch matching the row's context value is shown, and the final '' covers unmatched
    // contexts.
    if (isNotEmpty(contextDetails))
    {
      if (isNotEmpty(sb.toString()))
      {
        sb.append(" || chr(10) || ");
      }

      sb.append(String.format("decode(%s.%s ", mAlias, pFlexFieldInfo.getContextDbColumn()));
      for (Entry<String, List<DescriptiveFlexFieldContextSegment>> context : contextDetails.entrySet())
      {
        String contextSql = getSelectSqlForContextSegments(context.getValue());
        // A context whose segments are all hidden yields empty text, which is replaced by '' so
        // the decode argument list stays well formed.
        sb.append(String.format(",'%s', %s", escapeLiteral(context.getKey()), isEmpty(contextSql) ? "''" : contextSql));
      }

      sb.append(", '')");
    }

    // This can be an empty string when there are no global segments, the context is not visible
    // and no contexts were found.
    return sb.toString();
  }
  
  /**
   * Builds the select statement for a list of Context Segment records
   *
   * @param pContextSegments The list of Context Segment records
   * @return The select statement
   */
  private String getSelectSqlForContextSegments(List<DescriptiveFlexFieldContextSegment> pContextSegments)
  {
    StringBuilder sb = new StringBuilder();

    if (isNotEmpty(pContextSegments))
    {
      for (int segmentIndex = 0; segmentIndex < pContextSegments.size(); segmentIndex++)
      {
        DescriptiveFlexFieldContextSegment segment = pContextSegments.get(segmentIndex);
        // Only an explicit "N" hides a segment. A null or any other value counts as visible. The
        // query returns N for a HIDDEN or Hidden display type.
        if (!areEqual("N", segment.getIsVisible()))
        {
          // Separators go only between rendered segments, so skipped hidden segments leave no
          // stray chr(10).
          if (sb.length() > 0)
          {
            sb.append(" || ");
            sb.append("chr(10)");
            sb.append(" || ");
          }
          // Only TABLE-validated segments may need a lookup. Every other validation type prints
          // the stored column as it is.
          if (areEqual("TABLE", segment.getValidationType()))
          {
            sb.append(getTableValidatedContextStatement(segment));
          }
          else
          {
            sb.append(getDefaultContextSelectStatement(segment));
          }
        }
      }
    }

    return sb.toString();
  }

  /**
   * Builds the select statement part for a Context Segment record
   *
   * @param segment The  Context Segment record
   * @return the select statement part for the descriptive flexfield context segment
   */
  private String getDefaultContextSelectStatement(DescriptiveFlexFieldContextSegment segment)
  {
    String result;
    String columnName = segment.getColumnName();
    String prompt = escapeLiteral(segment.getPrompt());

    // The query maps the Y, N and null flags to Yes and No. Zero fill takes precedence over the
    // date format and adds " *" to the prompt. With a maximum length of 5, a stored 42 prints as
    // 00042.
    if (areEqual("Yes", segment.getZeroFillFlag()))
    {
      result = String.format("'%s *: ' || lpad(%s.%s, '%s', '0')", prompt, mAlias, columnName,
        segment.getMaximumLength());
    }
    else if (areEqual("DATE", segment.getValueDataType()))
    {
      // The NLS date language comes from the token and defaults to AMERICAN. Surrounding single
      // quotes are removed because the value is placed inside the quoted NLS parameter string; for
      // example 'FRENCH' becomes FRENCH.
      String nlsLanguage = mReplacementTokens.get(":NLSLanguage");
      if (isEmpty(nlsLanguage))
      {
        nlsLanguage = "AMERICAN";
      }
      if (nlsLanguage.startsWith("\'") && nlsLanguage.endsWith("\'")) 
      {
        nlsLanguage = nlsLanguage.substring(1, nlsLanguage.length() - 1);
      }
      // The column text must parse as YYYY-MM-DD. It is printed as day, abbreviated month name in
      // the chosen language, and four-digit year.
      result = String.format("'%s: ' || to_char(to_date(%s.%s, 'YYYY-MM-DD'),'DD-MON-YYYY','NLS_DATE_LANGUAGE=%s')", prompt, mAlias, columnName, nlsLanguage);
    }
    else
    {
      result = String.format("'%s: ' || %s.%s", prompt, mAlias, columnName);
    }

    return result;
  }

  /**
   * Builds the select statement part for a validated Context Segment record
   *
   * @param pContextSegment The validated Context Segment record
   * @return the select statement part for the descriptive flexfield context segment
   */
  private String getTableValidatedContextStatement(DescriptiveFlexFieldContextSegment pContextSegment)
  {
    StringBuilder result = new StringBuilder();
    String parameterColumn = "";

    boolean isMeaning = areEqual("MEANING", mCodeOrMeaning);
    // A lookup is needed when an id column exists, because the stored value is then an id. It is
    // also needed in MEANING mode when a description column differs from the value column.
    // Otherwise the default rendering already shows the stored value.
    boolean isTranslationNeeded = isNotEmpty(pContextSegment.getIdColumnName())
            || (isNotEmpty(pContextSegment.getDescriptionColumnName())
                   && isMeaning
                   && areNotEqual(pContextSegment.getDescriptionColumnName(), pContextSegment.getValueColumnName()));

    if (isTranslationNeeded)
    {
      String selectColumn;
      // In CODE mode the value column is shown even when the stored value is matched through the
      // id column.
      if (areEqual("CODE", mCodeOrMeaning))
      {
        selectColumn = pContextSegment.getValueColumnName();
      }
      else if (isNotEmpty(pContextSegment.getDescriptionColumnName()))
      {
        // If the description is null, nvl falls back to the value column.
        selectColumn = String.format("nvl(%s, %s)", pContextSegment.getDescriptionColumnName(),
          pContextSegment.getValueColumnName());
      }
      else
      {
        selectColumn = pContextSegment.getValueColumnName();
      }
      // The row's stored segment value is compared with the id column when there is one, and with
      // the value column otherwise.
      if (isNotEmpty(pContextSegment.getIdColumnName()))
      {
        parameterColumn = pContextSegment.getIdColumnName();
      }
      else
      {
        parameterColumn = pContextSegment.getValueColumnName();
      }

      // The outer nvl falls back to the raw stored column when the lookup finds no row.
      result.append(String.format("'%s: ' || nvl((SELECT ", escapeLiteral(pContextSegment.getPrompt())));
      if (areEqual("Yes", pContextSegment.getZeroFillFlag()))
      {
        result.append(String.format("lpad(%s, %s, '0')", selectColumn, pContextSegment.getMaximumLength()));
      }
      else
      {
        // to_char makes both branches return text, matching the string concatenation around them.
        result.append(String.format("to_char(%s)", selectColumn));
      }
      // The where clause is wrapped in parentheses so that OR conditions inside it cannot escape
      // the AND conditions appended after it.
      result.append(String.format("FROM %s WHERE (%s)", pContextSegment.getFromClause(),
        getSanitizedWhereClause( mValueSetCodeWhereClauses.getOrDefault(pContextSegment.getValueSetCode(), pContextSegment.getWhereClause()))));
      if (areEqual("ROWID", parameterColumn))
      {
        // A ROWID id column is converted with rowidtochar so it can be compared with the text
        // stored in the segment column.
        result.append(String.format(" AND rowidtochar(%s) = %s.%s", parameterColumn, mAlias, pContextSegment.getColumnName()));
      }
      else
      {
        result.append(
          String.format(" AND to_char(%s) = %s.%s", parameterColumn, mAlias, pContextSegment.getColumnName()));
      }
      // rownum = 1 keeps the scalar subquery to at most one row, since Oracle raises an error when
      // a scalar subquery returns more than one.
      result.append(String.format(" AND rownum = 1), %s.%s)", mAlias, pContextSegment.getColumnName()));
    }
    else
    {
      result.append(getDefaultContextSelectStatement(pContextSegment));
    }

    return result.toString();
  }

  /**
   * Verifies the where clause passed from the database and updates values as needed.
   *
   * @param pWhere The where clause passed from the database
   * @return the where clause statement for the descriptive flexfield context segment
   */
  private String getSanitizedWhereClause(String pWhere)
  {
    if (isEmpty(pWhere))
    {
      // "1 = 1" keeps the caller's "WHERE (...)" valid when no clause is defined.
      return "1 = 1";
    }

    String where = pWhere.trim();

    // A clause that starts with AND gets "1 = 1" in front so it can stand alone; "AND x = 1"
    // becomes "1 = 1 AND x = 1".
    if (where.toLowerCase().startsWith("and"))
    {
      where = String.format("1 = 1 %s", where);
    }

    // This uppercase copy is taken once, before the replacements below. Every later contains check
    // tests this copy, not the replaced text.
    String uppercaseWhere = where.toUpperCase();

    // $FLEX$ references are replaced case-insensitively with a bind-style placeholder name.
    if (uppercaseWhere.contains("$FLEX$"))
    {
      where = where.replaceAll("(?i)\\$flex\\$", ":CSS_INVALID_BIND_PARAM_FLEX");
    }
    if (uppercaseWhere.contains("$PROFILES.GL_SET_OF_BKS_ID"))
    {
      where = where.replaceAll("(?i)\\$PROFILES.GL_SET_OF_BKS_ID", ":CSS_INVALID_BIND_PARAM_PROFILES");
    }

    // The clause is handed to WhereClauseParsingUtil only when it contains a colon, a question
    // mark or a double dash.
    if (uppercaseWhere.contains(":") || uppercaseWhere.contains("?") || uppercaseWhere.contains("--"))
    {
      where = WhereClauseParsingUtil.removeParameterizedStatementsFromWhereClause(where);
    }

    // The leading WHERE keyword is removed because the caller already writes WHERE; "WHERE
    // lookup_type = 'X'" becomes "lookup_type = 'X'".
    if (where.toLowerCase().trim().startsWith("where"))
    {
      where = where.substring(5).trim();
    }

    // Replace the session id lookup with a query against fnd_sessions
    where = where.replace("USERENV('SESSIONID')", "(SELECT max(session_id) FROM fnd_sessions)");

    return where;
  }

  /**
   * Getter for the basic DFF info
   *
   * @return the basic DFF info
   */
  private DescriptiveFlexFieldBasicInfo fetchBasicFlexFieldInfo()
  {
    String basicFlexFieldInfoSQL = getBasicDFFInfoSql();

    // The rows are collected into a list, and only the first one is used.
    var basicFlexFieldInfo = mFetchDataForSqlFunction.apply(basicFlexFieldInfoSQL, DescriptiveFlexFieldBasicInfo::new)
                                                     .toList();
    // The cast is needed because the stream's elements are typed only as Serializable.
    return isNotEmpty(basicFlexFieldInfo) ? (DescriptiveFlexFieldBasicInfo) basicFlexFieldInfo.get(0) : null;
  }

  /**
   * Getter for the map of Context Segment records from a Descriptive Flex Field
   *
   * @param pApplicationId The application Id
   * @return The map of Context Segment records from a Descriptive Flex Field
   */
  private Map<String, List<DescriptiveFlexFieldContextSegment>> fetchContextDetailsMap(String pApplicationId)
  {
    Map<String, List<DescriptiveFlexFieldContextSegment>> result = new HashMap<>();

    // This unchecked cast relies on the DescriptiveFlexFieldContextSegment::new mapper producing
    // every element.
    Stream<DescriptiveFlexFieldContextSegment> segments = (Stream<DescriptiveFlexFieldContextSegment>) mFetchDataForSqlFunction.apply(
      getContextDetailsSql(pApplicationId), DescriptiveFlexFieldContextSegment::new);

    if (segments != null)
    {
      // A null stream leaves the map empty. Grouping keeps the stream order inside each context's
      // list.
      segments.forEach(segment -> result.computeIfAbsent(segment.getContextCode(), key -> new ArrayList<>()).add(segment));
    }

    return result;
  }

  /**
   * Getter for the basic DFF info SQL
   *
   * @return The basic DFF info SQL
   */
  private String getBasicDFFInfoSql()
  {
    // Returns one row per matching flexfield, application and enabled segment. The context prompt
    // comes from the US translation, or 'XXX' when there is none. is_context_visible is N when the
    // context segment is hidden and otherwise its enabled flag. has_context_segment is Y when any
    // context other than the global and context-data ones has an enabled segment.
    return String.format(
      "SELECT fdf.deployment_status\n," + "      fdf.descriptive_flexfield_code\n," + "      fdf.delimiter\n,"
        + "      fa.application_short_name\n," + "      fa.application_id\n,"
        + "      nvl(fdst.prompt,'XXX') context_prompt\n,"
        + "      (SELECT decode(fds.display_type, 'HIDDEN', 'N', 'Hidden', 'N', fds.enabled_flag)\n"
        + "        FROM   fnd_df_segments_b  fds\n"
        + "        WHERE  fds.application_id = fdf.application_id\n"
        + "        AND    fds.descriptive_flexfield_code = fdf.descriptive_flexfield_code\n"
        + "        AND    fds.context_code = 'Context Data Element'\n"
        + "        AND    fds.segment_code = 'Context Segment')  is_context_visible\n,"
        + "      (SELECT fds.column_name\n" + "        FROM   fnd_df_segments_b  fds\n"
        + "        WHERE  fds.application_id = fdf.application_id\n"
        + "        AND    fds.descriptive_flexfield_code = fdf.descriptive_flexfield_code\n"
        + "        AND    fds.context_code = 'Context Data Element'\n"
        + "        AND    fds.segment_code = 'Context Segment')  context_db_column\n,"
        + "      decode((SELECT count(*)\n" + "               FROM   fnd_df_segments_b  fds\n"
        + "               ,      fnd_df_contexts_b  fdc\n" + "               WHERE  fdc.application_id = fdf.application_id\n"
        + "               AND    fdc.descriptive_flexfield_code = fdf.descriptive_flexfield_code\n"
        + "               AND    fdc.context_code NOT IN ('Global Data Elements','Context Data Element')\n"
        + "               AND    fds.application_id = fdc.application_id\n"
        + "               AND    fds.descriptive_flexfield_code = fdc.descriptive_flexfield_code\n"
        + "               AND    fds.context_code = fdc.context_code\n"
        + "               AND    fds.enabled_flag = 'Y'),0,'N','Y') has_context_segment\n"
        + "FROM   fnd_application fa\n" + ",      fnd_df_segments_tl    fdst\n"
        + ",      fnd_df_flexfields_b   fdf\n" + "WHERE  fa.application_short_name = '%s'\n"
        + "AND    fdf.application_id = fa.application_id\n"
        + "AND    fdf.descriptive_flexfield_code = '%s'\n"
        + "AND    fdst.application_id(+) = fdf.application_id\n"
        + "AND    fdst.descriptive_flexfield_code(+) = fdf.descriptive_flexfield_code\n"
        + "AND    fdst.context_code(+) = 'Context Data Element'\n" + "AND    fdst.language(+) = 'US'\n"
        + "AND EXISTS (SELECT 'y'\n" + "            FROM   fnd_df_segments_b  fds\n"
        + "            WHERE  fds.application_id = fdf.application_id\n"
        + "            AND    fds.descriptive_flexfield_code = fdf.descriptive_flexfield_code\n"
        + "            AND    fds.enabled_flag = 'Y')\n", escapeLiteral(mApplication),
      escapeLiteral(mDescriptiveFlexFieldCode));
  }

  /**
   * Doubles single quotes so the value can be placed inside a quoted SQL string literal
   *
   * @param pValue The value to place inside a string literal
   * @return The value with single quotes doubled
   */
  private static String escapeLiteral(String pValue)
  {
    // Null passes through unchanged, and String.format then prints it as "null". For example,
    // O'Brien becomes O''Brien.
    return pValue == null ? null : pValue.replace("'", "''");
  }

  /**
   * Getter for the context details SQL
   *
   * @param pApplicationId The application Id
   * @return The context details SQL
   */
  private String getContextDetailsSql(String pApplicationId)
  {
    // Returns one row per enabled segment outside 'Context Data Element', with its prompt in the
    // :Language token's language. Value set and table columns are outer-joined, so unvalidated
    // segments still appear with nulls. mSpecificContext is inserted into the IN list unchanged,
    // so it must already be a quoted, comma-separated list. The translatable filter is added only
    // when mIsTranslatable is true.
    return String.format(
      "SELECT fds.context_code\n" +
        ",      fds.column_name\n" + ",      decode(fds.display_type, 'HIDDEN', 'N', 'Hidden', 'N', 'Y') is_visible\n" +
        ",      fdst.prompt\n" + ",      fvvte.value_column_name\n" + ",      fvvte.from_clause\n" +
        ",      fvvte.where_clause\n" + ",      fvvte.id_column_name\n" + ",      fvvte.description_column_name\n" +
        ",      fvvs.validation_type\n" + ",      fvvs.maximum_length\n" +
        ",      decode(fvvs.zero_fill_flag,'Y','Yes','N','No',null,'No',fvvs.zero_fill_flag) zero_fill_flag\n" +
        ",      fvvs.value_set_code\n" + ",      fvvs.value_data_type\n" + ",      fds.uom_class\n" +
        "FROM   fnd_vs_value_sets      fvvs\n" + ",      fnd_vs_vt_table_ext   fvvte\n" + ",      fnd_df_contexts_b            fdc\n" +
        ",      fnd_df_segments_tl      fdst\n" + ",      fnd_df_segments_b      fds\n" +
        "WHERE  fds.application_id = %s\n" + "AND    fds.descriptive_flexfield_code = '%s'\n" +
        "AND    fds.context_Code != 'Context Data Element'\n" + "AND    fds.enabled_flag = 'Y'\n" +
        "AND    fdst.application_id = fds.application_id\n" +
        "AND    fdst.descriptive_flexfield_code = fds.descriptive_flexfield_code\n" +
        "AND    fdst.context_code = fds.context_code\n" + "AND    fdst.segment_code = fds.segment_code\n" +
        "AND    fdst.language = %s\n" + "AND    fdc.application_id(+) = fds.application_id\n" +
        "AND    fdc.descriptive_flexfield_code(+) = fds.descriptive_flexfield_code\n" +
        "AND    fdc.context_Code(+) = fds.context_Code\n" + "AND    fvvs.value_set_id(+) = fds.value_set_id\n" +
        "AND    fvvte.value_set_id(+) = fvvs.value_set_id\n" + "%s\n" + "%s\n" +
        "ORDER BY fds.context_code, fds.sequence_number\n", pApplicationId, escapeLiteral(mDescriptiveFlexFieldCode), mReplacementTokens.get(":Language"),
        isNotEmpty(mSpecificContext) ? String.format("AND   fds.context_code IN (%s)", mSpecificContext) : "",
        mIsTranslatable ? "AND   fdc.translatable_flag = 'Y'" : ""
    );
  }

}
