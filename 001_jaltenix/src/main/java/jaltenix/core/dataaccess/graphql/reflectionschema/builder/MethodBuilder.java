/*
 * Base for turning one scanned, annotated method into a GraphQL field on a root object type, plus
 * a data fetcher bound to the reflected method. build gathers argument definitions from the method
 * parameters, takes the field name and description from the marker annotation and maps the return
 * type to an output type. It then adds the field to the root builder the subclass picks and
 * registers the fetcher in the shared code registry. Java types map to GraphQL types by simple
 * class name, with enums, lists and unknown classes handled separately. Subclasses choose the
 * marker and the root, and may override argument mapping, return type mapping and fetcher
 * creation.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.builder;

import jaltenix.core.dataaccess.graphql.reflectionschema.fetcher.MethodDataFetcher;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.scalars.ClassScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.LongScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.MAPScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.SerializableScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.TimestampScalar;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import graphql.Scalars;
import graphql.schema.FieldCoordinates;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLInputType;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLOutputType;
import graphql.schema.GraphQLType;

import io.github.classgraph.AnnotationInfo;
import io.github.classgraph.BaseTypeSignature;
import io.github.classgraph.ClassRefTypeSignature;
import io.github.classgraph.MethodInfo;
import io.github.classgraph.MethodParameterInfo;
import io.github.classgraph.TypeSignature;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nullable;

public abstract class MethodBuilder
{
    private final static FlexLogger LOG = FlexLogger.getLogger(MethodBuilder.class.getName());

    protected final GraphQLObjectType.Builder mQueryBuilder;
    protected final GraphQLObjectType.Builder mMutationBuilder;
    protected final GraphQLCodeRegistry.Builder mCodeRegistry;

    /**
     * Pairs a mapped GraphQL type with the Java class behind it. The class stays null for scalars
     * and is the element class for lists.
     */
    private record GQLType(GraphQLType type, Class<?> pojoClass) {}

    /**
     * One schema argument together with its recorded Java class. The same list feeds both the
     * field definition and the data fetcher, so both see the arguments in the same order.
     */
    public record SchemaArg(GraphQLArgument argument, Class<?> rawType) { }

    public MethodBuilder(GraphQLObjectType.Builder pQueryBuilder,
                         GraphQLObjectType.Builder pMutationBuilder,
                         GraphQLCodeRegistry.Builder pCodeRegistry)
    {
        mQueryBuilder = pQueryBuilder;
        mMutationBuilder = pMutationBuilder;
        mCodeRegistry = pCodeRegistry;
    }

    public abstract Class<? extends Annotation> getMethodAnnotationClass();

    public abstract GraphQLObjectType.Builder getObjectBuilder();

    /**
     * Arguments are computed once and reused for both the field and the fetcher, which keeps their
     * order aligned.
     */
    public void build(MethodInfo pMethodInfo)
    {
        List<SchemaArg> args = getMethodArgs(pMethodInfo);
        GraphQLFieldDefinition.Builder field = getMethodFieldDefinition(pMethodInfo, getMethodAnnotationClass(), args);

        getObjectBuilder().field(field);

        // The fetcher is keyed by the root type's name and the field's name, so it attaches to the
        // field just added. The declaring class is loaded here, so a class that cannot be loaded
        // fails at this point.
        mCodeRegistry.dataFetcher(FieldCoordinates.coordinates(getObjectBuilder().build().getName(), field.build().getName()), getMethodDataFetcher(pMethodInfo.loadClassAndGetMethod(), args));
    }

    protected MethodDataFetcher getMethodDataFetcher(Method pMethod, List<SchemaArg> pArgs)
    {
        return new MethodDataFetcher(pMethod, pArgs);
    }

    private GraphQLFieldDefinition.Builder getMethodFieldDefinition(MethodInfo pMethodInfo, Class<? extends Annotation> pAnnotationClass, List<SchemaArg> pSchemaArgs)
    {
        String fieldName = getFieldName(pMethodInfo, pAnnotationClass);

        return GraphQLFieldDefinition.newFieldDefinition().name(fieldName)
                .description(getFieldDescription(pMethodInfo, pAnnotationClass))
                .arguments(pSchemaArgs.stream().map(a -> a.argument).toList())
                .type(getReturnType(pMethodInfo));
    }

    /**
     * Leaves out of the schema any parameter that is not a class reference, such as a primitive
     * int, logging it instead, and also any DataFetchingEnvironment parameter. The argument list
     * can therefore be shorter than the parameter list.
     */
    protected List<SchemaArg> getMethodArgs(MethodInfo pMethod)
    {
        final String methodName = "getMethodArgs";
        List<SchemaArg> args = new ArrayList<>();

        for (MethodParameterInfo parameter : pMethod.getParameterInfo())
        {
            TypeSignature typeSignature = parameter.getTypeSignatureOrTypeDescriptor();

            if (typeSignature instanceof ClassRefTypeSignature classType)
            {
                if (classType.getBaseClassName().equals("graphql.schema.DataFetchingEnvironment"))
                {
                    LOG.logInfo(methodName, "DataFetchingEnvironment is a transient argument and being omitted from the schema");
                }
                else
                {
                    args.add(getMethodParam(parameter, classType));
                }
            }
            else
            {
                LOG.logWarning(methodName, "Received unexpected query param type {0}", typeSignature);
            }
        }

        return args;
    }

    @SuppressWarnings("unchecked")
    protected SchemaArg getMethodParam(MethodParameterInfo pParameter, ClassRefTypeSignature pClassType)
    {
        // Classes without a scalar mapping become input object types named after their simple
        // class name; the unchecked cast treats them as Serializable.
        GQLType argType = getGraphQLType(pClassType, (c) -> SchemaUtils.registerInputObject(c.getSimpleName(), null, (Class<? extends Serializable>) c, false));

        // A parameter is non-null in the schema unless it is annotated javax.annotation.Nullable.
        boolean required = !pParameter.hasAnnotation(Nullable.class);

        return new SchemaArg(GraphQLArgument.newArgument()
                .name(pParameter.getName())
                .type(required ? GraphQLNonNull.nonNull(argType.type) : (GraphQLInputType)argType.type)
                .build(), argType.pojoClass);
    }

    private GQLType getGraphQLType(TypeSignature pTypeSignature, Function<Class<?>, GraphQLType> pNotFoundFunc)
    {
        if (pTypeSignature instanceof ClassRefTypeSignature || pTypeSignature instanceof BaseTypeSignature)
        {
            // Primitives come from the base type signature as classes such as int.class, so their
            // simple names match the lower-case cases below. Class references are loaded here,
            // which throws if the class cannot be found.
            Class<?> typeClass = pTypeSignature instanceof BaseTypeSignature baseType ? baseType.getType() : ((ClassRefTypeSignature) pTypeSignature).loadClass();
            if (typeClass.isEnum())
            {
                return new GQLType(SchemaUtils.registerEnum(typeClass.getSimpleName(), (Enum[]) typeClass.getEnumConstants()), typeClass);
            }

            String className = typeClass.getSimpleName();

            // Matching is by simple name only, so any class called Date, Path or Map maps to the
            // listed scalar whatever its package.
            return switch (className)
            {
                case "double", "Double", "float", "Float" -> new GQLType(Scalars.GraphQLFloat, null);
                case "String" -> new GQLType(Scalars.GraphQLString, null);
                case "int", "Integer" -> new GQLType(Scalars.GraphQLInt, null);
                case "boolean", "Boolean" -> new GQLType(Scalars.GraphQLBoolean, null);
                case "Timestamp", "Date", "Calendar" -> new GQLType(TimestampScalar.instance, null);
                case "long", "Long" -> new GQLType(LongScalar.instance, null);
                case "Serializable", "Path" -> new GQLType(SerializableScalar.instance, null);
                case "Map" -> new GQLType(MAPScalar.instance, null);
                case "Class" -> new GQLType(ClassScalar.instance, null);
                // Uses the first type argument only, recursing into it. List<String> gives a list
                // of String with no class, while List<Customer> gives a list of the Customer type
                // with Customer as the class.
                case "List" ->
                {
                    GQLType innerType =  getGraphQLType(((ClassRefTypeSignature) pTypeSignature).getTypeArguments().get(0).getTypeSignature(), pNotFoundFunc);

                    yield new GQLType(GraphQLList.list(innerType.type), innerType.pojoClass);
                }
                // Unlisted classes go to the caller's fallback, which registers an input object
                // for arguments and an output object for return types.
                default -> new GQLType(pNotFoundFunc.apply(typeClass), typeClass);
            };
        }
        else
        {
            throw new FlexRuntimeException("Invalid type signature while getting graphql type: " + pTypeSignature.toString());
        }
    }

    protected GraphQLOutputType getReturnType(MethodInfo pQueryMethod)
    {
        // Return types that are neither a class reference nor a primitive throw here, as do unlisted types that
        // register as something other than an output type.
        return (GraphQLOutputType) getGraphQLType(pQueryMethod.getTypeSignatureOrTypeDescriptor().getResultType(),
                (cls) -> SchemaUtils.registerOutputObject(cls.getSimpleName(), null, cls, null)).type;
    }

    /**
     * Falls back to the Java method name when the marker is absent or its name value is not a
     * string.
     */
    protected String getFieldName(MethodInfo pMethodInfo, Class<? extends Annotation> pAnnotationClass)
    {
        AnnotationInfo queryMeta = pMethodInfo.getAnnotationInfo(pAnnotationClass);
        if (queryMeta == null)
        {
            return pMethodInfo.getName();
        }

        Object metaQueryValue = queryMeta.getParameterValues().getValue("name");
        if (metaQueryValue instanceof String s)
        {
            return s;
        }
        else
        {
            return pMethodInfo.getName();
        }
    }

    /**
     * Returns null rather than an empty string, so the empty default description leaves the field
     * without one.
     */
    @Nullable
    protected String getFieldDescription(MethodInfo pMethodInfo, Class<? extends Annotation> pAnnotationClass)
    {
        AnnotationInfo queryMeta = pMethodInfo.getAnnotationInfo(pAnnotationClass);
        if (queryMeta == null)
        {
            return null;
        }

        Object metaQueryValue = queryMeta.getParameterValues().getValue("description");
        if (metaQueryValue instanceof String s)
        {
            return FlexCommonUtils.isNotEmpty(s) ? s : null;
        }
        else
        {
            return null;
        }
    }
}
