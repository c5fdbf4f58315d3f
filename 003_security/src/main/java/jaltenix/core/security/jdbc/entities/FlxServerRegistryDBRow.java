/*
 * Converts server registry rows to and from data objects and stamps the heartbeat with the current
 * timestamp when a row is created. fromDataObject writes only base URL, heartbeat and a non-null
 * version, so application owner and creation time are not taken from the data object.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.security.jdbc.generated.entities.FlxServerRegistryGenDBRow;
import jaltenix.core.security.pojo.FlxServerRegistryDataObject;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;

import java.sql.SQLException;

public class FlxServerRegistryDBRow extends FlxServerRegistryGenDBRow {
  /**
   * For Serialization.
   */
  private static final long serialVersionUID = 1136105080238715310L;

  @Override
  public FlxServerRegistryDataObject toDataObject() {
    FlxServerRegistryDataObject dobj = new FlxServerRegistryDataObject();
    // valueOf needs the stored owner text to match an ApplicationOwnerEnum constant name exactly;
    // other text throws IllegalArgumentException and null throws NullPointerException.
    dobj.setApplicationOwner(ApplicationOwnerEnum.valueOf(getApplicationOwner()));
    dobj.setBaseUrl(getBaseUrl());
    dobj.setHeartBeat(getHeartBeat());
    dobj.setCreatedOn(getCreatedOn());
    dobj.setVersionNumber(getVersionNumber());
    return dobj;
  }

  @Override
  public void fromDataObject(final FlxServerRegistryDataObject dobj) {
    setBaseUrl(dobj.getBaseUrl());
    setHeartBeat(dobj.getHeartBeat());
    if (dobj.getVersionNumber() != null) {
      setVersionNumber(dobj.getVersionNumber());
    }
  }

  @Override
  protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
    super._initializeCalledFromCreate(pTxn);
    setHeartBeat(getCurrentTimestamp());
  }

}
