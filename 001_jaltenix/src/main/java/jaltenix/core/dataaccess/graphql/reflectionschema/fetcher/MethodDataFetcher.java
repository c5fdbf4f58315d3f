/*
 * Serves a GraphQL field by calling a static Java method through reflection, building each Java
 * argument from the request's GraphQL arguments. get resolves every parameter through
 * getParamValue first. getParamValue matches the parameter name against the schema argument
 * definitions and converts the value according to the schema type with NonNull wrappers removed.
 * The call then runs inside a FlexCoreContext GraphQL execution that is ended in a finally block.
 * Subclasses can override getParamValue and invokeMethod to supply other parameter kinds or change
 * how the call is made.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.fetcher;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.cfg.CoercionAction;
import com.fasterxml.jackson.databind.cfg.CoercionInputShape;
import com.fasterxml.jackson.databind.type.LogicalType;

import jaltenix.core.dataaccess.graphql.reflectionschema.builder.MethodBuilder;
import jaltenix.core.dataaccess.utils.FlexCoreContext;
import jaltenix.ff.common.core.logging.FlexLogger;

import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLEnumType;
import graphql.schema.GraphQLInputType;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLScalarType;
import graphql.schema.GraphQLType;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Best-effort reflection of a {@link Method} using GraphQL args.
 */
public class MethodDataFetcher implements DataFetcher<Object>
{
    private static final FlexLogger LOG = FlexLogger.getLogger( MethodDataFetcher.class.getName()); //$NON-NLS-1$

    /**
     * The method is invoked with a null receiver, so it must be static; mArgDefinitions holds the
     * schema arguments that parameters are matched against by name.
     */
    protected final Method mMethod;
    protected final List<MethodBuilder.SchemaArg> mArgDefinitions;

    public MethodDataFetcher( Method pMethod, List<MethodBuilder.SchemaArg> pArgDefinitions )
    {
        mMethod = pMethod;
        mArgDefinitions = pArgDefinitions;
    }

    @Override
    public Object get( DataFetchingEnvironment environment ) throws Exception
    {
        // Arguments are resolved before the execution context is opened, so a conversion failure
        // here leaves the context untouched.
        Object[] invokeArgs = getMethodArgs( environment ).toArray();
        try
        {
            FlexCoreContext.singleton().initiateGraphqlExecution( true, environment );
            return invokeMethod( invokeArgs, mMethod, environment );
        }
        finally
        {
            // Runs in finally so the context is closed even when the invoked method throws.
            FlexCoreContext.singleton().endGraphqlExecution();
        }
    }

    protected Object invokeMethod( Object[] pArgs, Method pMethod, DataFetchingEnvironment pEnvironment )
        throws ReflectiveOperationException
    {
        // Method.invoke wraps any exception thrown by the target method in an
        // InvocationTargetException.
        return pMethod.invoke( null, pArgs );
    }

    protected List<Object> getMethodArgs( DataFetchingEnvironment environment )
    {
        return Arrays.stream( mMethod.getParameters() )
            .map( p -> getParamValue( p, environment ) )
            .toList();
    }

    protected Object getParamValue( Parameter pParameter, DataFetchingEnvironment pEnvironment )
    {
        final String methodName = "getParamValue"; //$NON-NLS-1$

        // Checked before the schema lookup, so a DataFetchingEnvironment parameter needs no
        // matching schema argument and receives the current environment.
        if( DataFetchingEnvironment.class.isAssignableFrom( pParameter.getType())) return pEnvironment;

        MethodBuilder.SchemaArg argDef = getArgDefinition( pParameter.getName());
        if( argDef == null )
        {
            LOG.logWarning( methodName, "Java method contains parameter {0} that was not found in graphql schema, a null value will be sent.", new Object[]{ pParameter.getName() }); //$NON-NLS-1$
            return null;
        }

        // Only NonNull wrappers are removed; a list stays a GraphQLList so the branches below can
        // tell lists from single values.
        GraphQLInputType type = getUnwrappedArgType( argDef.argument().getType());

        if( type instanceof GraphQLScalarType )
        {
            // Scalars are passed on as graphql-java already coerced them, with no further
            // conversion.
            return pEnvironment.getArgument( pParameter.getName());
        }
        else if( type instanceof GraphQLEnumType )
        {
            // Enum lookup uses the schema argument name and throws if the value matches no
            // constant; an absent value yields null.
            String enumName = pEnvironment.getArgument( argDef.argument().getName());
            return enumName == null ? null : Enum.valueOf( (Class) argDef.rawType(), enumName );
        }
        else if( type instanceof GraphQLList )
        {
            // Without a raw element type the list is returned exactly as received from the
            // environment.
            if( argDef.rawType() == null ) return pEnvironment.getArgument( pParameter.getName());
            try
            {
                // The list is written as JSON text and read back by Jackson as a list of rawType,
                // so nested maps become typed objects; parse errors are rethrown unchecked.
                return getObjectMapper()
                        .readerForListOf( argDef.rawType())
                        .readValue( new JSONArray( (List)pEnvironment.getArgument( pParameter.getName())).toString());
            } catch( JsonProcessingException pE )
            {
                throw new RuntimeException( pE );
            }
        }
        else
        {
            try
            {
                // Every remaining type is treated as an input object: the argument map is turned
                // into JSON text and bound to rawType.
                return getObjectMapper().readValue( new JSONObject( (Map)pEnvironment.getArgument( pParameter.getName())).toString(), argDef.rawType());
            } catch( JsonProcessingException pE )
            {
                throw new RuntimeException( pE );
            }
        }
    }

    @Nullable
    protected MethodBuilder.SchemaArg getArgDefinition( String pName )
    {
        // Matches on the schema argument name; with duplicate names the first definition wins, and
        // no match gives null.
        return mArgDefinitions
                .stream()
                .filter( def -> def.argument().getName().equals( pName ))
                .findFirst()
                .orElse( null );
    }

    protected GraphQLInputType getUnwrappedArgType( GraphQLType pArgType )
    {
        // Recurses through NonNull only, e.g. [Foo!]! becomes the list [Foo!] and the inner
        // NonNull is left in place.
        if( pArgType instanceof GraphQLNonNull nonNull ) return getUnwrappedArgType( nonNull.getWrappedType());
        else return (GraphQLInputType)pArgType;
    }

    private ObjectMapper getObjectMapper()
    {
        // A new mapper is built on each call; an empty string bound to an enum or POJO target
        // becomes null instead of failing.
        ObjectMapper mapper = new ObjectMapper();
        mapper.coercionConfigFor( LogicalType.Enum )
                .setCoercion( CoercionInputShape.EmptyString, CoercionAction.AsNull );
        mapper.coercionConfigFor( LogicalType.POJO )
                .setCoercion( CoercionInputShape.EmptyString, CoercionAction.AsNull );
        return mapper;
    }
}
