/*
 * Maps a plugin version row to and from its data object. A new row gets a sequence id and starts
 * active and not deleted. The version text is checked against a restricted character set. Deletion
 * is soft: markDeleted flags the row and updates it, and the row stays in the table.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.css.model.jdbc.generated.entities.PluginVersionGenDBRow;
import jaltenix.css.model.pojo.PluginVersionDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.List;

/**
 * Represents a "version" of a plugin or an install which can be associated with a plugin.
 * 
 * @see PluginDBRow
 * @see PluginVersionGenDBRow
 */
public class PluginVersionDBRow extends PluginVersionGenDBRow
{
	private static final String CLZ_NAM = PluginVersionDBRow.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	private static final long serialVersionUID = 1059652328169970191L;

	@Override
	public PluginVersionDataObject toDataObject()
	{
		PluginVersionDataObject dobj = new PluginVersionDataObject();
		
		dobj.setPluginVersionId(this.getPluginVersionId());
		dobj.setDescription(this.getDescription());
		dobj.setInstalledBy(this.getInstalledBy());
		dobj.setInstalledOn(this.getInstalledOn());
		dobj.setIsActive(this.toBoolean(this.getIsActive()));
		dobj.setPluginId(this.getPluginId());
		dobj.setPluginVersion(this.getPluginVersion());

		dobj.setCreatedOn(this.getCreatedOn());
		dobj.setCreatedBy(this.getCreatedBy());

		dobj.setUpdatedOn(this.getUpdatedOn());
		dobj.setUpdatedBy(this.getUpdatedBy());

		dobj.setVersionNumber(this.getVersionNumber());
			
		return dobj;
	}
	
	@Override
	public void fromDataObject(PluginVersionDataObject dobj)
	{
		// Plugin id and version text are set only while the row is new, so an existing version
		// cannot be moved to another plugin or renamed.
		if (this.isNew()) {
			this.setPluginId(dobj.getPluginId());
			
			//It cannot be changed
			this.setPluginVersion(dobj.getPluginVersion());
		}
		
		this.setDescription(dobj.getDescription());
		this.setIsActive(this.fromBoolean(dobj.getIsActive()));
		if (dobj.getVersionNumber() != null) {
			this.setVersionNumber(dobj.getVersionNumber());
		}
	}
	
	@Override
	protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException
	{
		final String methodName = "_initializeCalledFromCreate";
		LOG.logFinerEntering(methodName, pTxn);
		super._initializeCalledFromCreate(pTxn);

		Long pluginVersionId = this._nextSequenceNumber("CONFIGURATION_SEQ");
		this.setPluginVersionId(pluginVersionId);

		this.setIsActive("Y");
		// IsDeleted is not read from the data object, so in this class only markDeleted sets it to
		// Y.
		this.setIsDeleted("N");
		LOG.logFinerExiting(methodName);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void _defineAdditionalValidators(
			List<FlexRowValidator<PluginVersionDBRow>> pAllValidators) {
		final String methodName = "_defineAdditionalValidators";
		LOG.logFinerEntering(methodName, pAllValidators);
		super._defineAdditionalValidators(pAllValidators);
		
		// The version text must use the less permissive name character set.
		pAllValidators.add(_allowedCharValidator(PLUGINVERSION_INDEX, FlexDBRow.AllowedCharValidations.LESS_PERMISSIVE_NAME));
		LOG.logFinerExiting(methodName);
	}

	public void markDeleted(FlexTransaction pTxn) throws SQLException {
		//Mark this row as deleted
		String methodName = "markDeleted";
		LOG.logInfo(methodName, "Mark row {0} as deleted.", this);
		// The flag change is saved through update in the given transaction, so the row remains and
		// runs the update hooks, not the delete ones.
		this.setIsDeleted("Y");
		this.update(pTxn);
	}
}
