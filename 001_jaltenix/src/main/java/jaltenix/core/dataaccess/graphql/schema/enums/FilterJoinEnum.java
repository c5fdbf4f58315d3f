/*
 * Declares exactly two constants, and and or, both lower case.
 */
package jaltenix.core.dataaccess.graphql.schema.enums;

public enum FilterJoinEnum
{
  and,
  or
}
