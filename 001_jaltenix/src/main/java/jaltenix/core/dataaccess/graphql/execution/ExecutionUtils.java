/*
 * Turns a named GraphQL argument into a list of Java objects. parseArgumentInput reads the raw
 * argument and sends each map through toPojo. toPojo creates the target class and fills it through
 * one static FlexGraphqlUtilsBean that every call shares. When the target class is an enum, string
 * entries are resolved by constant name instead of being turned into objects.
 */
package jaltenix.core.dataaccess.graphql.execution;

import jaltenix.core.dataaccess.graphql.FlexGraphQLException;
import jaltenix.ff.common.core.logging.FlexLogger;

import graphql.ErrorType;
import graphql.schema.DataFetchingEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecutionUtils {

    private static final String CLZ_NAM = ExecutionUtils.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    private static final FlexGraphqlUtilsBean beanUtilsBean = new FlexGraphqlUtilsBean();

    private ExecutionUtils() {

    }

    /**
     * An absent argument gives an empty list, unless pCreateDefault asks for one object built from
     * an empty map. A list argument gives one element per entry up to the first null, a map gives
     * one element, and any other value gives an empty list and logs a warning.
     */
    public static <T> List<T> parseArgumentInput(DataFetchingEnvironment pDataFetchingEnvironment, String pArgName,
                                                            Class<T> pClass, Boolean pCreateDefault) {
        final String methodName = "parseArgumentInput";
        List<T> pojos = new ArrayList<>();

        Object rawInput = pDataFetchingEnvironment.getArgument(pArgName);
        if (rawInput == null) {
            if (pCreateDefault) {
                Map<String, Object> empty = new HashMap<>();
                pojos.add(toPojo(empty, pClass));
            }
            return pojos;
        }
        if (rawInput instanceof List) {
            for (Object obj : (List<Object>) rawInput) {
                if (pClass.isEnum() && obj instanceof String) {
                    // An unknown constant name throws IllegalArgumentException straight from
                    // Enum.valueOf, so toPojo's validation error does not wrap it.
                    Enum f = Enum.valueOf((Class) pClass, (String) obj);
                    pojos.add((T) f);
                    continue;
                }
                Map<String, Object> map = (Map<String, Object>) obj;
                // A null entry ends the parse: the objects built so far are returned and any
                // entries after it are dropped.
                if (obj == null) {
                    LOG.logWarning(methodName, "Map not found in parsing argument list {0}", obj);
                    return pojos;
                } else {
                    pojos.add(toPojo(map, pClass));
                }
            }
        } else if (rawInput instanceof Map) {
            pojos.add(toPojo((Map<String, Object>)rawInput, pClass));
        } else {
            LOG.logWarning(methodName, "List or Map not found in parsing argument {0}", rawInput);
        }

        return pojos;
    }

    public static <T> T toPojo(Map<String, Object> pMap, Class<T> pClass) {
        try {
            // The target class needs an accessible no-argument constructor. Any failure while
            // creating or populating the object is rethrown as a ValidationError
            // FlexGraphQLException.
            T pojo = pClass.newInstance();
            beanUtilsBean.populate(pojo, pMap);
            return pojo;
        } catch (Exception e) {
            throw new FlexGraphQLException("Failed parsing input arguments",
                    "FDGQL_INVALID_INPUT_ARG", ErrorType.ValidationError, e);
        }
    }

}
