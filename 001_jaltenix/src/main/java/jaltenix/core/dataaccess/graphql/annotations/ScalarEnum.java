/*
 * Lists the scalar kinds that both field annotations accept in their scalarType element.
 */
package jaltenix.core.dataaccess.graphql.annotations;

public enum ScalarEnum {
    JSON,
    JSON_MAP,
    CSV,
    STRING
}
