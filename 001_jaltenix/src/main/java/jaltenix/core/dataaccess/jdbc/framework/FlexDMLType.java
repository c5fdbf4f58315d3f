/*
 * Lists the three kinds of row change: insert, update and delete.
 */
package jaltenix.core.dataaccess.jdbc.framework;

public enum FlexDMLType
{
    INSERT,
    UPDATE,
    DELETE
}
