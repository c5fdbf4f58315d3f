/*
 * Applies one GraphQL where entry to a shared query criteria. A plain field is resolved to a
 * column, its string value is turned into typed values by FilterValueConverter, and the number of
 * values decides which WhereType method adds the condition. A dotted field such as "child.name" is
 * looked up in the join config by its first link. The rest of the chain is applied recursively to
 * a fresh criteria for the child table. That criteria is then wrapped in an "in (select ...)"
 * subquery and joined onto the parent criteria along with the child's params and bind values.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.filter;

import jaltenix.core.dataaccess.graphql.FlexGraphQLException;
import jaltenix.core.dataaccess.graphql.interfaces.TableColumnGetter;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlWhere;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLSchemaUtils;
import jaltenix.core.dataaccess.graphql.reflectionschema.filter.type.WhereType;
import jaltenix.core.dataaccess.graphql.reflectionschema.filter.type.WhereTypeFactory;
import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.core.dataaccess.graphql.schema.enums.WhereTypeEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Applies a single GQL where entry to a FlexDBQueryCriteria, following join configs for chained fields.
 */
public class FilterCriteriaWhereParser {
    private static final FlexLogger LOG = FlexLogger.getLogger(FilterCriteriaWhereParser.class.getName());
    private final FlexDBQueryCriteria mCriteria;
    private final TableColumnGetter mColumnGetter;
    private final FlexJDBCDef mJDBCDef;
    @Nullable
    private final FilterJoinConfig mFilterJoinConfig;

    /**
     * The column getter is derived from the JDBC def once per parser, and a new parser is built
     * for each where entry and each join level.
     */
    FilterCriteriaWhereParser( FlexDBQueryCriteria pCriteria, FlexJDBCDef pJDBCDef, @Nullable FilterJoinConfig pFilterJoinConfig ) {
        mCriteria = pCriteria;
        mJDBCDef = pJDBCDef;
        mColumnGetter = GQLSchemaUtils.getDefaultColumnGetter(pJDBCDef);
        mFilterJoinConfig = pFilterJoinConfig;
    }

    void apply( GraphqlWhere pWhere, FilterJoinEnum pJoinBy ) {
        final String methodName = "apply";
        LOG.logFinerEntering(methodName, new Object[]{pWhere, pJoinBy});
        // Any dot in the field selects the join path, so a plain column field name containing a
        // dot cannot be filtered directly.
        if ( pWhere.getField().contains(".") )
            applyJoinedField(pWhere.getField(), pWhere.getValue(), pWhere.getType(), pJoinBy);
        else
            applyField(pWhere.getField(), pWhere.getValue(), pWhere.getType(), pJoinBy);
        LOG.logFinerExiting(methodName);
    }

    private void applyField( String pField, String pValue, WhereTypeEnum pType, FilterJoinEnum pJoinBy ) {
        final String methodName = "applyField";
        LOG.logFinestEntering(methodName, new Object[]{pField, pValue, pType, pJoinBy});
        FlexDBColumn column = getColumnFromField(pField);
        List<Serializable> dbValues = new FilterValueConverter(column, pValue, pType).toDBValue();

        WhereType typeImpl = WhereTypeFactory.getImpl(pType);
        // The list is empty when the value is empty or the type needs no value. For example,
        // "1,2,3" on a long column yields three values and goes to parseMultipleValues, while "5"
        // goes to parseSingleValue.
        if ( dbValues.isEmpty() )
            typeImpl.parseNoValues(mCriteria, pJoinBy, column.getAttributeIndex());
        else if ( dbValues.size() > 1 )
            typeImpl.parseMultipleValues(dbValues, mCriteria, pJoinBy, column.getAttributeIndex());
        else
            typeImpl.parseSingleValue(dbValues.get(0), mCriteria, pJoinBy, column.getAttributeIndex());

        LOG.logFinestExiting(methodName);
    }

    /**
     * Throws instead of returning null, so an unknown field fails the request with an
     * invalid-input code.
     */
    protected FlexDBColumn getColumnFromField( String pField ) {
        FlexDBColumn column = mColumnGetter.get(pField);
        if ( column == null )
            throw new FlexGraphQLException(String.format("Unable to get jdbc column from field: %s", pField),
                    "FDGQL_INVALID_INPUT_ARG");
        return column;
    }

    private void applyJoinedField( String pField, String pValue, WhereTypeEnum pType, FilterJoinEnum pJoinBy ) {
        final String methodName = "applyJoinedField";
        LOG.logFinestEntering(methodName, new Object[]{pField, pValue, pType, pJoinBy});
        FilterJoinConfig.FilterJoinConfigEntry joinFieldConfig = getJoinFieldConfig(pField);

        // The pField will be chain.fieldname - we want to drop the "chain." portion since the child where parser
        // will work on that chain name instead.
        String childChainField = pField.substring(pField.indexOf(".") + 1);

        // The child gets its own criteria so its conditions and params are built separately before
        // being embedded as a subquery.
        FlexDBQueryCriteria childCriteria = joinFieldConfig.getChildDef().createQueryCriteria();
        GraphqlWhere childWhere = new GraphqlWhere();
        childWhere.setField(childChainField);
        childWhere.setType(pType);
        childWhere.setValue(pValue);

        // The child condition always joins with and, because the child criteria holds only this
        // condition plus any static filter. pJoinBy only governs how the subquery joins the
        // parent.
        new FilterCriteriaWhereParser(childCriteria, joinFieldConfig.getChildDef(), joinFieldConfig.getChildConfig())
                .apply(childWhere, FilterJoinEnum.and);

        // The static filter runs after the where entry, so its conditions also end up in the
        // subquery's where text.
        if ( joinFieldConfig.getStaticFilter() != null )
            joinFieldConfig.getStaticFilter().accept(childCriteria);

        // Example: an entry (psn_seq, parent_psn_seq, child table) yields "psn_seq in (select
        // parent_psn_seq from schema.child ...)", with the child criteria's where text appended.
        String inWhere = String.format("%s in (select %s from %s.%s %s)",
                joinFieldConfig.getParentColumn(), joinFieldConfig.getChildColumn(),
                joinFieldConfig.getChildDef().getSchemaName(), joinFieldConfig.getChildDef().getTableName(),
                childCriteria.getWhere()
        );
        // For the empty type, parent rows whose join column is NULL also match, since they could
        // never satisfy the in subquery.
        if ( pType == WhereTypeEnum.empty ) {
            inWhere = String.format("(%s is NULL or %s)", joinFieldConfig.getParentColumn(), inWhere);
        }

        if ( pJoinBy == FilterJoinEnum.or )
            mCriteria.orGeneric(inWhere, childCriteria.getParams(), getBindValues(childCriteria));
        else
            mCriteria.andGeneric(inWhere, childCriteria.getParams(), getBindValues(childCriteria));

        LOG.logFinestExiting(methodName);
    }

    /**
     * Only the first link is checked here; deeper links are resolved by the child parser through
     * the entry's child config. For example, "a.b.c" looks up "a" and passes "b.c" down.
     */
    private FilterJoinConfig.FilterJoinConfigEntry getJoinFieldConfig( String pFieldChainString ) {
        String[] chain = pFieldChainString.split("\\.");
        String firstLink = chain[0];
        if ( mFilterJoinConfig == null || !mFilterJoinConfig.getJoinConfig().containsKey(firstLink) )
            throw new FlexGraphQLException(String.format("Found chained field %s but no join config is present. Your GQLPagedQuery annotation should "
                    + "supply the joinConfig argument with %s present.", firstLink, firstLink), "FDGQL_INVALID_INPUT_ARG");
        return mFilterJoinConfig.getJoinConfig().get(firstLink);
    }

    /**
     * Values are collected in getParams order, keyed by attribute name, so each bound value lines
     * up with the params passed alongside it.
     */
    private List<Serializable> getBindValues( FlexDBQueryCriteria pCriteria ) {
        List<Serializable> values = new ArrayList<>();
        for ( FlexDBColumn col : pCriteria.getParams() )
            values.add((Serializable) pCriteria.getParameterValues().get(col.getAttributeName()));
        return values;
    }
}
