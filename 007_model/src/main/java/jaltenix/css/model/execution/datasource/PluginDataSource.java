/*
 * Contract for one kind of request data source: validateSource checks the referenced record within
 * a transaction, and toPluginDataSourceInput turns the source row into a PluginDataSourceInput
 * with type, name and properties.
 */
package jaltenix.css.model.execution.datasource;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.css.model.jdbc.entities.RequestDataSourceDBRow;
import jaltenix.css.plugin.input.PluginDataSourceInput;

import java.sql.SQLException;

public abstract class PluginDataSource {
  public abstract PluginDataSourceInput toPluginDataSourceInput(FlexTransaction pTransaction,
                                                                RequestDataSourceDBRow pSourceRow) throws SQLException;

  public abstract void validateSource(FlexTransaction pTransaction, RequestDataSourceDBRow pRow) throws SQLException;

}
