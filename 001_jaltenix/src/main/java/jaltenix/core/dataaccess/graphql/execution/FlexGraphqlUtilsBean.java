/*
 * Extends Commons BeanUtils population so that GraphQL input maps can fill nested objects, lists
 * of objects and lists of enums. setProperty catches map and list values and finds the backing
 * field by reflection through getField. It builds child objects with createPojo, which calls
 * populate again, so the whole input tree is filled recursively. A list can instead be appended
 * into the list a getter returns when the class declares no setter. Subclasses can change which
 * class gets created by overriding getClassForClass.
 */
package jaltenix.core.dataaccess.graphql.execution;

import com.google.common.base.CaseFormat;

import jaltenix.core.dataaccess.graphql.FlexGraphQLException;
import jaltenix.core.dataaccess.suggestions.FlexReflectionUtils;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.converters.IntegerConverter;
import org.apache.commons.beanutils.converters.LongConverter;

public class FlexGraphqlUtilsBean extends BeanUtilsBean {

    private static final String CLZ_NAM = FlexGraphqlUtilsBean.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public FlexGraphqlUtilsBean() {
        // For enum targets the string must match a constant name exactly. A target whose simple
        // name is Serializable gets the raw string back and skips the registered converters.
        super(new ConvertUtilsBean() {
            @Override
            public Object convert(String value, Class clazz) {
                if (clazz.isEnum()) {
                    return Enum.valueOf(clazz, value);
                }
                if (clazz.getSimpleName().equals("Serializable")) {
                    return value;
                }
                return super.convert(value, clazz);
            }
        });

        // Register the standard converters without throwing on conversion errors
        getConvertUtils().register(false, false, 0);
        // Long and Integer values default to null instead of zero
        getConvertUtils().register(new LongConverter(null), Long.class);
        getConvertUtils().register(new IntegerConverter(null), Integer.class);
    }

    /**
     * A map value becomes a nested object of the field's type. A non-empty list of maps becomes a
     * list of objects of the list's element type. A non-empty list of strings becomes a list of
     * enums when the element type is an enum. Any other non-empty list passes through unchanged.
     */
    @Override
    public void setProperty(Object pSourceObject, String pFieldString, Object pValue) throws IllegalAccessException,
            InvocationTargetException {
        final String methodName = "setProperty";
        Object value = pValue;
        if (pValue instanceof Map) {
            LOG.logFine(methodName, "Converting nested object {0}", pFieldString);
            Field f = getField(pSourceObject, pFieldString);
            // Fields typed as Map keep the raw map; anything else is converted to a pojo
            if (!f.getType().getSimpleName().equals("Map")) {
                value = createPojo(f.getType(), (Map) pValue, pSourceObject, f);
            }
        } else if (pValue instanceof List) {
            List<Object> listValue = (List<Object>) pValue;
            // Only the first element picks the conversion, so every element is treated as the same
            // kind as the first one.
            if (listValue.size() > 0) {
                Field f = getField(pSourceObject, pFieldString);
                Class<?> listClass = FlexReflectionUtils.getGenericListParameterType(f.getType(), f.getGenericType());

                if (listClass != null && listValue.get(0) instanceof Map) {
                    LOG.logFine(methodName, "Converting nested list pojo {0}", pFieldString);
                    List<Object> pojos = new ArrayList<>();

                    for (Map map : (List<Map>) pValue) {
                        pojos.add(createPojo(listClass, map, pSourceObject, f));
                    }

                    value = pojos;
                } else if (listClass != null && listClass.isEnum()) {
                    List<Enum> enums = new ArrayList<>();
                    for (String strEnum : (List<String>) pValue) {
                        Enum e = Enum.valueOf((Class) listClass, strEnum);
                        enums.add(e);
                    }
                    value = enums;
                }

            } else {
                // An empty input list is set as a new empty ArrayList
                value = new ArrayList<>();
            }


            // Both converted and unconverted lists reach this point. When setListIfNecessary
            // appended the values into an existing list, the normal bean setter is skipped.
            boolean didSet = setListIfNecessary(pSourceObject, pFieldString, value);
            if (didSet) return;
        }

        super.setProperty(pSourceObject, pFieldString, value);
    }

    /**
     * Returns true only when the runtime class declares no setter with the derived name and its
     * getter returns a non-null list; the values are then appended, not replacing that list. Only
     * methods declared on the class itself are searched, so a setter inherited from a superclass
     * counts as absent. A missing getter surfaces as IllegalAccessException.
     */
    private boolean setListIfNecessary(Object pSourceObject, String pFieldString, Object pValue)
            throws IllegalAccessException, InvocationTargetException {
        final String methodName = "setListIfNecessary";
        // Check whether there is a setter for this field name.
        // If not, add the values to the list returned by the getter
        String setMethod = makeSetMethodName(pFieldString);
        List<Method> methods = Arrays.asList(pSourceObject.getClass().getDeclaredMethods());
        boolean hasSetMethod = methods.stream().anyMatch(m -> m.getName().equals(setMethod));

        if (!hasSetMethod) {
            LOG.logFine(methodName, "Set method not found {0}", setMethod);
            // Get the LIST object itself and add to the list
            try {
                Method getMethod = pSourceObject.getClass().getMethod(makeGetMethodName(pFieldString));
                List<Object> list = (List<Object>) getMethod.invoke(pSourceObject);
                if (list == null) {
                    // List not initialized; leave it to the super method
                    return false;
                }
                list.addAll((List<Object>)pValue);
            } catch (NoSuchMethodException e) {
                throw new IllegalAccessException(e.getMessage());
            }
            return true;
        }

        return false;
    }

    private String makeSetMethodName(String pFieldName) {
        // Upper-cases only the first character, so for example "orderLines" becomes
        // "setOrderLines".
        String upperField = pFieldName.substring(0, 1).toUpperCase() + pFieldName.substring(1);
        return "set" + upperField;
    }

    private String makeGetMethodName(String pFieldName) {
        String upperField = pFieldName.substring(0, 1).toUpperCase() + pFieldName.substring(1);
        return "get" + upperField;
    }

    /**
     * Implementation of field look-up accounting for parent classes as well
     */
    private Field getFieldImpl(Object pSourceObject, String pFieldName) {
        Field f = null;
        try {
            f = pSourceObject.getClass().getDeclaredField(pFieldName);
        } catch (java.lang.NoSuchFieldException e) {
            // Get parent if it exists
            for (Field field : FlexReflectionUtils.getAllFields(pSourceObject.getClass().getSuperclass())) {
                if (field.getName().equals(pFieldName)) {
                    f = field;
                    break;
                }
            }
        }

        return f;
    }

    /**
     * Look up the field first as "m" plus the upper camel case name, then by the name as given
     */
    protected Field getField(Object pSourceObject, String pFieldName) {
        Field f = null;
        // For example, "orderLines" is first looked up as "mOrderLines", so an m-prefixed field
        // wins over a plain field of the same name.
        String formattedName = String.format("m%s", CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_CAMEL, pFieldName));
        f = getFieldImpl(pSourceObject, formattedName);
        if (f == null)
            f = getFieldImpl(pSourceObject, pFieldName);

        // A name found in neither form stops population with an invalid-input error, not a null
        // field.
        if (f == null) {
            throw new FlexGraphQLException(String.format("Failed finding input field %s", pFieldName), "FDGQL_INVALID_INPUT_ARG");
        }

        return f;
    }

    protected Object createPojo(Class pClass, Map pValue, Object pSourceObject, Field pField) {
        Object pojo = null;
        // For a field typed Serializable the raw map is returned as it is, without being turned
        // into an object.
        if (pClass.getSimpleName().equals("Serializable")) {
            return pValue;
        }

        try {
           // populate calls back into setProperty, so deeper maps and lists are converted the same
           // way. Only the reflection exceptions listed are wrapped; a FlexGraphQLException from a
           // nested lookup passes through unchanged.
           pojo = getClassForClass(pClass, pSourceObject).newInstance();
           populate(pojo, (Map)pValue);
           return pojo;
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw new FlexGraphQLException(String.format("Failed creating pojo %s", pClass.getName()), "FDGQL_INVALID_INPUT_ARG", e);
        }
    }

    // Override the java class to create for a given framework type
    protected Class getClassForClass(Class pClass, Object pSourceObject) {
        // By default the declared type is kept. pSourceObject is passed so that an override can
        // choose a class based on the parent object.
        return pClass;
    }

}
