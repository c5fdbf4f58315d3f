/*
 * Runtime-retained method marker for paged query fields. Besides a required field name and a
 * description that defaults to empty, it names a JDBC definition class and a join configuration
 * class.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema;

import jaltenix.core.dataaccess.graphql.reflectionschema.filter.FilterJoinConfig;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface GQLPagedQuery
{
    String name();

    String description() default "";

    Class<? extends FlexJDBCDef> jdbcDef();

    // Defaults to the base FilterJoinConfig class itself when no join configuration is given.
    Class<? extends FilterJoinConfig> joinConfig() default FilterJoinConfig.class;
}
