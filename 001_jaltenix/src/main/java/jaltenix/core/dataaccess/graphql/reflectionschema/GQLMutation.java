/*
 * Runtime-retained method marker carrying the schema field name and an optional description that
 * defaults to empty.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface GQLMutation
{
    String name();

    String description() default "";
}
