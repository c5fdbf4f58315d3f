/*
 * Builds plugin input for a source that refers to an earlier request. The source id is used both
 * as a request id for finding that request's execution and as the key of the request row whose
 * name becomes the input name.
 */
package jaltenix.css.model.execution.datasource;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.css.model.jdbc.ExecutionDBAccess;
import jaltenix.css.model.jdbc.entities.RequestDBRow;
import jaltenix.css.model.jdbc.entities.RequestDataSourceDBRow;
import jaltenix.css.plugin.input.PluginDataSourceInput;
import jaltenix.css.plugin.input.PluginDataSourceTypeEnum;

import java.sql.SQLException;

public class BaselinePluginDataSource extends PluginDataSource {
  @Override
  public PluginDataSourceInput toPluginDataSourceInput(FlexTransaction pTransaction,
                                                       RequestDataSourceDBRow pSourceRow) throws SQLException {
    PluginDataSourceInput input = new PluginDataSourceInput();
    
    input.setSourceId(pSourceRow.getSourceId());
    input.setType(PluginDataSourceTypeEnum.BASELINE_REQUEST);
    
    Long executionId = new ExecutionDBAccess(pTransaction).getExecutionIdForRequestId(pSourceRow.getSourceId());
    
    // The execution id, not a path, is stored under this key.
    input.getProperties().put("__FILE_LOCATION", executionId);
    
    RequestDBRow requestRow = RequestDBRow.getTableDef().selectByPrimaryKeyForUpdate(pTransaction, pSourceRow.getSourceId());
    input.setName(requestRow.getName());
    
    return input;
  }

  @Override
  public void validateSource(FlexTransaction pTransaction, RequestDataSourceDBRow pRow) throws SQLException {
    // The row lookup is the whole check; its result is not used.
    RequestDBRow.getTableDef().selectByPrimaryKeyForUpdate(pTransaction, pRow.getSourceId());
  }
}
