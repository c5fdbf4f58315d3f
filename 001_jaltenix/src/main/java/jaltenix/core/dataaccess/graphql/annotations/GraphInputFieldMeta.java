/*
 * Runtime-retained annotation for methods that holds flags and a scalar type for GraphQL input
 * fields. Every flag defaults to false and scalarType defaults to STRING.
 */
package jaltenix.core.dataaccess.graphql.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GraphInputFieldMeta {
    boolean required() default false;
    boolean ignore() default false;
    boolean auditField() default false;
    boolean skipSchema() default false;
    ScalarEnum scalarType() default ScalarEnum.STRING;
}
