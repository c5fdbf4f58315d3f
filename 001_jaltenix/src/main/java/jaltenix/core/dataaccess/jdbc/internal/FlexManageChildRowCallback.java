package jaltenix.core.dataaccess.jdbc.internal;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.sql.SQLException;

/**
 * Callback interface that can be passed to
 * {@linkplain ManageChildRows#manageChildRows(jaltenix.core.dataaccess.jdbc.FlexTransaction, java.util.List, boolean, FlexManageChildRowCallback)}
 * to execute custom logic against child row(s) managed. This is invoked by framework when a new row has been
 * inserted or existing row has been updated.
 * 
 * 
 */
public interface FlexManageChildRowCallback<ROW extends FlexDBRow, DO extends FlexDataObject>
{
    /**
     * Callback method invoked which can be implemented to execute custom logic
     * 
     * @param pDBRow {@linkplain FlexDBRow} instance for which DML has been executed (insert or update)
     * @param pDO {@linkplain FlexDataObject} instance against which DB row was updated
     * @throws SQLException
     */
    void callback(ROW pDBRow, DO pDO) throws SQLException;
}
