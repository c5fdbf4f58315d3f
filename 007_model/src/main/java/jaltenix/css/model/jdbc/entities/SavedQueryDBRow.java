/*
 * Maps a saved query row, made up of name, owner, page name and query data, to and from its data
 * object, drawing its id from CONFIGURATION_SEQ on create. Owner and page name are set only on a
 * new row. Name and query data are replaced on a full update. A patch updates only the values that
 * are not empty.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.css.model.jdbc.generated.entities.SavedQueryGenDBRow;
import jaltenix.css.model.pojo.SavedQueryDataObject;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;

public class SavedQueryDBRow extends SavedQueryGenDBRow {

  @Override
  protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
    super._initializeCalledFromCreate(pTxn);
    // Shares CONFIGURATION_SEQ with RunSettingsDBRow.
    setSavedQueryId(_nextSequenceNumber("CONFIGURATION_SEQ"));
  }

  @Override
  public SavedQueryDataObject toDataObject() {

    final SavedQueryDataObject dobj = new SavedQueryDataObject();

    dobj.setSavedQueryId(getSavedQueryId());
    dobj.setName(getName());
    dobj.setOwnerId(getOwnerId());
    dobj.setPageName(getPageName());
    dobj.setSavedQueryData(getSavedQueryData());

    dobj.setCreatedOn(this.getCreatedOn());
    dobj.setCreatedBy(this.getCreatedBy());
    dobj.setUpdatedOn(this.getUpdatedOn());
    dobj.setUpdatedBy(this.getUpdatedBy());

    dobj.setVersionNumber(this.getVersionNumber());

    return dobj;
  }

  @Override
  public void fromDataObjectPatch(SavedQueryDataObject dobj) {

    // Uses isNotEmpty rather than a null check, so an empty name or empty query data in a patch is
    // ignored as well.
    if (FlexCommonUtils.isNotEmpty(dobj.getName())) {
      setName(dobj.getName());
    }
    if (FlexCommonUtils.isNotEmpty(dobj.getSavedQueryData())) {
      setSavedQueryData(dobj.getSavedQueryData());
    }
    if (dobj.getVersionNumber() != null) {
      this.setVersionNumber(dobj.getVersionNumber());
    }
  }

  @Override
  public void fromDataObject(SavedQueryDataObject dobj) {

    // Owner and page name stay fixed once the row exists; later full updates only touch name,
    // query data and version.
    if (isNew()) {
      setOwnerId(dobj.getOwnerId());
      setPageName(dobj.getPageName());
    }

    // Unlike the patch path, these values are copied even when null or empty.
    setName(dobj.getName());
    setSavedQueryData(dobj.getSavedQueryData());

    if (dobj.getVersionNumber() != null) {
      this.setVersionNumber(dobj.getVersionNumber());
    }
  }

}
