package jaltenix.core.dataaccess.graphql.schema;

import com.google.common.base.CaseFormat;

import jaltenix.core.dataaccess.graphql.annotations.GraphInputFieldMeta;
import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.graphql.annotations.ScalarEnum;
import jaltenix.core.dataaccess.graphql.graph.relationship.GraphRelationship;
import jaltenix.core.dataaccess.graphql.schema.input.WhereInput;
import jaltenix.core.dataaccess.graphql.schema.scalars.CSVScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.ClassScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.JSONScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.LongScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.MAPScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.SerializableScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.TimestampScalar;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;
import jaltenix.core.dataaccess.suggestions.FlexReflectionUtils;
import jaltenix.core.dataaccess.suggestions.pojo.ReflectGenericType;
import jaltenix.ff.common.core.logging.FlexLogger;

import graphql.Scalars;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLEnumType;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLInputObjectField;
import graphql.schema.GraphQLInputObjectType;
import graphql.schema.GraphQLInputType;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNamedOutputType;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLOutputType;
import graphql.schema.GraphQLType;
import graphql.schema.GraphQLTypeReference;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Builds graphql-java types by reflecting over getters (output types) or setters (input types) and
 * caches every named type in ADDL_TYPE_REGISTRY, so a class met again, even through a cycle, is
 * emitted as a type reference instead of being rebuilt.
 */
public class SchemaUtils
{
   /*
    * ToFieldOpts
    * ---------------------------------------------
    * Options class to hold options for creating fields.
    */
   private static class ToFieldOpts
   {
      /**
       * Every flag stays null until a with* call sets it. toFieldType unboxes these Booleans, so a
       * flag must be set before it is read there.
       */
      private Boolean skipSchema;
      private Boolean required;
      private Boolean listItemRequired;
      private Boolean isPatch;
      private Boolean isInput;
      private ScalarEnum scalarType;

      ToFieldOpts()
      {
      }

      public ToFieldOpts withSkipSchema(final Boolean pSkipSchema)
      {
         this.skipSchema = pSkipSchema;
         return this;
      }

      public ToFieldOpts withRequired(final Boolean pRequired)
      {
         this.required = pRequired;
         return this;
      }

      public ToFieldOpts withListItemRequired(final Boolean pRequired)
      {
         this.listItemRequired = pRequired;
         return this;
      }

      public ToFieldOpts withIsPatch(final Boolean pIsPatch)
      {
         this.isPatch = pIsPatch;
         return this;
      }

      public ToFieldOpts withIsInput(final Boolean pIsInput)
      {
         this.isInput = pIsInput;
         return this;
      }

      public ToFieldOpts withScalarType(final ScalarEnum pType)
      {
         this.scalarType = pType;
         return this;
      }

      public ScalarEnum getScalarType()
      {
         return this.scalarType;
      }

      public Boolean getSkipSchema()
      {
         return this.skipSchema;
      }

      public Boolean getRequired()
      {
         return this.required;
      }

      public Boolean getIsPatch()
      {
         return this.isPatch;
      }

      public Boolean getIsInput()
      {
         return this.isInput;
      }

      public Boolean getIsListItemRequired()
      {
         return this.listItemRequired;
      }
   }

   private final static String CLZ_NAM = SchemaUtils.class.getName();

   private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
   /*
    * ADDITIONAL_TYPES_REGISTRY
    * ----------------------------
    * We mostly prevent dups by recording everything created in this registry. All error checking is done else where...
    * we dont really worry about errors here.
    */
   public final static Map<String, GraphQLType> ADDL_TYPE_REGISTRY = new HashMap<String, GraphQLType>();

   // DUMMY_OBJECT
   // ----------------------------------------------------------------------------
   // We cant really declare objects without fields.
   // So we use this as a dummy default.
   private final static GraphQLObjectType DUMMY_OBJECT =
      GraphQLObjectType.newObject().name("dummy").field(GraphQLFieldDefinition.newFieldDefinition().name("dummy").type(Scalars.GraphQLBoolean).build()).build();


   // INCLUDE_ITEMS_ARG
   // ----------------------------------------------------------------------------
   // Special extra args for considering items in the result set.
   // Items defined in the where clause are always returned whether or not they are
   // filtered out by the result set.
   public final static GraphQLArgument INCLUDE_ITEMS_ARG = GraphQLArgument.newArgument()
      .name("includeItems")
      .description("A where clause of items that always get returned in addition to what's returned from the query based on other arguments")
      .type(GraphQLList.list(WhereInput.INPUT_TYPE))
      .build();

   private SchemaUtils()
   {
   }

   /*
    * registerEnum
    * --------------------------------------------------------------------------------------------------------------------
    *
    * If its not already in the registry, adds a Enum type to the registry and returns it.
    * If its already in the registry it returns what's in the registry.
    *
    */
   public static GraphQLEnumType registerEnum(final String pName, final Enum[] pEnumConstants)
   {
      // A null or empty constant array registers nothing and yields null. The caller in
      // toFieldType then falls back to the scalar and custom-type lookups.
      if (pEnumConstants == null || pEnumConstants.length == 0)
      {
         return null;
      }
      else
      {
         // The first registration of a name wins. A later call with different constants under the
         // same name gets the earlier enum back.
         if (ADDL_TYPE_REGISTRY.get(pName) == null)
         {
            ADDL_TYPE_REGISTRY.put(pName, toEnum(pName, pEnumConstants));
         }
         return (GraphQLEnumType)ADDL_TYPE_REGISTRY.get(pName);
      }
   }


   /*
    * registerOutputObject
    * --------------------------------------------------------------------------------------------------------------------
    *
    * If its not already in the registry, adds an Object type to the registry and returns it.
    * If its already in the registry it returns what's in the registry.
    *
    */
   public static GraphQLObjectType registerOutputObject(final String pName, final String pDescription, final Class<? extends Object> pClass,
      final List<GraphRelationship> pRelationships)
   {
      if (ADDL_TYPE_REGISTRY.get(pName) == null)
      {
         // The placeholder must go in before toOutputObject runs. A field that refers back to this
         // class then finds the name in the registry and becomes a type reference; without it, a
         // self- or mutually-referencing class would recurse without end.
         ADDL_TYPE_REGISTRY.put(pName, DUMMY_OBJECT);
         ADDL_TYPE_REGISTRY.put(pName, toOutputObject(pName, pDescription, pClass, pRelationships));
      }
      // The cast assumes the name was registered as an object type. An enum or input type under
      // the same name would throw ClassCastException here.
      return (GraphQLObjectType)ADDL_TYPE_REGISTRY.get(pName);
   }


   /*
    * registerOutputObject
    * --------------------------------------------------------------------------------------------------------------------
    *
    * An override to handle collections not of FlexPOJOs. If its not already in the registry, adds an Object type to the
    * registry and returns it. If its already in the registry it returns what's in the registry.
    */
   public static GraphQLObjectType registerOutputObject(final String pName, final GraphQLObjectType pObjectType)
   {
      if (ADDL_TYPE_REGISTRY.get(pName) == null)
      {
         // Same placeholder-first order as the class-based overload, kept so both paths leave the
         // registry in the same shape.
         ADDL_TYPE_REGISTRY.put(pName, DUMMY_OBJECT);
         ADDL_TYPE_REGISTRY.put(pName, pObjectType);
      }
      return (GraphQLObjectType)ADDL_TYPE_REGISTRY.get(pName);
   }


   /*
    * registerObject
    * --------------------------------------------------------------------------------------------------------------------
    *
    * An override to handle collections not of FlexPOJOs. If its not already in the registry, adds an Object type to the
    * registry and returns it. If its already in the registry it returns what's in the registry.
    */
   public static GraphQLNamedOutputType registerObject(final String pName, final GraphQLNamedOutputType pObjectType)
   {
      if (ADDL_TYPE_REGISTRY.get(pName) == null)
      {
         ADDL_TYPE_REGISTRY.put(pName, DUMMY_OBJECT);
         ADDL_TYPE_REGISTRY.put(pName, pObjectType);
      }
      return (GraphQLNamedOutputType)ADDL_TYPE_REGISTRY.get(pName);
   }


   /*
    * registerInputObject
    * --------------------------------------------------------------------------------------------------------------------
    *
    * If its not already in the registry, adds an Object type to the registry and returns it.
    * If its already in the registry it returns what's in the registry.
    *
    */
   public static GraphQLInputObjectType registerInputObject(final String pName, final String pDescription, final Class<? extends Serializable> pClass,
      final Boolean pIsPatchObject)
   {
      // The registry key is the suffixed name. For example, "Foo" with patch true is stored as
      // "FooPatchInput", and with patch false as "FooInput".
      final String inputName = SchemaUtils.toInputTypeName(pName, pIsPatchObject);
      if (ADDL_TYPE_REGISTRY.get(inputName) == null)
      {
         // The placeholder guards against recursion while the input type's setters are walked. Its
         // kind does not matter, since only the presence of the key is checked.
         ADDL_TYPE_REGISTRY.put(inputName, DUMMY_OBJECT);
         ADDL_TYPE_REGISTRY.put(inputName, toInputObject(inputName, pDescription, pClass));
      }
      return (GraphQLInputObjectType)ADDL_TYPE_REGISTRY.get(inputName);
   }


   private static GraphQLInputObjectType toInputObject(final String pName, final String pDescription, final Class<? extends Serializable> pClass)
   {
      final GraphQLInputObjectType.Builder builder = GraphQLInputObjectType.newInputObject().name(pName).description(pDescription);
      // Patch mode is inferred from the name, case-insensitively. Any name containing "patch", not
      // just the "PatchInput" suffix, turns it on.
      final boolean isPatch = pName.toLowerCase().contains("patch");
      SchemaUtils.parseClass(pClass, builder, true, isPatch);
      return builder.build();
   }


   /*
    * toOutputObject
    * --------------------------------------------------------------------------------------------------------------------
    * Creates an Object type for a FlexPOJO and adds all the relationship defined in the schema associated with the POJO
    *
    */
   public static GraphQLObjectType toOutputObject(final String pName, final String pDescription, final Class<? extends Object> pClass,
      final List<GraphRelationship> pRelationships)
   {
      final GraphQLObjectType.Builder builder = GraphQLObjectType.newObject().name(pName).description(pDescription);
      SchemaUtils.parseClass(pClass, builder, false, false);
      addOutputRelationships(builder, pRelationships);

      return builder.build();
   }


   /**
    * Accepts get/is methods with no parameters, or with exactly one parameter whose type
    * DataFetchingEnvironment can be assigned to. Any other arity is rejected.
    */
   private static boolean isQueryMethod(final Method pMethod)
   {
      final String name = pMethod.getName();

      if (name.startsWith("get") || name.startsWith("is"))
      {
         if (pMethod.getParameterCount() > 1)
         {
            return false;
         }
         else if (pMethod.getParameterCount() == 0)
         {
            return true;
         }
         else
         {
            final Class<?>[] paramClasses = pMethod.getParameterTypes();
            if (paramClasses[0].isAssignableFrom(DataFetchingEnvironment.class))
            {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Only the "set" prefix is checked. Parameter count is not, and toFieldType later reads
    * parameter 0 for input fields.
    */
   private static boolean isMutateMethod(final Method pMethod)
   {
      if (pMethod.getName().startsWith("set"))
      {
         return true;
      }
      return false;
   }


   /*
    * parseClass
    * --------------------------------------------------------------------------------------------------------------------
    * Parses the class and its superclasses and collects all field information.
    * Sends the information back up the line through the builders to the main parent builder object.
    *
    */
   private static void parseClass(final Class<? extends Object> pClass, final Object pBuilder, final Boolean pIsInput, final Boolean pIsPatch)
   {
      // Tracks method names only, not signatures. An overload or override in a superclass with an
      // already-seen name is therefore skipped.
      final HashSet<String> processedMethods = new HashSet<String>();

      for (final Method m : pClass.getDeclaredMethods())
      {
         // HMMM: getMethods() '*could*' be better but it returns a lot
         // more superclass methods that 'may or may not' be relevant
         // and it also returns un-bridged methods. Need to investigate.
         if (!Modifier.isPrivate(m.getModifiers()))
         {
            if (SchemaUtils.isQueryMethod(m) && !pIsInput)
            {
               SchemaUtils.toField(m, pBuilder, pClass, pIsInput, pIsPatch);
            }
            else if (SchemaUtils.isMutateMethod(m) && pIsInput)
            {
               SchemaUtils.toField(m, pBuilder, pClass, pIsInput, pIsPatch);
            }
            // Names are recorded even when the method produced no field. For example, a getter
            // skipped while building an input still hides a same-named superclass method.
            processedMethods.add(m.getName());
         }
      }
      // Superclass methods are still built against pClass as the origin class. Self-reference
      // checks and the DataObject rule therefore use the subclass.
      Class extendingClass = pClass.getSuperclass();
      // Ok, we DO know that we are working in a known contract.
      // So we EXPECT to check the getters/setters code to go up the
      // class hierarchy until we make it to Object.
      // However, we are ONLY interested in POJOs are part of the contract code
      while (extendingClass != null)
      {
         // Bail if you get to Object, cause we KNOW we wont find anything of
         // interest there
         if (extendingClass.equals(Object.class) || extendingClass.equals(FlexDBQueryResultRow.class))
         {
            break;
         }

         for (final Method m : extendingClass.getDeclaredMethods())
         {
            if (Modifier.isPrivate(m.getModifiers()))
            {
               continue;
            }
            // Skip methods we've already proessed
            if (!processedMethods.contains(m.getName()))
            {
               if (SchemaUtils.isQueryMethod(m) && !pIsInput)
               {
                  SchemaUtils.toField(m, pBuilder, pClass, pIsInput, pIsPatch);
               }
               else if (SchemaUtils.isMutateMethod(m) && pIsInput)
               {
                  SchemaUtils.toField(m, pBuilder, pClass, pIsInput, pIsPatch);
               }
            }
         }
         // Lets make sure we are climbing up either FlexPOJOs
         // OR objects in our contract packages.
         extendingClass = extendingClass.getSuperclass();
         // The climb stops at the first superclass outside packages whose names start with
         // "jaltenix". Members of framework or JDK parents never become fields.
         if (extendingClass != null && !extendingClass.getName().startsWith("jaltenix"))
         {
            extendingClass = null;
         }
      }
   }


   /*
    * addOutputRelationships
    * --------------------------------------------------------------------------------------------------------------------
    * Adds all the relationship defined in the schema roster to the object
    *
    */
   private static void addOutputRelationships(final GraphQLObjectType.Builder pBuilder, final List<GraphRelationship> pRelationships)
   {
      // A null list means no relationships. Only the fields from reflection are added.
      if (pRelationships == null)
      {
         return;
      }
      for (final GraphRelationship rel : pRelationships)
      {
         // NOTE: it is quite possible that we will need to revisit when we do transactional stuff. We will probably want to use
         // GraphDataFetchingEnvironment for access to a DataLoader when we do that.
         if (rel.isMany())
         {
            // A to-many relationship is a list of non-null items, while the list itself may be
            // null. Target types are referenced by name, so they can be defined anywhere in the
            // schema.
            pBuilder.field(
               GraphQLFieldDefinition.newFieldDefinition().name(rel.getKey()).type(
                  GraphQLList.list(GraphQLNonNull.nonNull(GraphQLTypeReference.typeRef(rel.getTargetGraph().getTypeName())))));
         }
         else if (rel.isNonNull())
         {
            pBuilder.field(GraphQLFieldDefinition.newFieldDefinition().name(rel.getKey()).type(GraphQLNonNull.nonNull(GraphQLTypeReference.typeRef(rel.getTargetGraph().getTypeName()))));
         }
         else
         {
            pBuilder.field(GraphQLFieldDefinition.newFieldDefinition().name(rel.getKey()).type(GraphQLTypeReference.typeRef(rel.getTargetGraph().getTypeName())));
         }
      }
   }


   private static void toField(final Method pMethod, final Object pBuilder, final Class<? extends Object> pOriginClass, final Boolean pIsInput,
      final Boolean pIsPatch)
   {
      // Compared against the method name, so this only triggers for a method literally called
      // serialVersionUID.
      if (pMethod.getName().equals("serialVersionUID"))
      {
         return;
      }
      if (pIsInput)
      {
         final GraphInputFieldMeta meta = pMethod.getAnnotation(GraphInputFieldMeta.class);
         // The null MUST come first cause order is important
         if (!SchemaUtils.isAuditMethod(meta, pMethod) && (meta == null || !meta.ignore()))
         {
            // The field name is derived from the setter name. For example, setFooBar becomes
            // "fooBar".
            final GraphQLInputObjectField.Builder fieldDef = GraphQLInputObjectField.newInputObjectField().name(toFieldName(pMethod.getName()));
            fieldDef.type((GraphQLInputType)SchemaUtils.toFieldType(pMethod, pOriginClass, SchemaUtils.toFieldOpts(meta, pIsPatch)));
            ((GraphQLInputObjectType.Builder)pBuilder).field(fieldDef);
         }
      }
      else
      {
         final GraphQueryFieldMeta meta = pMethod.getAnnotation(GraphQueryFieldMeta.class);
         // A getter without the annotation is exposed. Only an explicit ignore=true hides it.
         if (meta == null || !meta.ignore())
         {
            final GraphQLType fieldType = SchemaUtils.toFieldType(pMethod, pOriginClass, SchemaUtils.toFieldOpts(meta));
            // A list whose item class cannot be resolved gets no type, and the field is left out.
            if (fieldType == null)
            {
               return;
            }
            final GraphQLFieldDefinition.Builder fieldDef = GraphQLFieldDefinition.newFieldDefinition().name(toFieldName(pMethod.getName()));
            fieldDef.type((GraphQLOutputType)fieldType);
            ((GraphQLObjectType.Builder)pBuilder).field(fieldDef);
         }
      }
   }


   /*
    * toFieldOpts
    * --------------------------------------------------------------------------------------------------------------------
    * Translates attributes of the @GraphQueryFieldMeta annotation into a data object
    *
    */
   private static ToFieldOpts toFieldOpts(final GraphQueryFieldMeta pMeta)
   {
      // Query fields are never marked required, whatever the annotation says. toFieldType also
      // forces required to false for non-DataObject outputs.
      final ToFieldOpts fieldOpts = new ToFieldOpts().withIsInput(false).withIsPatch(false);
      if (pMeta != null)
      {
         // No Required stuff for QUERY. By default it is ALL not required. The first two
         // are caught and exclude those items based on contract caracteristics (i.e. relationships)
         fieldOpts.withSkipSchema(pMeta.skipSchema());
         fieldOpts.withRequired(false);
         fieldOpts.withScalarType(pMeta.scalarType());
         // Defaults to non-null list items. A list item is nullable only when the annotation asks
         // for it.
         fieldOpts.withListItemRequired(!pMeta.listItemNullable());
      }
      else
      {
         // Ok if there is no meta of some kind then we assume its just normal
         fieldOpts.withSkipSchema(false);
         fieldOpts.withRequired(false);
         fieldOpts.withScalarType(null);
         fieldOpts.withListItemRequired(true);
      }
      return fieldOpts;
   }


   /*
    * toFieldOpts
    * --------------------------------------------------------------------------------------------------------------------
    * Translates attributes of the @GraphInputFieldMeta annotation into a data object
    *
    */
   private static ToFieldOpts toFieldOpts(final GraphInputFieldMeta pMeta, final Boolean isPatch)
   {
      // Input options never set listItemRequired, so that flag stays null on the input path.
      final ToFieldOpts fieldOpts = new ToFieldOpts().withIsInput(true).withIsPatch(isPatch);
      if (pMeta != null)
      {
         fieldOpts.withSkipSchema(pMeta.skipSchema());
         fieldOpts.withRequired(pMeta.required());
         fieldOpts.withScalarType(pMeta.scalarType());
      }
      else
      {
         fieldOpts.withSkipSchema(false);
         fieldOpts.withRequired(false);
         fieldOpts.withScalarType(null);
      }
      return fieldOpts;
   }


   /*
    * isAuditMethod
    * --------------------------------------------------------------------------------------------------------------------
    * Determines if the methods is an Audit method
    *
    */
   private static boolean isAuditMethod(final GraphInputFieldMeta pMeta, final Method pMethod)
   {
      if (pMeta != null && pMeta.auditField())
      {
         return true;
      }
      // These four setter names count as audit fields even without any annotation.
      return Arrays.asList("setUpdatedOn", "setUpdatedBy", "setCreatedOn", "setCreatedBy").contains(pMethod.getName());
   }


   private static GraphQLEnumType toEnum(final String pName, final Enum[] pEnumConstants)
   {
      final GraphQLEnumType.Builder builder = GraphQLEnumType.newEnum().name(pName);
      for (final Enum enumVal : pEnumConstants)
      {
         // Only constant names are used, so GraphQL enum values match Enum.name(), not toString().
         builder.value(enumVal.name());
      }
      return builder.build();
   }


   /*
    * toFieldName
    * --------------------------------------------------------------------------------------------------------------------
    *
    * Converts a given java method name into its corresponding field name value
    *
    */
   public static String toFieldName(String pMethodName)
   {
      // Strips the first accessor prefix and lower-cases the first letter. For example, getFooBar
      // becomes "fooBar", isActive becomes "active", and a name without a prefix such as "Total"
      // becomes "total".
      if (pMethodName.startsWith("get"))
      {
         pMethodName = pMethodName.replaceFirst("get", "");
      }
      else if (pMethodName.startsWith("is"))
      {
         pMethodName = pMethodName.replaceFirst("is", "");
      }
      else if (pMethodName.startsWith("set"))
      {
         pMethodName = pMethodName.replaceFirst("set", "");
      }
      return CaseFormat.UPPER_CAMEL.to(CaseFormat.LOWER_CAMEL, pMethodName);
   }


   /*
    * toFieldType
    * --------------------------------------------------------------------------------------------------------------------
    * This method does alot more than its simple name claims.
    * It converts java method definition information into its corresponding GraphObject equivalent
    * It also converts java field definition information into its corresponding GraphQL equivalent
    * It also registers newly discovered graphObjects/enums/etc. to make sure that we don't make a
    * bunch of duplicates (and we also don't screw up because at first we see a pojo in inputs and then find the
    * same pojo in the outputs, we would re-define it and screw up)
    *
    */
   // This ridiculous method should be broken down. It does WAY too much and most of that
   // functionality can be moved elsewhere. Try again later.
   private static GraphQLType toFieldType(final Method pMethod, final Class<? extends Object> pOriginClass, final ToFieldOpts pFieldOpts)
   {
      final String methodName = "toFieldType";
      //@formatter:off
      GraphQLType graphType = null;
      // Input fields take the setter's first parameter type, and output fields take the getter's
      // return type.
      final Class<?> fieldType = pFieldOpts.getIsInput().booleanValue() ? pMethod.getParameterTypes()[0] : pMethod.getReturnType();
      
      
      final String simpleType = fieldType.getSimpleName();
      // The only classes, that we expect to be required, are DataObjects unless they are input objects
      // In case any of that isnt True, required will be forced false.
      if (!pOriginClass.getSimpleName().contains("DataObject") && !pFieldOpts.getIsInput())
      {
         // For Outputs and everything that WASNT a DataObject
         pFieldOpts.withRequired(false);
      }
      if (fieldType.isEnum())
      {
         // Enums are registered under the Java simple name. Two enums with the same simple name in
         // different packages share one GraphQL enum.
         final GraphQLEnumType enumType = SchemaUtils.registerEnum(simpleType, (Enum[]) fieldType.getEnumConstants());
         if (enumType != null)
         {
            graphType = enumType;
         }
      }
      
      if (graphType == null)
      {
         // Before we start all the crazy logic, lets see if we have a simple look up that we can do
         graphType = SchemaUtils.getSimpleType(simpleType, pFieldOpts);
         if (graphType == null)
         {
            // Ok, first we deal with Arrays
            if (simpleType.endsWith("[]"))
            {
               // Arrays become lists of non-null items. For example, Foo[] becomes [Foo!], or
               // [FooInput!] for input fields.
               final Class<?> arrayClass = fieldType.getComponentType();
               if (pFieldOpts.getIsInput() && SchemaUtils.getSimpleType(arrayClass.getSimpleName(), pFieldOpts) == null && !arrayClass.isEnum())
               {
                  final String inputName = SchemaUtils.toInputTypeName(arrayClass.getSimpleName(), pFieldOpts.getIsPatch());
                  final GraphQLType itemType = (arrayClass == pOriginClass || pFieldOpts.getSkipSchema() || SchemaUtils.ADDL_TYPE_REGISTRY.containsKey(inputName))
                     ? GraphQLTypeReference.typeRef(inputName)
                     : SchemaUtils.registerInputObject(arrayClass.getSimpleName(), null, (Class) arrayClass, pFieldOpts.getIsPatch());
                  graphType = GraphQLList.list(GraphQLNonNull.nonNull(itemType));
               }
               else
               {
                  graphType = SchemaUtils.getGraphQLIterableType(pOriginClass, pFieldOpts, arrayClass);
               }
            }
            // And then Lists
            else switch(simpleType)
            {
               case "CompletableFuture":
                  // Only the first generic argument is used. CompletableFuture<List<Foo>> becomes
                  // a list of Foo, and CompletableFuture<Foo> becomes Foo.
                  final List<ReflectGenericType> types = FlexReflectionUtils.getGenericParameterTypes(pMethod.getReturnType(), pMethod.getGenericReturnType());
                 final ReflectGenericType baseType = types.get(0);
                 try
                 {
                    if (baseType.getType().getTypeClass().equals("java.util.List"))
                    {
                       final Class<?> listClass = Class.forName(((ReflectGenericType) baseType.getType().getGenericTypes().get(0)).getType().getTypeClass());
                       GraphQLType listGraphType = SchemaUtils.getSimpleType(listClass.getSimpleName(), pFieldOpts);
                       if (listGraphType == null)
                       {
                          // An unregistered target is built now unless skipSchema is set.
                          // Otherwise it is referred to by name, which needs some other path to
                          // define that type.
                          if (!SchemaUtils.ADDL_TYPE_REGISTRY.containsKey(listClass.getSimpleName()) && !pFieldOpts.getSkipSchema())
                          {
                             listGraphType = SchemaUtils.registerOutputObject(listClass.getSimpleName(), null, listClass, null);
                          }
                          else
                          {
                             listGraphType = GraphQLTypeReference.typeRef(listClass.getSimpleName());   
                          }                       
                       }
                       // The item wrapper depends on listItemRequired. For example, [Foo!] by
                       // default, or [Foo] when the annotation allows nullable items.
                       final GraphQLType listItemType = pFieldOpts.getIsListItemRequired().booleanValue() ? GraphQLNonNull.nonNull(listGraphType) : listGraphType;
                       graphType = GraphQLList.list(listItemType);
                    }
                    else
                    {
                       final Class<?> relClass = Class.forName(baseType.getType().getTypeClass());
                       GraphQLType relGraphType = SchemaUtils.getSimpleType(relClass.getSimpleName(), pFieldOpts);
                       if (relGraphType == null)
                       {
                          if (!SchemaUtils.ADDL_TYPE_REGISTRY.containsKey(relClass.getSimpleName()) && !pFieldOpts.getSkipSchema())
                          {
                             relGraphType = SchemaUtils.registerOutputObject(relClass.getSimpleName(), null, relClass, null);
                          }
                          else
                          {
                             relGraphType = GraphQLTypeReference.typeRef(relClass.getSimpleName());   
                          }
                       }
                       graphType = relGraphType;
                    }
                 }
                 catch (ClassNotFoundException e)
                 {
                    // If a class cannot be loaded, the trace is printed and graphType stays null.
                    // The field is then left out.
                    e.printStackTrace();
                 }
                 break;
               case "List":
                  if (pFieldOpts.getIsInput())
                  {
                     final Class<?> listClass = FlexReflectionUtils.getGenericListParameterType(pMethod.getParameterTypes()[0], pMethod.getGenericParameterTypes()[0],
                        pOriginClass);
                     // A raw or unresolvable List gets a warning and leaves graphType null.
                     if (listClass == null)
                     {
                        LOG.logWarning(methodName, "List must have specified type in method {0}", new Object[] { pMethod });
                        break;
                     }
                     // We dont care if its a pojo or a link
                     final String inputName = SchemaUtils.toInputTypeName(listClass.getSimpleName().toString(), pFieldOpts.getIsPatch());
                     // can't be same class and we if we have to skip we just reference and
                     // we are looking to make sure that we dont duplicate them anywhere in the list
                     if (listClass == pOriginClass || pFieldOpts.getSkipSchema() || SchemaUtils.ADDL_TYPE_REGISTRY.containsKey(inputName))
                     {
                        graphType = GraphQLList.list(GraphQLNonNull.nonNull(GraphQLTypeReference.typeRef(inputName)));
                     }
                     else
                     {
                        GraphQLType listGraphType = SchemaUtils.getSimpleType(listClass.getSimpleName(), pFieldOpts);
                        if (listGraphType == null)
                        {
                           if (listClass.isEnum())
                           {
                              listGraphType = SchemaUtils.registerEnum(listClass.getSimpleName(), (Enum[]) listClass.getEnumConstants());
                           }
                           else
                           {
                              // Element classes are registered under the suffixed input name,
                              // matching the name used in the reference branch above.
                              listGraphType = SchemaUtils.registerInputObject(listClass.getSimpleName(), null, (Class) listClass, pFieldOpts.getIsPatch());
                           }
                        }
                        graphType = GraphQLList.list(GraphQLNonNull.nonNull(listGraphType));
                     }
                  }
                  else
                  {
                     final Class<?> listClass = FlexReflectionUtils.getGenericListParameterType(pMethod.getReturnType(), pMethod.getGenericReturnType(), pOriginClass);
                     if (listClass == null)
                     {
                        LOG.logWarning(methodName, "List must have specified type in method {0}", new Object[] { pMethod });
                        break;
                     }
                     graphType = SchemaUtils.getGraphQLIterableType(pOriginClass, pFieldOpts, listClass);
                  }
                  break;
               // Lastly we do custom types.
               // They are defined either as a ref (i.e char or Char) or the type itself
               default:
                  // The two early exit conditions
                  if (pFieldOpts.getIsInput())
                  {                        
                     // We dont care if its a pojo or a link
                     final String inputName = SchemaUtils.toInputTypeName(fieldType.getSimpleName().toString(), pFieldOpts.getIsPatch());
                     // We need this to catch circular references (they WILL happen)
                     if (pFieldOpts.getSkipSchema() || SchemaUtils.ADDL_TYPE_REGISTRY.containsKey(inputName))
                     {
                        graphType = GraphQLTypeReference.typeRef(inputName);
                     }
                     else
                     {                     
                        graphType = SchemaUtils.registerInputObject(fieldType.getSimpleName(), null, (Class)fieldType, pFieldOpts.getIsPatch());
                     }
                  }
                  else
                  {
                     // The two early exit conditions
                     if (pFieldOpts.getSkipSchema() || SchemaUtils.ADDL_TYPE_REGISTRY.containsKey(fieldType.getSimpleName()))
                     {
                        graphType = GraphQLTypeReference.typeRef(fieldType.getSimpleName().toString());
                     }
                     else
                     {
                        graphType = SchemaUtils.registerOutputObject(fieldType.getSimpleName(), null, fieldType, null);
                     }
                  }
                  break;
            }
         }
      }
   
      // Patch inputs are never wrapped non-null, even when marked required, so a patch can leave
      // any field out.
      if (pFieldOpts.getRequired() && !pFieldOpts.getIsPatch())
      {
         graphType = GraphQLNonNull.nonNull(graphType);
      }
      
      return graphType;
      //@formatter:on
   }


   private static GraphQLType getGraphQLIterableType(final Class<?> pOriginClass, final ToFieldOpts pFieldOpts, final Class<?> listClass)
   {
      //@formatter:off
      GraphQLType graphType;
      // A list of the origin class itself is referenced by name, because that type is still under
      // construction.
      if (listClass == pOriginClass || pFieldOpts.getSkipSchema() || SchemaUtils.ADDL_TYPE_REGISTRY.containsKey(listClass.getSimpleName()))
      {
         final GraphQLType refType = GraphQLTypeReference.typeRef(listClass.getSimpleName().toString());
         graphType = GraphQLList.list(Boolean.FALSE.equals(pFieldOpts.getIsListItemRequired()) ? refType : GraphQLNonNull.nonNull(refType));
      }
      else
      {
         GraphQLType listGraphType = SchemaUtils.getSimpleType(listClass.getSimpleName(), pFieldOpts);
         if (listGraphType == null)
         {
            if (listClass.isEnum())
            {
               listGraphType = SchemaUtils.registerEnum(listClass.getSimpleName(), (Enum[]) listClass.getEnumConstants());
            }
            else
            {
               listGraphType = SchemaUtils.registerOutputObject(listClass.getSimpleName(), null, listClass, null);
            }
         }
         // List items are non-null unless listItemRequired is false. For example, List<Foo>
         // becomes [Foo!], or [Foo] when the annotation allows nullable items.
         graphType = GraphQLList.list(Boolean.FALSE.equals(pFieldOpts.getIsListItemRequired()) ? listGraphType : GraphQLNonNull.nonNull(listGraphType));
      }
      return graphType;
      //@formatter:on
   }


   private static GraphQLType getSimpleType(final String pSimpleName, final ToFieldOpts pFieldOpts)
   {
      //@formatter:off
      // Ok these really are simple scalars
      switch (pSimpleName)
      {
         case "Long":
         case "long":
            return LongScalar.instance;
         case "String":
            // For a String, the annotation's scalarType picks JSON or CSV. Any other value keeps
            // the plain String scalar.
            if (pFieldOpts.getScalarType() != null)
            {
               switch (pFieldOpts.getScalarType())
               {
                  case JSON:   
                  {   
                     return JSONScalar.instance;
                  }
                  case CSV:
                  {   
                     return CSVScalar.instance;
                  }
                  default:
                  {
                     break;
                  }
               }
            }
            return Scalars.GraphQLString;
         case "Integer":
         case "int":
            return Scalars.GraphQLInt;
         case "double":
         case "Double":
         case "float":
         case "Float":
            return Scalars.GraphQLFloat;
         case "Timestamp":
         case "Date":
         case "Calendar":
            return TimestampScalar.instance;
         case "Map":
         {   
            // A Map is JSON unless the annotation asks for JSON_MAP.
            if (pFieldOpts.getScalarType() == ScalarEnum.JSON_MAP)
            {
               return MAPScalar.instance;   
            }
            else 
            {
               return JSONScalar.instance;
            }
         }
         case "boolean":
         case "Boolean":
            return Scalars.GraphQLBoolean;
         case "Class":
            return ClassScalar.instance;
         case "Serializable":
         case "Path":
            return SerializableScalar.instance;
         default:
            return null;         
      }
      //@formatter:on
   }


   // ---------------------------------------
   // Simple helpers
   public static String toInputTypeName(final String pTypeName)
   {
      return toInputTypeName(pTypeName, Boolean.valueOf(false));
   }


   /**
    * Appends the suffix. For example, "Foo" becomes "FooInput", or "FooPatchInput" when patching.
    * pIsPatch must not be null, because it is unboxed here.
    */
   public static String toInputTypeName(final String pTypeName, final Boolean pIsPatch)
   {
      return pTypeName + (pIsPatch.booleanValue() ? "PatchInput" : "Input");
   }
}
