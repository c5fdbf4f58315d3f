/*
 * Gives CRUD access to the plugin table through FlexCrudDBAccess, which is supplied the table
 * definition, the primary key index and how to read a data object's id. Two lookups run
 * ActivePluginDetailsQuery filtered by the application type's enum name. They differ on no match:
 * getActivePluginDetails returns null and getPluginIdForApplicationType throws
 * FlexRowNotFoundException.
 */
package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexRowNotFoundException;
import jaltenix.core.dataaccess.jdbc.FlexCrudDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.entities.PluginDBRow;
import jaltenix.css.model.jdbc.generated.queries.plugin.ActivePluginDetailsQuery;
import jaltenix.css.model.jdbc.generated.queries.plugin.ActivePluginDetailsQueryResultRow;
import jaltenix.css.model.plugin.ActivePluginDetails;
import jaltenix.css.model.pojo.PluginDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;

/**
 * PluginDBAccess provides CRUD methods to interact with the Plugin table in the database
 */
public class PluginDBAccess extends FlexCrudDBAccess<PluginDataObject, PluginDBRow, Long> {
  /**
   * Logger
   */
  private static final FlexLogger LOG = FlexLogger.getLogger(PluginDBAccess.class.getName());

  /**
   * Constructor
   *
   * @param pTxn txn
   */
  public PluginDBAccess(FlexTransaction pTxn) {
    super(pTxn);
  }

  /**
   * @return table def
   */
  protected FlexDBTable<PluginDBRow> getTableDef() {
    return PluginDBRow.getTableDef();
  }


  /**
   * {@inheritDoc}
   * @param pDataObject dataObject
   * @return id
   */
  @Override
  protected Long getId(PluginDataObject pDataObject) {
    return pDataObject.getPluginId();
  }

  /**
   * @return index
   */
  protected int getPrimaryKeyAttributeIndex() {
    return PluginDBRow.PLUGINID_INDEX;
  }

  /**
   * Retrieving the active plugin details by application type
   * @param pApplicationType application type
   * @return DTO containing the active plugin details by application type
   */
  public ActivePluginDetails getActivePluginDetails(CSSApplicationTypeEnum pApplicationType) throws SQLException {
    String methodName ="getActivePluginDetails";
    LOG.logInfoEntering(methodName, new Object[]{pApplicationType});
    ActivePluginDetails pluginDetails = null;

    ActivePluginDetailsQuery query = new ActivePluginDetailsQuery();
    // The filter uses pApplicationType.name(), so a null type fails before the query runs. The
    // stored application type string is turned back into the enum through
    // CSSApplicationTypeEnum.getInstance.
    query.createQueryCriteria().andEqual(ActivePluginDetailsQueryResultRow.APPLICATIONTYPE_INDEX, pApplicationType.name());
    ActivePluginDetailsQueryResultRow row = query.selectOne(getTransaction());

    // With no matching row, the method returns null rather than an empty DTO, so callers must
    // check for null.
    if (row != null) {
      pluginDetails = new ActivePluginDetails();
      pluginDetails.setCode(row.getCode());
      pluginDetails.setName(row.getName());
      pluginDetails.setPluginVersion(row.getPluginVersion());
      pluginDetails.setActivePluginVersionId(row.getActivePluginVersionId());
      pluginDetails.setApplicationType(CSSApplicationTypeEnum.getInstance(row.getApplicationType()));
    }

    LOG.logInfoExiting(methodName, pluginDetails);
    return pluginDetails;
  }

  /**
   * Returns only the plugin id from the same active plugin details query used by
   * getActivePluginDetails.
   */
  public Long getPluginIdForApplicationType(CSSApplicationTypeEnum pApplicationType)
          throws SQLException {
    String methodName = "getPluginIdForApplicationType";
    LOG.logFinerEntering(methodName, new Object[]{pApplicationType});

    ActivePluginDetailsQuery query = new ActivePluginDetailsQuery();
    query.createQueryCriteria().andEqual(ActivePluginDetailsQueryResultRow.APPLICATIONTYPE_INDEX, pApplicationType.name());
    ActivePluginDetailsQueryResultRow row = query.selectOne(getTransaction());
    // A missing row is an error here. The exception carries the application type name and the
    // string "Plugin".
    if (row == null) {
      throw new FlexRowNotFoundException(pApplicationType.name(), "Plugin");
    }
    Long pluginId = row.getPluginId();

    LOG.logFinerExiting(methodName, pluginId);
    return pluginId;
  }

}
