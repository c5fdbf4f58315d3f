/*
 * Maps a module row to and from its data object, and fills in defaults for a new row. The id comes
 * from the shared configuration sequence, and a new module starts active and not
 * security-overridden.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.css.model.jdbc.generated.entities.ModuleGenDBRow;
import jaltenix.css.model.pojo.ModuleDataObject;

import java.sql.SQLException;

/**
 * Hand-crafted version of entity
 */
public class ModuleDBRow extends ModuleGenDBRow {

	private static final long serialVersionUID = 8724728094937367726L;

	@Override
	public ModuleDataObject toDataObject()
	{
		ModuleDataObject dobj = new ModuleDataObject();
		
		dobj.setModuleId(this.getModuleId());
		dobj.setIsActive(this.toBoolean(this.getIsActive()));
		dobj.setCode(this.getCode());
		dobj.setPluginId(this.getPluginId());
		dobj.setSecurityOverridden(this.toBooleanObject(this.getSecurityOverridden()));

		dobj.setCreatedOn(this.getCreatedOn());
		dobj.setCreatedBy(this.getCreatedBy());

		dobj.setUpdatedOn(this.getUpdatedOn());
		dobj.setUpdatedBy(this.getUpdatedBy());

		dobj.setVersionNumber(this.getVersionNumber());
			
		return dobj;
	}
	
	@Override
	public void fromDataObject(ModuleDataObject dobj)
	{
		this.setIsActive(this.fromBoolean(dobj.getIsActive()));
		// Code and plugin id are taken only while the row is new; on an existing row they are
		// ignored, so a module cannot be moved to another plugin or recoded.
		if (this.isNew()) {
			// Cannot modify!
			this.setCode(dobj.getCode());
			this.setPluginId(dobj.getPluginId());
		}
		if (dobj.getVersionNumber() != null) {
			this.setVersionNumber(dobj.getVersionNumber());
		}
	}

	@Override
	protected void _initializeCalledFromCreate(FlexTransaction pTxn)  throws SQLException
	{
		super._initializeCalledFromCreate(pTxn);
		
		//Generate the primary key.
		Long moduleId = this._nextSequenceNumber("CONFIGURATION_SEQ");
		this.setModuleId(moduleId);
		
		// These defaults apply at creation; fromDataObject later sets IsActive from the data
		// object, but nothing here changes SecurityOverridden.
		this.setIsActive("Y");
		this.setSecurityOverridden("N");
	}
}
