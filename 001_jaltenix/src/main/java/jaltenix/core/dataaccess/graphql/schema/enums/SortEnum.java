/*
 * Two lower-case constants, asc and desc, separate from SortInput's nested enum.
 */
package jaltenix.core.dataaccess.graphql.schema.enums;

public enum SortEnum
{
  asc,
  desc
}
