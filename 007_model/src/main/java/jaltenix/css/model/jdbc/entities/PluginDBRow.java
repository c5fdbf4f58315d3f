/*
 * Maps a plugin row to and from its data object and enforces its rules on save. A new row gets a
 * sequence id and starts active. Every insert or update checks that any active plugin version id
 * names an existing version row. Each DML registers a commit tracker for the environment cache.
 * After commit, the active plugin and licensed module caches for the row's application type are
 * cleared.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.css.model.cache.ActivePluginDetailsCache;
import jaltenix.css.model.cache.LicenseCache;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.entities.tracker.CSSEnvironmentCacheClearTracker;
import jaltenix.css.model.jdbc.generated.entities.PluginGenDBRow;
import jaltenix.css.model.pojo.PluginDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.List;

/**
 * Plugin
 * 
 * Plugins are used to represent plugins developed.
 * A plugin therefore can have several versions associated with it.
 * 
 * @see PluginVersionDBRow
 * @see PluginGenDBRow
 */
public class PluginDBRow extends PluginGenDBRow
{
	private static final String CLZ_NAM = PluginDBRow.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	private static final long serialVersionUID = 894742928412805143L;

	@Override
	public PluginDataObject toDataObject()
	{
		PluginDataObject dobj = new PluginDataObject();
		
		dobj.setPluginId(this.getPluginId());
		dobj.setActivePluginVersionId(this.getActivePluginVersionId());
		dobj.setApplicationType(this.getApplicationType());
		dobj.setCode(this.getCode());
		dobj.setDescription(this.getDescription());
		dobj.setIsActive(this.toBoolean(this.getIsActive()));
		dobj.setName(this.getName());

		dobj.setCreatedOn(this.getCreatedOn());
		dobj.setCreatedBy(this.getCreatedBy());

		dobj.setUpdatedOn(this.getUpdatedOn());
		dobj.setUpdatedBy(this.getUpdatedBy());

		dobj.setVersionNumber(this.getVersionNumber());
			
		return dobj;
	}
	
	@Override
	public void fromDataObject(PluginDataObject dobj)
	{
		// Unlike module and version rows, all editable fields, code included, are copied on every
		// call, new or existing.
		this.setActivePluginVersionId(dobj.getActivePluginVersionId());
		this.setApplicationType(dobj.getApplicationType());
		this.setCode(dobj.getCode());
		this.setDescription(dobj.getDescription());
		this.setIsActive(this.fromBoolean(dobj.getIsActive()));
		this.setName(dobj.getName());
		if (dobj.getVersionNumber() != null) {
			this.setVersionNumber(dobj.getVersionNumber());
		}
	}

	@Override
	protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
		final String methodName = "_initializeCalledFromCreate";
		LOG.logFinerEntering(methodName);
		super._initializeCalledFromCreate(pTxn);
		
		// Plugins share CONFIGURATION_SEQ with the module, version and license rows, so their ids
		// never collide within that sequence's range.
		Long pluginId = this._nextSequenceNumber("CONFIGURATION_SEQ");
		this.setPluginId(pluginId);
		this.setIsActive("Y");
		LOG.logInfo(methodName, "Creating new Plugin {0}.", pluginId);
		LOG.logFinerExiting(methodName);
	}
	
	@Override
	protected void _defineAdditionalValidators(
			List<FlexRowValidator<PluginDBRow>> pAllValidators) {
		final String methodName = "_defineAdditionalValidators";
		LOG.logFinerEntering(methodName);
		super._defineAdditionalValidators(pAllValidators);
		
		// Code and name are limited to their allowed character sets, and IsActive must be a yes/no
		// flag.
		pAllValidators.add(_allowedCharValidator(CODE_INDEX, FlexDBRow.AllowedCharValidations.CODE));
		pAllValidators.add(_allowedCharValidator(NAME_INDEX, FlexDBRow.AllowedCharValidations.NAME));	
		pAllValidators.add(_yesNoValidator(ISACTIVE_INDEX));
		LOG.logFinerExiting(methodName);
	}
	
	@Override
	public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {
		super._beforeDML(pDMLType, pTxn);
		// A tracker is added on every insert, update or delete, so an environment cache clear is
		// queued for the transaction's commit.
		pTxn.addCommitTracker(new CSSEnvironmentCacheClearTracker());
	}

	@Override
	public void _afterCommit() {
		String methodName = "afterCommit";
		LOG.logFinerEntering(methodName);
		super._afterCommit();
		// Both caches are cleared only for this plugin's application type, which is resolved from
		// the stored code by getInstance.
		ActivePluginDetailsCache.singleton().clear(
				CSSApplicationTypeEnum.getInstance(this.getApplicationType()));
		LicenseCache.singleton().clearLicensedModules(
				CSSApplicationTypeEnum.getInstance(this.getApplicationType()));
		LOG.logFinerExiting(methodName);
	}

	// * ==================================================================================
	// * >>> Validation
	// * ===================================================================================

	@Override
	public void _beforeInsert(FlexTransaction pTxn) throws SQLException
	{
		super._beforeInsert(pTxn);
		// Runs after the superclass hook, so the reference check sees the row's final values.
		this.beforeInsertOrUpdateActiveVersionExistCheck();
	}

	@Override
	public void _beforeUpdate(FlexTransaction pTxn) throws SQLException
	{
		super._beforeUpdate(pTxn);
		this.beforeInsertOrUpdateActiveVersionExistCheck();
	}

	private void beforeInsertOrUpdateActiveVersionExistCheck() throws SQLException
	{
		//Validate that the current ACTIVEPLUGINVERSIONID exists ....
		Long activePluginVersionId = this.getActivePluginVersionId();

		// A null active version is allowed and skips the check.
		if (activePluginVersionId != null)
		{
			// The lookup uses FlexTransaction.getCurrent(), not the hook's transaction, so a
			// version inserted in the current transaction is found. If no row matches, CSSML-01001
			// reports the id and the plugin name.
			PluginVersionDBRow pluginRow = PluginVersionDBRow.getTableDef().selectByPrimaryKey(FlexTransaction.getCurrent(), this.getActivePluginVersionId());

			if (pluginRow == null)
			{
				throw new FlexValidationException("CSSML-01001", new Object[]{this.getActivePluginVersionId(), this.getName()});
			}
		}
	}
}
