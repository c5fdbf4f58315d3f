/*
 * Maps a run settings row to and from its data object. The data column holds JSON that is parsed
 * into a RunSettingsDataPojo on read and serialised back on write through a fresh Jackson
 * ObjectMapper. fromDataObject replaces name, data and description outright. fromDataObjectPatch
 * changes only the fields that are non-null in the data object. The owner can be set only on a new
 * row, and _beforeUpdate rejects a changed owner on a stored row.
 */
package jaltenix.css.model.jdbc.entities;

import com.fasterxml.jackson.databind.ObjectMapper;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.css.model.jdbc.generated.entities.RunSettingsGenDBRow;
import jaltenix.css.model.pojo.RunSettingsDataObject;
import jaltenix.css.model.pojo.RunSettingsDataPojo;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.sql.SQLException;

public class RunSettingsDBRow extends RunSettingsGenDBRow {

  private static final long serialVersionUID = 920455469277158339L;

  @Override
  protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
    super._initializeCalledFromCreate(pTxn);
    // The id comes from CONFIGURATION_SEQ, the sequence SavedQueryDBRow also uses.
    setRunSettingsId(_nextSequenceNumber("CONFIGURATION_SEQ"));
  }

  @Override
  public void _beforeUpdate(FlexTransaction pTxn) throws SQLException {
    super._beforeUpdate(pTxn);

    // The owner of existing run settings cannot be changed
    if (!isNew() && isAttributeUpdated(OWNERID_INDEX)) {
      // The row's name is passed as the message argument so the error identifies which settings
      // were affected.
      throw new FlexValidationException("CSSML-00152", new Object[]{getName()});
    }
  }

  @Override
  public RunSettingsDataObject toDataObject() {

    RunSettingsDataObject dobj = new RunSettingsDataObject();

    dobj.setRunSettingsId(this.getRunSettingsId());

    // Parses the JSON data column; a parse failure surfaces as CSSML-00151 rather than a null data
    // field.
    dobj.setData(getDataPojo());

    dobj.setDescription(this.getDescription());
    dobj.setName(this.getName());
    dobj.setOwnerId(this.getOwnerId());

    dobj.setCreatedOn(this.getCreatedOn());
    dobj.setCreatedBy(this.getCreatedBy());
    dobj.setUpdatedOn(this.getUpdatedOn());
    dobj.setUpdatedBy(this.getUpdatedBy());

    dobj.setVersionNumber(this.getVersionNumber());


    return dobj;
  }

  @Override
  public void fromDataObject(RunSettingsDataObject dobj) {

    // Name, data and description are overwritten even when null; a null data pojo is passed
    // straight to Jackson for serialising.
    setName(dobj.getName());
    setDataInternal(dobj.getData());
    setDescription(dobj.getDescription());

    if (isNew()) {
      setOwnerId(dobj.getOwnerId());
    }

    // A null version leaves the row's version number unchanged, so callers that send none do not
    // clear it.
    if (dobj.getVersionNumber() != null) {
      this.setVersionNumber(dobj.getVersionNumber());
    }

  }

  @Override
  public void fromDataObjectPatch(RunSettingsDataObject dobj) {

    // A null field means "not sent" and keeps the stored value, so a patch cannot set any of these
    // fields to null.
    if (dobj.getData() != null) {
      setDataInternal(dobj.getData());
    }
    if (dobj.getDescription() != null) {
      setDescription(dobj.getDescription());
    }
    if (dobj.getName() != null) {
      setName(dobj.getName());
    }

    if (dobj.getVersionNumber() != null) {
      this.setVersionNumber(dobj.getVersionNumber());
    }

  }

  private RunSettingsDataPojo getDataPojo() {
    try {
      ObjectMapper mapper = new ObjectMapper();
      // Any failure here, whether in the stored JSON or from a null column, is wrapped as
      // CSSML-00151 with the row name, and the cause is dropped.
      return mapper.readValue(this.getData(), RunSettingsDataPojo.class);
    } catch (Exception e) {
      throw new FlexRuntimeException("CSSML-00151", getName());
    }
  }

  private void setDataInternal(RunSettingsDataPojo pData) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      setData(mapper.writeValueAsString(pData));
    } catch (Exception e) {
      // Serialisation failures become CSSML-00150 with the row name, and the original exception is
      // not attached.
      throw new FlexRuntimeException("CSSML-00150", getName());
    }
  }

}
