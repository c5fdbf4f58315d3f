/*
 * Resolves the type arguments of generic fields, parameters, method return types and superclass
 * bindings into trees of ReflectType and ReflectGenericType, and collects fields and methods
 * across a class hierarchy. Each argument is paired with the type-parameter name that the raw
 * class declares at the same position. The public resolvers pass through the private recursive
 * getGenericTypesFromParameterType, which uses getGenericTypeNameForClass to turn positions into
 * names. The list-element lookups load the first resolved entry with Class.forName. All methods
 * are static and keep no state.
 */
package jaltenix.core.dataaccess.suggestions;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.suggestions.pojo.ReflectGenericType;
import jaltenix.core.dataaccess.suggestions.pojo.ReflectType;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FlexReflectionUtils {

    /**
     * Private so the static helpers are never instantiated.
     */
    private FlexReflectionUtils() {
        // Constructor is hidden
    }

    /**
     * Returns the loaded class of the first argument that resolved to a class or parameterized
     * type, or null when none did. For example, pType List.class with pGenericType List<String>
     * yields String.class.
     */
    public static Class<?> getGenericListParameterType(Class<?> pType, Type pGenericType)
            throws FlexRuntimeException {
        List<ReflectGenericType> classes = getGenericParameterTypes(pType, pGenericType);
        try {
            // For a parameterized first argument such as List<List<String>>, the raw type name is
            // loaded, giving List.class. A name that cannot be loaded is rethrown as
            // FlexFrameworkException.
            return !classes.isEmpty() ? Class.forName(classes.get(0).getType().getTypeClass()) : null;
        } catch (ClassNotFoundException e) {
            throw new FlexFrameworkException(String.format("Failed getting generic list type parameter %s-%s",
                    pType, pGenericType));
        }
    }

    /**
     * Works like the two-argument form, but when the declared type resolves to nothing, such as a
     * List<T>, it falls back to the arguments bound by pParentClass's generic superclass.
     */
    public static Class<?> getGenericListParameterType(Class<?> pType, Type pGenericType, Class<?> pParentClass)
            throws FlexRuntimeException {
        List<ReflectGenericType> classes = getGenericParameterTypes(pType, pGenericType);
        if (classes.isEmpty()) {
            classes = getGenericParameterTypesFromParentClassGenericTypes(pGenericType, pParentClass);
        }
        try {
            return !classes.isEmpty() ? Class.forName(classes.get(0).getType().getTypeClass()) : null;
        } catch (ClassNotFoundException e) {
            throw new FlexFrameworkException(String.format("Failed getting generic list type parameter %s-%s",
                    pType, pGenericType));
        }
    }

    /**
     * Reads the generic declaration of a method or constructor parameter. A raw or non-generic
     * parameter yields an empty list, never null.
     */
    public static List<ReflectGenericType> getGenericParameterTypes(Parameter pParameter) throws FlexRuntimeException {
        List<ReflectGenericType> classes = new ArrayList<>();

        if (pParameter.getParameterizedType() != null) {
            if (pParameter.getParameterizedType() instanceof ParameterizedType) {
                ParameterizedType paramType = (ParameterizedType) pParameter.getParameterizedType();
                classes = getGenericTypesFromParameterType(paramType, pParameter.getType());
            }
        }
        return classes;
    }

    /**
     * Does the same for a member given as its erased class plus its generic Type. Any Type that is
     * not a ParameterizedType, such as a plain class, a type variable or an array, gives an empty
     * list.
     */
    public static List<ReflectGenericType> getGenericParameterTypes(Class<?> pType, Type pGenericType)
            throws FlexRuntimeException {
        List<ReflectGenericType> classes = new ArrayList<>();

        if (pGenericType instanceof ParameterizedType) {
            ParameterizedType paramType = (ParameterizedType) pGenericType;
            classes = getGenericTypesFromParameterType(paramType, pType);
        }
        return classes;
    }

    /**
     * Resolves type variables in pGenericType through pParentClass's superclass declaration.
     * Example: with Base<T> and Child extends Base<String>, a field List<T> gets the superclass
     * entries [T: java.lang.String]. The argument T matches by name, giving one entry typed String
     * but named T rather than List's own E. The result is empty when either side is not
     * parameterized.
     */
    public static List<ReflectGenericType> getGenericParameterTypesFromParentClassGenericTypes(Type pGenericType,
            Class<?> pParentClass) {

        List<ReflectGenericType> classes = new ArrayList<>();

        Type superclassGenericType = pParentClass.getGenericSuperclass();

        if (superclassGenericType instanceof ParameterizedType && pGenericType instanceof ParameterizedType) {

            List<ReflectGenericType> superclassTypes = getGenericTypesFromParameterType(
                    (ParameterizedType) superclassGenericType,
                    (Class<?>) ((ParameterizedType) superclassGenericType).getRawType());

            // Every argument is compared with every superclass entry, so Map<T,T> yields two
            // entries for T.
            for (int i = 0; i < ((ParameterizedType) pGenericType).getActualTypeArguments().length; i++) {
                Type t = ((ParameterizedType) pGenericType).getActualTypeArguments()[i];
                for (ReflectGenericType superclassType : superclassTypes) {
                    if (t.getTypeName().equals(superclassType.getName())) {
                        classes.add(new ReflectGenericType(superclassType.getType(), t.getTypeName()));
                    }
                }
            }

            return classes;
        }

        return classes;
    }

    /**
     * Resolves each type argument of pMethod's generic return type and names each entry after the
     * return class's declared parameter. The return type must be parameterized, or the cast throws
     * ClassCastException. Wildcard arguments are skipped.
     */
    public static List<ReflectGenericType> getGenericReturnTypes(Method pMethod,
            Map<String, ReflectType> pNamedGenerics)
            throws FlexRuntimeException {

        List<ReflectGenericType> classes = new ArrayList<>();
        ParameterizedType paramType = (ParameterizedType) pMethod.getGenericReturnType();

        for (int i = 0; i < paramType.getActualTypeArguments().length; i++) {
            Type genericType = paramType.getActualTypeArguments()[i];

            // A plain class argument becomes a leaf entry, but only if the return class declares a
            // parameter at this position.
            if (genericType instanceof Class) {
                String genericName = getGenericTypeNameForClass(pMethod.getReturnType(), i);
                if (genericName != null)
                    classes
                            .add(new ReflectGenericType(new ReflectType(((Class) genericType).getName()), genericName));
            } else if (genericType instanceof ParameterizedType) {
                // A parameterized argument keeps its raw type name and recurses into its own
                // arguments. For example, Page<List<String>> gives E: List with the child E:
                // String.
                ParameterizedType typeImpl = (ParameterizedType) genericType;
                String genericName = getGenericTypeNameForClass(pMethod.getReturnType(), i);
                if (genericName != null) {
                    ReflectType nestedGenericType = new ReflectType(typeImpl.getRawType().getTypeName());
                    List<ReflectGenericType> nestedGenerics = getGenericTypesFromParameterType(typeImpl,
                            (Class<?>) typeImpl.getRawType());
                    nestedGenericType.setGenericTypes(nestedGenerics);
                    classes.add(new ReflectGenericType(nestedGenericType, genericName));
                }
            } else if (genericType instanceof TypeVariable) {
                // A method-level variable is looked up in pNamedGenerics by its own name first,
                // then by the return class's parameter name. For <T> Page<T> with Page<E>, a map
                // entry for T yields an entry named E; otherwise an entry for E yields one named
                // T. If neither is present, the argument is dropped.
                String genericName = getGenericTypeNameForClass(pMethod.getReturnType(), i);
                String typeName = ((TypeVariable) genericType).getName();
                if (pNamedGenerics.get(typeName) != null) {
                    classes
                            .add(new ReflectGenericType(pNamedGenerics.get(typeName), genericName));
                }
                else if(pNamedGenerics.get(genericName) != null) {
                    classes.add(new ReflectGenericType(pNamedGenerics.get(genericName), typeName));
                }
            }
        }

        return classes;
    }

    /**
     * Maps a position to the name of the class's declared type parameter. For Map.class, index 1
     * gives V and index 2 gives null; a non-generic class always gives null.
     */
    private static String getGenericTypeNameForClass(Class<?> pClass, int pIndex) {
        TypeVariable<? extends Class<?>>[] genericTypes = pClass.getTypeParameters();
        if (genericTypes.length != 0 && genericTypes.length >= (pIndex + 1)) {
            return genericTypes[pIndex].getName();
        }
        return null;
    }

    /**
     * Recursive core of the resolvers. Class arguments become leaves and parameterized ones
     * recurse on their raw class, so Map<String, List<Integer>> with Map.class gives [K: String,
     * V: List[E: Integer]]. Type variables, wildcards and generic arrays are skipped, so list
     * indexes can stop matching declared positions.
     */
    private static List<ReflectGenericType> getGenericTypesFromParameterType(ParameterizedType paramType,
            Class<?> pFieldClass) {
        List<ReflectGenericType> classes = new ArrayList<>();

        for (int i = 0; i < paramType.getActualTypeArguments().length; i++) {
            Type t = paramType.getActualTypeArguments()[i];
            String genericName = getGenericTypeNameForClass(pFieldClass, i);
            if (genericName != null && t instanceof Class) {
                classes.add(new ReflectGenericType(new ReflectType(((Class) t).getName()), genericName));
            } else if (genericName != null && t instanceof ParameterizedType) {
                ReflectType reflectType = new ReflectType(((ParameterizedType) t).getRawType().getTypeName());
                reflectType.setGenericTypes(getGenericTypesFromParameterType((ParameterizedType) t,
                        (Class<?>) ((ParameterizedType) t).getRawType()));
                classes.add(new ReflectGenericType(reflectType, genericName));
            }
        }
        return classes;
    }

    /**
     * Collects every declared field, of any visibility and including static ones, from clazz up to
     * but excluding Object, subclass fields first. Passing Object.class returns an empty list.
     */
    public static List<Field> getAllFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        Class<?> currentClass = clazz;

        while (currentClass != Object.class) {
            List<Field> filteredFields = Arrays.stream(currentClass.getDeclaredFields()).collect(Collectors.toList());
            fields.addAll(filteredFields);

            currentClass = currentClass.getSuperclass();
        }

        return fields;
    }

    /**
     * Collects public and protected methods declared on clazz and on each superclass below Object,
     * subclass first. The null check ends the walk for interfaces, whose superclass is null. An
     * overridden method appears once for each class that declares it, and methods from implemented
     * interfaces are not visited.
     */
    public static List<Method> getAllMethods(Class<?> clazz) {
        List<Method> methods = new ArrayList<>();
        Class<?> currentClass = clazz;

        while (currentClass != null && currentClass != Object.class) {
            List<Method> filteredMethods = Arrays.stream(currentClass.getDeclaredMethods())
                    .filter(m -> Modifier.isPublic(m.getModifiers()) || Modifier.isProtected(m.getModifiers()))
                    .collect(Collectors.toList());
            methods.addAll(filteredMethods);

            currentClass = currentClass.getSuperclass();
        }

        return methods;
    }
}
