/*
 * Appends conditions built from a list of GraphQL filter objects to an existing
 * FlexDBQueryCriteria. generate first drops where clauses that lack a required value, then sends
 * each remaining where down one of three paths: the TAG path, a subquery path for wheres that
 * carry nested criteria, or a value path. On the value path the text value is converted to
 * column-typed values, and the number of values picks the single-value, multi-value or no-value
 * method; each of those switches on the where type. Filters joined by or are wrapped in one
 * parenthesised group so their wheres stay together. The instance keeps an alias counter that
 * keeps growing across calls, so generated-query subqueries get distinct aliases.
 */
package jaltenix.core.dataaccess.graphql.execution;

import jaltenix.core.dataaccess.graphql.FlexGraphQLException;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.interfaces.TableColumnGetter;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlFilter;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlWhere;
import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.core.dataaccess.graphql.schema.enums.WhereTypeEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBGeneratedQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Class that is responsible for generating the query criteria for a given graph query. This class looks at the args of a graph query and
 * based on the args, uses the base criteria as a starting point to build out the query criteria.
 * 
 */
public class QueryCriteriaGenerator
{
    private static final String CLZ_NAM = QueryCriteriaGenerator.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Used only when a nested FlexDBGeneratedQuery is inlined as a subquery, giving aliases NQ1,
     * NQ2 and so on. It is never reset, so aliases stay distinct across every generate call made
     * on the same instance.
     */
    private int mAliasCounter = 1;

    /**
     * Resolves a where's field name to a column. A null result makes generateWherePart throw,
     * including for wheres that only carry nested criteria.
     */
    private final TableColumnGetter mColGetter;
    /**
     * May be null; in that case TAG wheres are skipped and add no condition.
     */
    private final BaseJDBCGraph mGraph;

    /**
     * Creates an instance of this object with the specified table column getter
     *
     * @param pGraph
     *     the graph whose security object type is used for tag filters.
     * @param pColGetter
     *     the table column getter
     */
    public QueryCriteriaGenerator(BaseJDBCGraph pGraph, TableColumnGetter pColGetter)
    {
        mColGetter = pColGetter;
        mGraph = pGraph;
    }

    /**
     * Generates the criteria based on a given arg list. Where objects with nested criteria are added as subqueries.
     * 
     * @param pFilterArg
     *            the filter arg to use to build the query criteria
     * @param pCriteria
     *            the original criteria to use as a base. If the original criteria already has where statements in it, the generated
     *            statements are appended to them.
     * @return the generated query criteria
     * @throws FlexGraphQLException
     *             if a problem occurred while generating the criteria including an invalid field.
     */
    public FlexDBQueryCriteria generate(List<GraphqlFilter> pFilterArg, FlexDBQueryCriteria pCriteria) throws FlexGraphQLException
    {
        String methodName = "generate";
        LOG.logFinerEntering(methodName, new Object[] {pFilterArg, pCriteria});

        // The base criteria is handed back as passed in, with no conditions appended.
        if (FlexCommonUtils.isEmpty(pFilterArg))
        {
            LOG.logFinerExiting(methodName, pCriteria);
            return pCriteria;
        }

        // Filtering comes first so that a filter whose wheres all lack values is dropped entirely,
        // and no empty parenthesis group is opened for it below.
        List<GraphqlFilter> filters = getValidFilterObjects(pFilterArg);

        for (GraphqlFilter filter : filters)
        {
            // The group is opened with andStartParentheses and the wheres inside it are joined
            // with or, so the whole group is and-joined to earlier conditions. With an existing
            // condition A and an or-filter holding wheres B and C, this gives A and (B or C).
            if (FilterJoinEnum.or.equals(filter.getJoinBy()))
            {
                pCriteria.andStartParentheses();
            }

            for (GraphqlWhere where : filter.getWhere())
            {
                LOG.logFinest(methodName, "Processing where {0}", new Object[] {where});

                // TAG is compared case-sensitively and never goes through the column getter, so it
                // cannot raise the field-not-found error.
                if (where.getField().equals("TAG"))
                {
                    generateTagWherePart(where, pCriteria, filter.getJoinBy());
                }
                else
                {
                    generateWherePart(where, pCriteria, filter.getJoinBy());
                }
            }

            // Closes the group opened above for this same filter; skipping this would leave the
            // parentheses unbalanced.
            if (FilterJoinEnum.or.equals(filter.getJoinBy()))
            {
                pCriteria.endParentheses();
            }
        }

        LOG.logFinerExiting(methodName, pCriteria);

        return pCriteria;
    }

    /**
     * Mutates the given filters through setWhere and returns those same objects rather than
     * copies. A where is dropped only when all four conditions hold: its value is empty, its type
     * reports isNeedsValue, it has no nested criteria and it has no inner where.
     */
    private List<GraphqlFilter> getValidFilterObjects(List<GraphqlFilter> pFilters)
    {
        String methodName = "getValidFilterObjects";

        LOG.logFinestEntering(methodName, new Object[] {pFilters});

        List<GraphqlFilter> validFilters = new ArrayList<GraphqlFilter>();

        for (GraphqlFilter filter : pFilters)
        {
            List<GraphqlWhere> validWhereClauses = new ArrayList<GraphqlWhere>();

            for (GraphqlWhere where : filter.getWhere())
            {
                // An eq where with an empty value and no subquery is dropped with a warning. A
                // type whose isNeedsValue is false is kept without a value and later reaches
                // parseNoValue.
                if (!FlexCommonUtils.isNotEmpty(where.getValue()) && where.getType().isNeedsValue() && where.getNestedCriteria() == null && where.getInnerWhere() == null)
                {
                    LOG.logWarning(methodName, "Ignoring where clause {0} since no value was found", new Object[] {where});
                }
                else
                {
                    validWhereClauses.add(where);
                }
            }

            // A filter left with no wheres is left out of the result instead of being kept with an
            // empty where list.
            if (!validWhereClauses.isEmpty())
            {
                filter.setWhere(validWhereClauses);
                validFilters.add(filter);
            }
        }

        LOG.logFinestExiting(methodName, validFilters);

        return validFilters;
    }

    /**
     * Adds a tag condition only when three things hold: the criteria is defined on a FlexDBTable,
     * a graph was supplied, and the table has exactly one primary key column. If any of these
     * fails, for example with a composite key, the where is ignored without an error.
     */
    private void generateTagWherePart(GraphqlWhere pWhere, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinBy)
    {
        FlexJDBCDef def = pCriteria.getDef();
        if (def instanceof FlexDBTable)
        {
            if (mGraph != null)
            {
                List<FlexDBColumn> primaryKeyCols = ((FlexDBTable)def).getPrimaryKeyColumns();
                if (primaryKeyCols.size() == 1)
                {
                    // Splits on commas and trims each part, so "red, blue" becomes the tags red
                    // and blue.
                    List<String> tags = Arrays.stream(pWhere.getValue().split(",")).map(tag -> tag.trim()).collect(Collectors.toList());
                    // Any join other than and, including null, falls through to orHasTags.
                    if (pJoinBy == FilterJoinEnum.and)
                    {
                        pCriteria.andHasTags(tags, mGraph.getSecurityObjectType(), primaryKeyCols.get(0).getAttributeIndex());
                    }
                    else
                    {
                        pCriteria.orHasTags(tags, mGraph.getSecurityObjectType(), primaryKeyCols.get(0).getAttributeIndex());
                    }
                }
            }
        }
    }

    private void generateWherePart(GraphqlWhere pWhere, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinBy)
    {
        String methodName = "generateWherePart";

        // The field is resolved before either subquery branch runs, so even subquery wheres must
        // name a known field.
        FlexDBColumn field = mColGetter.get(pWhere.getField());
        if (field == null)
        {
            throw new FlexGraphQLException("Field " + pWhere.getField() + " not found", "FDGQL_INVALID_INPUT_ARG");
        }

        // The presence of an inner where selects this branch, but the subquery itself is built
        // from the where's nested criteria, whose definition must be a FlexDBTable for the cast
        // below.
        if (pWhere.getInnerWhere() != null)
        {
            FlexDBQueryCriteria crit = pWhere.getNestedCriteria();

            // The table is always qualified with the schema FD, and the nested criteria's where
            // text follows the table name.
            String innerFrom = String.format("FD.%s %s", ((FlexDBTable)crit.getDef()).getTableName(), crit.getWhere());
            // Only eq yields in; every other where type yields not in.
            String inType = (pWhere.getType() == WhereTypeEnum.eq) ? "in" : "not in";
            // For a column STATUS and a table ORDERS with eq, this produces STATUS in (select
            // STATUS from FD.ORDERS followed by the nested where text).
            String genericWhere = String.format("%s %s (select %s from %s)", field.getColumnName(), inType, field.getColumnName(), innerFrom);

            if (FilterJoinEnum.and == pJoinBy)
            {
                // The nested criteria's parameters and their bind values are passed along so the
                // placeholders inside the subquery text get bound, in the order of getParams.
                pCriteria.andGeneric(genericWhere, crit.getParams(), getBindValues(crit));
            }
            else
            {
                pCriteria.orGeneric(genericWhere, crit.getParams(), getBindValues(crit));
            }

            return;
        }

        // This branch compares the where's join source keys with the subquery's target keys, for
        // example (A, B) in (select X, Y from ...).
        if (pWhere.getNestedCriteria() != null)
        {
            LOG.logFine(methodName, "Found nested query for field {0}", new Object[] {field.getAttributeName()});

            FlexDBQueryCriteria crit = pWhere.getNestedCriteria();

            String innerFrom = null;

            // A table-based subquery uses its own schema name plus the nested where text.
            if (crit.getDef() instanceof FlexDBTable)
            {
                innerFrom = String.format("%s.%s %s", ((FlexDBTable)crit.getDef()).getSchemaName(), ((FlexDBTable)crit.getDef()).getTableName(), crit.getWhere());
            }
            else if (crit.getDef() instanceof FlexDBGeneratedQuery)
            {
                // The post-increment uses the current counter and then advances it. The first
                // generated query becomes (sql) NQ1 and the next one NQ2.
                innerFrom = String.format("(%s) NQ%s", ((FlexDBGeneratedQuery)crit.getDef()).getSQLString(), (mAliasCounter++));
            }

            // nested query
            String genericWhere = String.format("(%s) in (select %s from %s)", pWhere.getJoinKey().getSourceKeys(), pWhere.getJoinKey().getTargetKeys(),
                    innerFrom);

            if (FilterJoinEnum.and == pJoinBy)
            {
                pCriteria.andGeneric(genericWhere, crit.getParams(), getBindValues(crit));
            }
            else
            {
                pCriteria.orGeneric(genericWhere, crit.getParams(), getBindValues(crit));
            }

            return;
        }

        // Value path: reached only when the where has neither an inner where nor nested criteria.
        int fieldIndex = field.getAttributeIndex();
        // The value "a, b" yields two values and goes to parseMultiValue. An empty or null value
        // yields none and goes to parseNoValue.
        List<Serializable> values = convertColumnValue(field, pWhere.getValue(), pWhere.getType());

        LOG.logFinest(methodName, "Found field {0} and parsed value {1}", new Object[] {field.getAttributeName(), values});

        if (values.size() == 1)
        {
            parseSingleValue(values.get(0), pWhere.getType(), fieldIndex, pCriteria, pJoinBy);
        }
        else if (values.size() > 1)
        {
            parseMultiValue(values, pWhere.getType(), fieldIndex, pCriteria, pJoinBy);
        }
        else
        {
            parseNoValue(pWhere.getType(), fieldIndex, pCriteria, pJoinBy);
        }
    }

    /**
     * Builds the bind list in the same order as getParams so each value lines up with its
     * placeholder. Each value is looked up by the column's attribute name and cast to
     * Serializable.
     */
    private List<Serializable> getBindValues(FlexDBQueryCriteria pCriteria)
    {
        List<Serializable> values = new ArrayList<Serializable>();

        for (FlexDBColumn col : pCriteria.getParams())
        {
            values.add((Serializable)pCriteria.getParameterValues().get(col.getAttributeName()));
        }

        return values;
    }

    private String[] stringArray(List<Serializable> pValues)
    {
        List<String> strList = new ArrayList<String>();

        for (Serializable v : pValues)
        {
            // String concatenation turns a null entry into the text null and anything else into
            // its toString form; a Long 5 becomes "5".
            strList.add("" + v);
        }

        return strList.toArray(new String[0]);
    }

    /**
     * Adjusts the given query criteria based on the attribute to modify, the where type, and the given arguments.
     * 
     * @param pValues
     *            the values of the incoming where clause. Should only have more than one value if the above where type can handle multiple
     *            values.
     * @param pWhereType
     *            the where type to use to modify the query criteria.
     * @param pAttributeIndex
     *            the attribute being modified in the query criteria.
     * @param pCriteria
     *            the query criteria to alter based on the given input.
     * @throws FlexGraphQLException
     *             if the given where type is not valid for multiple value and the given values exceeds a size of 1.
     */
    protected void parseMultiValue(List<Serializable> pValues, WhereTypeEnum pWhereType, Integer pAttributeIndex, FlexDBQueryCriteria pCriteria,
            FilterJoinEnum pJoinEnum) throws FlexGraphQLException
    {
        String methodName = "parseMultiValue";
        LOG.logInfoEntering(methodName, new Object[] {pValues, pWhereType, pAttributeIndex});

        // The switch has no default, so a where type not named here adds no condition and raises
        // no error.
        switch (pWhereType)
        {
            // All values go into one IN list on the column, so "a,b,c" matches any of the three.
            case eq:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andIN(pAttributeIndex, pValues.toArray());
                }
                else
                {
                    pCriteria.orIN(pAttributeIndex, pValues.toArray());
                }
            break;

            case eqi:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    // Only the first value's type decides between a case-insensitive IN and a
                    // plain IN. Values convertColumnValue builds for one column share a type, so
                    // checking the first one covers the list.
                    if (pValues.get(0) instanceof String)
                    {
                        pCriteria.andINIgnoreCase(pAttributeIndex, stringArray(pValues));
                    }
                    else
                    {
                        pCriteria.andIN(pAttributeIndex, pValues.toArray());
                    }
                }
                else
                {
                    if (pValues.get(0) instanceof String)
                    {
                        pCriteria.orINIgnoreCase(pAttributeIndex, stringArray(pValues));
                    }
                    else
                    {
                        pCriteria.orIN(pAttributeIndex, pValues.toArray());
                    }
                }
            break;

            // The NOT IN is grouped with an or-joined blank check, so rows whose column is blank
            // also match. With "a,b" this gives (col not in (a, b) or col blank).
            case ne:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andStartParentheses();
                    pCriteria.andNotIN(pAttributeIndex, pValues.toArray());
                }
                else
                {
                    pCriteria.orStartParentheses();
                    pCriteria.orNotIN(pAttributeIndex, pValues.toArray());
                }

                // This check and the close below run for both joins, and they must come after the
                // group is opened so the blank test stays inside the parentheses.
                pCriteria.orIsBlank(pAttributeIndex);
                pCriteria.endParentheses();
            break;

            // start, end, inc and inci pass every value in string form to the multi-value variant
            // of their condition.
            case start:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andStartsWithMultiValue(pAttributeIndex, stringArray(pValues));
                }
                else
                {
                    pCriteria.orStartsWithMultiValue(pAttributeIndex, stringArray(pValues));
                }
            break;

            case end:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andEndsWithMultiValue(pAttributeIndex, stringArray(pValues));
                }
                else
                {
                    pCriteria.orEndsWithMultiValue(pAttributeIndex, stringArray(pValues));
                }
            break;

            // gt, lt and rel accept exactly one value, and empty and nempty accept none, so more
            // than one value is rejected with an exception.
            case gt:
                throw new FlexGraphQLException("> (Greater than)  where type should only have 1 value.", "FDGQL_INVALID_INPUT_ARG");

            case lt:
                throw new FlexGraphQLException("< (Less than) where type should only have 1 value.", "FDGQL_INVALID_INPUT_ARG");

            case inc:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andLikeMultiValue(pAttributeIndex, stringArray(pValues));
                }
                else
                {
                    pCriteria.orLikeMultiValue(pAttributeIndex, stringArray(pValues));
                }
            break;

            case inci:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andLikeIgnoreCaseMultiValue(pAttributeIndex, stringArray(pValues));
                }
                else
                {
                    pCriteria.orLikeIgnoreCaseMultiValue(pAttributeIndex, stringArray(pValues));
                }
            break;

            // Same grouping as ne: the NOT LIKE conditions are grouped with an or-joined blank
            // check so blank columns still match.
            case ninc:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andStartParentheses();
                    pCriteria.andNotLikeMultiValue(pAttributeIndex, stringArray(pValues));
                }
                else
                {
                    pCriteria.orStartParentheses();
                    pCriteria.orNotLikeMultiValue(pAttributeIndex, stringArray(pValues));
                }

                pCriteria.orIsBlank(pAttributeIndex);
                pCriteria.endParentheses();
            break;

            // Only the first two values are used, as inclusive lower and upper bounds; values
            // beyond the second are ignored. For v0,v1 this gives on-or-after v0 and on-or-before
            // v1.
            case btwn:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    // When joined by and, the two bounds are added as separate and conditions,
                    // which together have the same meaning as a grouped range.
                    pCriteria.andOnOrAfter(pAttributeIndex, pValues.get(0));
                    pCriteria.andOnOrBefore(pAttributeIndex, pValues.get(1));
                }
                else
                {
                    // When joined by or, the bounds are grouped so that the and between them does
                    // not bind to the surrounding or conditions.
                    pCriteria.orStartParentheses();
                    pCriteria.orOnOrAfter(pAttributeIndex, pValues.get(0));
                    pCriteria.andOnOrBefore(pAttributeIndex, pValues.get(1));
                    pCriteria.endParentheses();
                }
            break;

            case rel:
                throw new FlexGraphQLException("Relative where type should only have one value", "FDGQL_INVALID_INPUT_ARG");

            case empty:
                throw new FlexGraphQLException("Empty where type should not have a value.", "FDGQL_INVALID_INPUT_ARG");

            case nempty:
                throw new FlexGraphQLException("nempty (not empty) where type should not have a value.", "FDGQL_INVALID_INPUT_ARG");
        }

        LOG.logInfoExiting(methodName);
    }

    /**
     * Adjusts the given query criteria based on the attribute to modify, the where type, and the given arguments.
     * 
     * @param pValue
     *            the value to use to adjust the query criteria.
     * @param pWhereType
     *            the where type to use.
     * @param pAttributeIndex
     *            the attribute being modified in the query criteria.
     * @param pCriteria
     *            the query criteria to modify.
     * @throws FlexGraphQLException
     *             if the given where type requires two values or must not have a value.
     */
    protected void parseSingleValue(Serializable pValue, WhereTypeEnum pWhereType, Integer pAttributeIndex, FlexDBQueryCriteria pCriteria,
            FilterJoinEnum pJoinEnum) throws FlexGraphQLException
    {
        String methodName = "parseSingleValue";
        LOG.logInfoEntering(methodName, new Object[] {pValue, pWhereType, pAttributeIndex});

        // As in parseMultiValue, the switch has no default, so unlisted where types add nothing.
        switch (pWhereType)
        {
            // A single value becomes a plain equality on the column.
            case eq:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andEqual(pAttributeIndex, pValue);
                }
                else
                {
                    pCriteria.orEqual(pAttributeIndex, pValue);
                }
            break;

            case eqi:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    // Case-insensitive matching is used when the parsed value is a String,
                    // otherwise a plain equality is used, as in the multi-value path.
                    if (pValue instanceof String)
                    {
                        pCriteria.andEqualIgnoreCase(pAttributeIndex, (String)pValue);
                    }
                    else
                    {
                        pCriteria.andEqual(pAttributeIndex, pValue);
                    }
                }
                else
                {
                    if (pValue instanceof String)
                    {
                        pCriteria.orEqualIgnoreCase(pAttributeIndex, (String)pValue);
                    }
                    else
                    {
                        pCriteria.orEqual(pAttributeIndex, pValue);
                    }
                }
            break;

            // As in the multi-value path, the not-equal test is grouped with an or-joined blank
            // check, giving (col <> v or col blank).
            case ne:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andStartParentheses();
                    pCriteria.andNotEqual(pAttributeIndex, pValue);
                }
                else
                {
                    pCriteria.orStartParentheses();
                    pCriteria.orNotEqual(pAttributeIndex, pValue);
                }

                pCriteria.orIsBlank(pAttributeIndex);
                pCriteria.endParentheses();
            break;

            // start, inc, inci and ninc cast the value to String, while end converts it with
            // String.valueOf. Only end therefore accepts a Long or Integer value from a numeric
            // column.
            case start:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andStartsWith(pAttributeIndex, (String)pValue);
                }
                else
                {
                    pCriteria.orStartsWith(pAttributeIndex, (String)pValue);
                }
            break;

            case end:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andEndsWith(pAttributeIndex, String.valueOf(pValue));
                }
                else
                {
                    pCriteria.orEndsWith(pAttributeIndex, String.valueOf(pValue));
                }
            break;

            // A Timestamp value uses the after condition and any other value uses the greater-than
            // condition; lt below splits the same way between before and less-than.
            case gt:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    if (pValue instanceof Timestamp)
                    {
                        pCriteria.andAfter(pAttributeIndex, pValue);
                    }
                    else
                    {
                        pCriteria.andGT(pAttributeIndex, pValue);
                    }
                }
                else
                {
                    if (pValue instanceof Timestamp)
                    {
                        pCriteria.orAfter(pAttributeIndex, pValue);
                    }
                    else
                    {
                        pCriteria.orGT(pAttributeIndex, pValue);
                    }
                }
            break;

            case lt:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    if (pValue instanceof Timestamp)
                    {
                        pCriteria.andBefore(pAttributeIndex, pValue);
                    }
                    else
                    {
                        pCriteria.andLT(pAttributeIndex, pValue);
                    }
                }
                else
                {
                    if (pValue instanceof Timestamp)
                    {
                        pCriteria.orBefore(pAttributeIndex, pValue);
                    }
                    else
                    {
                        pCriteria.orLT(pAttributeIndex, pValue);
                    }
                }
            break;

            // inc and inci add a like condition, the second one ignoring case.
            case inc:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andLike(pAttributeIndex, (String)pValue);
                }
                else
                {
                    pCriteria.orLike(pAttributeIndex, (String)pValue);
                }
            break;

            case inci:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andLikeIgnoreCase(pAttributeIndex, (String)pValue);
                }
                else
                {
                    pCriteria.orLikeIgnoreCase(pAttributeIndex, (String)pValue);
                }
            break;

            // Same grouping as ne: the NOT LIKE test is wrapped in parentheses together with an
            // or-joined blank check.
            case ninc:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andStartParentheses();
                    pCriteria.andNotLike(pAttributeIndex, (String)pValue);
                }
                else
                {
                    pCriteria.orStartParentheses();
                    pCriteria.orNotLike(pAttributeIndex, (String)pValue);
                }

                pCriteria.orIsBlank(pAttributeIndex);
                pCriteria.endParentheses();
            break;

            // A single value means the where value had no comma, so a range cannot be formed from
            // it.
            case btwn:
                throw new FlexGraphQLException(">< (Between) where type requires 2 values. \"start,end\"", "FDGQL_INVALID_INPUT_ARG");

            case empty:
                throw new FlexGraphQLException("Empty where type should not have a value.", "FDGQL_INVALID_INPUT_ARG");

            case nempty:
                throw new FlexGraphQLException("nempty (not empty) where type should not have a value.", "FDGQL_INVALID_INPUT_ARG");

            // The value reaches this case as raw text: for a timestamp column, convertColumnValue
            // keeps unparseable text when the type is rel. A new RelativeDateTimeParser is built
            // for each where, bound to this criteria and join.
            case rel:
                new RelativeDateTimeParser(pCriteria, pJoinEnum).applyToCriteria((String)pValue, pAttributeIndex);
            break;
        }

        LOG.logInfoExiting(methodName);
    }

    /**
     * Adjusts the given query criteria based on the attribute to modify and the where type, for where types that take no value.
     * 
     * @param pWhereType
     *            the where type to use.
     * @param pAttributeIndex
     *            the attribute being modified in the query criteria.
     * @param pCriteria
     *            the query criteria to modify.
     */
    protected void parseNoValue(WhereTypeEnum pWhereType, Integer pAttributeIndex, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum)
            throws FlexGraphQLException
    {
        String methodName = "parseNoValue";
        LOG.logInfoEntering(methodName, new Object[] {pWhereType, pAttributeIndex});

        // Only empty and nempty add a condition here. Any other type whose value turned out empty
        // is skipped without an error.
        switch (pWhereType)
        {
            // empty adds a blank check on the column, and nempty adds the not-blank check below.
            case empty:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andIsBlank(pAttributeIndex);
                }
                else
                {
                    pCriteria.orIsBlank(pAttributeIndex);
                }
            break;

            case nempty:
                if (pJoinEnum == FilterJoinEnum.and)
                {
                    pCriteria.andIsNotBlank(pAttributeIndex);
                }
                else
                {
                    pCriteria.orIsNotBlank(pAttributeIndex);
                }
            break;
        }

        LOG.logInfoExiting(methodName);
    }

    /**
     * Splits the text value on commas and converts each trimmed part according to the column's
     * class. An empty or null value gives an empty list.
     */
    protected List<Serializable> convertColumnValue(FlexDBColumn pCol, String pValue, WhereTypeEnum pWhereType)
    {
        List<Serializable> returnVals = new ArrayList<Serializable>();

        if (FlexCommonUtils.isNotEmpty(pValue))
        {
            // String.split drops trailing empty parts, so "a," yields only a. An inner empty part
            // such as the middle of "1,,2" is kept as an empty string, and on a numeric column
            // that empty string makes the parse throw NumberFormatException.
            String[] values = pValue.split(",");

            for (String val : values)
            {
                val = val.trim();
                // The instanceof checks run in order, and the first one that matches decides the
                // conversion for the part.
                if (pCol instanceof FlexLongDBColumn)
                {
                    returnVals.add(Long.valueOf(val));
                }
                else if (pCol instanceof FlexIntegerDBColumn)
                {
                    // A part that is not an integer, such as "x", throws NumberFormatException,
                    // which reaches the caller of generate.
                    returnVals.add(Integer.valueOf(Integer.parseInt(val)));
                }
                else if (pCol instanceof FlexStringDBColumn && pCol.getPrecision() == 1)
                {
                    // A one-character string column is treated as a yes/no flag. Boolean.valueOf
                    // gives true only for the text true in any letter case; anything else, such as
                    // "yes", becomes false before conversion.
                    returnVals.add(FlexDataAccessUtils.booleanToYesNoString(Boolean.valueOf(val)));
                }
                else if (pCol instanceof FlexTimestampDBColumn)
                {
                    try
                    {
                        // Each part is parsed as a timestamp on its own, so a btwn value gives two
                        // timestamps.
                        returnVals.add(DataTypeEnum.TimeStamp.fromString(val));
                    }
                    catch (IllegalArgumentException iae)
                    {
                        // relative date expressions are kept as raw text
                        if (!WhereTypeEnum.rel.equals(pWhereType))
                        {
                            // For every where type except rel, an unparseable timestamp is
                            // rethrown to the caller.
                            throw iae;
                        }
                        returnVals.add(val);
                    }
                }
                else
                {
                    // Any other column type keeps the trimmed text unchanged, so string wheres
                    // compare against the raw text.
                    returnVals.add(val);
                }
            }
        }

        // The list keeps the order of the parts, which btwn relies on to read its lower bound
        // first and its upper bound second.
        return returnVals;
    }
}
