/*
 * Extends the reflective fetcher for paged query methods described by a GQLPagedQuery annotation.
 * Parameters typed as query criteria, order-by criteria or page input are built by
 * MethodFetcherUtils from the request's where/filter, sort and page arguments, using the JDBC
 * definition named in the annotation. Any other parameter falls back to the base conversion. When
 * the request carries a non-empty includeItems argument, the call is handed to
 * IncludeItemsInvoker, which merges the requested items into the page. Otherwise the method is
 * invoked directly.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.fetcher;

import jaltenix.core.dataaccess.graphql.pojo.GraphqlWhere;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLPagedQuery;
import jaltenix.core.dataaccess.graphql.reflectionschema.builder.MethodBuilder;
import jaltenix.core.dataaccess.graphql.reflectionschema.fetcher.util.IncludeItemsInvoker;
import jaltenix.core.dataaccess.graphql.reflectionschema.fetcher.util.MethodFetcherUtils;
import jaltenix.core.dataaccess.graphql.reflectionschema.filter.FilterJoinConfig;
import jaltenix.core.dataaccess.graphql.schema.input.WhereInput;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import graphql.schema.DataFetchingEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.List;

import javax.annotation.Nullable;

public class PageMethodDataFetcher extends MethodDataFetcher
{
    public PageMethodDataFetcher( Method pMethod, List<MethodBuilder.SchemaArg> pArgDefinitions )
    {
        super( pMethod, pArgDefinitions );
    }

    @Override
    protected Object getParamValue( Parameter pParameter, DataFetchingEnvironment pEnvironment )
    {
        // Types are tested in this order with isAssignableFrom, so a parameter type that fits more
        // than one kind gets the first match.
        if( FlexDBQueryCriteria.class.isAssignableFrom( pParameter.getType()))
        {
            return MethodFetcherUtils.getFilterQueryCriteriaFromEnvironment( getJDBCDef(), pEnvironment, getJoinConfig());
        }
        else if( FlexDBOrderByCriteria.class.isAssignableFrom( pParameter.getType()))
        {
            return MethodFetcherUtils.getOrderByCriteriaFromEnvironment( getJDBCDef(), pEnvironment );
        }
        else if( FlexPageInput.class.isAssignableFrom( pParameter.getType()))
        {
            return MethodFetcherUtils.getPageInputArgFromEnvironment( pEnvironment );
        }
        else
        {
            return super.getParamValue( pParameter, pEnvironment );
        }
    }

    @Override
    protected Object invokeMethod( Object[] pArgs, Method pMethod, DataFetchingEnvironment pEnvironment ) throws ReflectiveOperationException
    {
        List<GraphqlWhere> includeItemsInput = WhereInput.parseInput( pEnvironment, "includeItems" );

        // Only the first includeItems entry is examined; an empty list or an entry with an empty
        // value falls through to the plain call.
        if( !FlexCommonUtils.isEmpty( includeItemsInput ) && !FlexCommonUtils.isEmpty( includeItemsInput.get( 0 ).getValue()))
        {
            return new IncludeItemsInvoker( getJDBCDef(), getJoinConfig() ).invoke( pArgs, pMethod, pEnvironment, includeItemsInput );
        }
        else
        {
            return super.invokeMethod( pArgs, pMethod, pEnvironment );
        }
    }


    private FlexJDBCDef getJDBCDef()
    {
        // Resolved on every call, so each paged parameter triggers its own lookup of the
        // annotation and definition.
        GQLPagedQuery meta = mMethod.getAnnotation( GQLPagedQuery.class );
        try
        {
            if( FlexDBTable.class.isAssignableFrom( meta.jdbcDef()))
            {
                // Table definitions come from their static no-argument singleton method, query
                // definitions from a public no-argument constructor.
                return (FlexJDBCDef)meta.jdbcDef().getMethod( "singleton" ).invoke( null );
            }
            else if( FlexDBQuery.class.isAssignableFrom( meta.jdbcDef()))
            {
                return (FlexJDBCDef)meta.jdbcDef().getConstructor().newInstance();
            }
            else
            {
                // Any other definition type, like any reflection failure, ends up wrapped in a
                // FlexRuntimeException by the catch below.
                throw new FlexCheckedException( "jdbcDef type is not implemented: " + meta.jdbcDef());
            }
        }
        catch( Exception e )
        {
            throw new FlexRuntimeException( "JDBC Def invalid or not found on GQLPagedQuery", e );
        }
    }

    @Nullable
    private FilterJoinConfig getJoinConfig()
    {
        GQLPagedQuery queryConfig = mMethod.getAnnotation( GQLPagedQuery.class );
        Class<? extends FilterJoinConfig> joinClass = queryConfig.joinConfig();
        // FilterJoinConfig itself as the annotation value means no join configuration, and null is
        // returned.
        if( joinClass == null || joinClass.equals( FilterJoinConfig.class )) return null;
        try
        {
            // Join configurations need a public no-argument constructor; a new instance is created
            // on each call.
            return joinClass.getConstructor().newInstance();
        }
        catch( ReflectiveOperationException pE )
        {
            throw new FlexRuntimeException( pE );
        }
    }
}
