/*
 * Describes a Java enum to GraphQL clients by reflection, given a fully qualified class name. It
 * returns one map per constant, holding the constant's name under "value" plus the results of the
 * enum's own public no-argument methods, each keyed by SchemaUtils.toFieldName of the method name.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.FlexGraphQLException;
import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EnumGraph {

  @GQLQuery(name = "enumDefinition",
      description = "Return enum values and metadata")
  public static Serializable getEnumDefinition(String enumClass){
    ArrayList<Map<String, Object>> enumValues = new ArrayList<>();
    try {
      // The class is loaded without initialization through this class's loader. A class that
      // exists but is not an enum is thrown as ClassNotFoundException, so both cases share one
      // error path.
      Class<?> actualEnumClass = Class.forName(enumClass, false, EnumGraph.class.getClassLoader());
      if (!actualEnumClass.isEnum()) {
        throw new ClassNotFoundException(enumClass);
      }
      // getDeclaredMethods excludes inherited methods such as name() and ordinal(). values is
      // skipped by name, and valueOf is excluded because it takes a parameter.
      Method[] methods = actualEnumClass.getDeclaredMethods();
      Enum<?>[] constants = (Enum<?>[])actualEnumClass.getEnumConstants();
      for(Enum<?> enumConst : constants) {
        Map<String,Object> enumValue = new HashMap<>();
        enumValue.put("value", enumConst.name());
  
        for(Method method : methods) {
          GraphQueryFieldMeta fieldMeta = method.getAnnotation(GraphQueryFieldMeta.class);
  
          if(Modifier.isPublic(method.getModifiers())
             && method.getParameterCount() == 0
             && !method.getName().equals("values")
             && (fieldMeta == null || !fieldMeta.ignore())) {
            Object value = method.invoke(enumConst);
            enumValue.put(SchemaUtils.toFieldName(method.getName()), value);
          }
        }
        enumValues.add(enumValue);
      }
  
      return enumValues;
    } catch (ClassNotFoundException | InvocationTargetException | IllegalAccessException e) {
      throw new FlexGraphQLException("Unknown error occurred parsing enum", "FDGQL_UNKNOWN_ERROR", e);
    }
  }
}
