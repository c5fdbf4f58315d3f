/*
 * Runtime-retained annotation for methods that holds GraphQL query field options: four flags that
 * default to false, a dbCol string with an empty default, and a scalarType that defaults to
 * STRING.
 */
package jaltenix.core.dataaccess.graphql.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GraphQueryFieldMeta {
    boolean ignore() default false;
    boolean nullable() default false;
    boolean listItemNullable() default false;
    boolean skipSchema() default false;
    String dbCol() default "";
    ScalarEnum scalarType() default ScalarEnum.STRING;
}
