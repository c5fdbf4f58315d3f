/*
 * Database row for one configurable property, adding to its generated base class creation
 * defaults, field validators, commit-time checks of the value against the required flag, data type
 * and min/max range, and mapping to and from DbPropertiesDataObject. The property value is read
 * and written through a small/large column pair, so callers use
 * getDbPropertiesValue/setDbPropertiesValue rather than either column directly. Any insert, update
 * or delete registers a commit tracker that clears the cached property of the same name.
 */
package jaltenix.core.services.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.services.jdbc.entities.tracker.DbPropertiesCacheClearTracker;
import jaltenix.core.services.jdbc.generated.entities.DbPropertiesGenDBRow;
import jaltenix.core.services.pojo.DbPropertiesDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.List;

public class DbPropertiesDBRow extends DbPropertiesGenDBRow {
	private static final long serialVersionUID = 5968318216733960679L;

	private static final String CLZ_NAM = DbPropertiesDBRow.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	@Override
	protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
		// The base initialisation runs first, so the id and flag defaults below are written on top
		// of whatever it sets.
		super._initializeCalledFromCreate(pTxn);
		
		// Each new row takes its primary key from the DB_PROPERTIES_SEQ sequence; all four flags
		// start as the strings "Y" or "N".
		setDbPropertiesId(_nextSequenceNumber("DB_PROPERTIES_SEQ"));
		setIsActive("Y");
		setIsEncrypted("N");
		setIsRequired("N");
		setIsListDataExpression("N");
	}

	@Override
	protected void _defineAdditionalValidators(List<FlexRowValidator<DbPropertiesDBRow>> pAllValidators) {
		super._defineAdditionalValidators(pAllValidators);
		
		// Restrict the characters allowed in Properties Names
		pAllValidators.add(_allowedCharValidator(DBPROPERTIESNAME_INDEX, FlexDBRow.AllowedCharValidations.LESS_PERMISSIVE_NAME));
		
		// The three flags that mapping and validation treat as booleans must hold a yes/no value;
		// IsListDataExpression gets a default at create but no validator here.
		pAllValidators.add(_yesNoValidator(ISACTIVE_INDEX));
		pAllValidators.add(_yesNoValidator(ISENCRYPTED_INDEX));
		pAllValidators.add(_yesNoValidator(ISREQUIRED_INDEX));
	}

	
	@Override
	public void _beforeCommit() throws SQLException {
		final String methodName = "_beforeCommit";
		LOG.logFinestEntering(methodName, new Object[] { this });

		super._beforeCommit();
		
		// The value comes through the small/large accessor, so a value stored in either column is
		// checked.
		String value = getDbPropertiesValue();
		
		// The required check is skipped whenever isAutouploadUser() returns true; the type and
		// range checks below still run for a non-empty value.
		if (!isAutouploadUser()) {
			validateKeyRequired(value);
		}
		
		if (FlexCommonUtils.isNotEmpty(value)) {
			validateKeyDataType(value);
			validateValueRange(value);
		}
		
		LOG.logFinestExiting(methodName);
	}

	@Override
	public void _beforeUpdate(FlexTransaction pTxn) throws SQLException {
		super._beforeUpdate(pTxn);
	}

	private void validateKeyRequired(String pValue) {
		// For an encrypted property the value column is not looked at: a credential id counts as
		// the value, so an encrypted, required row with a null credential id fails with FLCS-00101
		// even if the value is filled.
		boolean hasValue = "Y".equals(getIsEncrypted()) ? getCredentialId() != null : FlexCommonUtils.isNotEmpty(pValue);
		if ("Y".equals(getIsRequired()) && hasValue == false) {
			throw new FlexValidationException("FLCS-00101", new Object[] { getDbPropertiesKey() });
		}
	}
	
	private void validateKeyDataType(String pValue) {
		String dataType = getDataType();
		boolean valid = true;
		
		// An empty data type or empty value passes, and a data type other than the five matched
		// here (compared case-insensitively) is not checked, so "integer" with "12a" fails with
		// FLCS-00102 while "String" with anything passes.
		if (FlexCommonUtils.isNotEmpty(dataType) && FlexCommonUtils.isNotEmpty(pValue)) {
			if ("Integer".equalsIgnoreCase(dataType)) {
				valid = isInteger(pValue);
			} else if ("Boolean".equalsIgnoreCase(dataType)) {
				valid = isBoolean(pValue);
			} else if ("Double".equalsIgnoreCase(dataType)) {
				valid = isDouble(pValue);
			} else if ("Float".equalsIgnoreCase(dataType)) {
				valid = isFloat(pValue);
			} else if ("Long".equalsIgnoreCase(dataType)) {
				valid = isLong(pValue);
			}			
		}
		
		if (valid == false) {
			throw new FlexValidationException("FLCS-00102", new Object[] { getDbPropertiesKey(), dataType });			
		}
	}
	
	private void validateValueRange(String pValue) {
		boolean valid = true;
		
		Long min = getMinValue();
		Long max = getMaxValue();
		
		// Only Integer and Long properties whose value parses are compared with the bounds;
		// Double, Float and unparseable values skip the range check even when min or max is set.
		if (min != null || max != null) {
			String dataType = getDataType();
			
			if (("Integer".equalsIgnoreCase(dataType) || "Long".equalsIgnoreCase(dataType)) 
					&& FlexCommonUtils.isNotEmpty(pValue)
					&& (isLong(pValue) || isInteger(pValue))
			) {
				long longValue = Long.parseLong(pValue);
				
				// Because && binds tighter than ||, this reads (min set and value below min) or
				// (max set and value above max); with min 1, max 10 and "15", 15 > 10 fails.
				if (min != null && longValue < min.longValue() || max != null && longValue > max.longValue()) {
					valid = false;
				}
			}				
		}
		
		if (valid == false) {
			// A missing bound is reported as "unbounded", so the example above gives the
			// parameters key, 1, 10, and with no min the second parameter becomes "unbounded".
			throw new FlexValidationException(
					"FLCS-00104", 
					new Object[] { getDbPropertiesKey(), (min != null ? min : "unbounded"), (max != null ? max : "unbounded") }
			);			
		}		
	}
	
	private boolean isInteger(String pValue) {
		return FlexCommonUtils.isInteger(pValue);
	}
	
	private boolean isBoolean(String pValue) {
		return FlexCommonUtils.isBoolean(pValue);
	}
	
	private boolean isLong(String pValue) {
		return FlexCommonUtils.isLong(pValue);
	}

	private boolean isDouble(String pValue) {
		return FlexCommonUtils.isDouble(pValue);
	}
	
	private boolean isFloat(String pValue) {
		return FlexCommonUtils.isFloat(pValue);
	}
	
	@Override
	public DbPropertiesDataObject toDataObject() {
		// The yes/no flags go out as booleans through toBoolean; the id, audit columns and version
		// are copied too.
		DbPropertiesDataObject dobj = (DbPropertiesDataObject) createFlexDataObject();
		
		dobj.setDbPropertiesId(getDbPropertiesId());
		dobj.setDataType(getDataType());
		dobj.setDbPropertiesKey(getDbPropertiesKey());
		dobj.setDescription(getDescription());
		dobj.setDisplayColumns(getDisplayColumns());
		dobj.setDisplayName(getDisplayName());
		dobj.setDisplayRows(getDisplayRows());
		dobj.setIsActive(toBoolean(getIsActive()));
		dobj.setIsEncrypted(toBoolean(getIsEncrypted()));
		dobj.setIsRequired(toBoolean(getIsRequired()));
		dobj.setListData(getListData());
		dobj.setMaxValue(getMaxValue());
		dobj.setMinValue(getMinValue());
		dobj.setSequenceNumber(getSequenceNumber());
		dobj.setValidationMessage(getValidationMessage());
		dobj.setValidationScript(getValidationScript());
		dobj.setCreatedOn(getCreatedOn());
		dobj.setCreatedBy(getCreatedBy());
		dobj.setUpdatedOn(getUpdatedOn());
		dobj.setUpdatedBy(getUpdatedBy());
		dobj.setVersionNumber(getVersionNumber());
		dobj.setCredentialId(getCredentialId());
		dobj.setDbPropertiesValue(getDbPropertiesValue());
		
		return dobj;
	}
	
	@Override
	public void fromDataObject(DbPropertiesDataObject pDobj) {
		setDataType(pDobj.getDataType());
		setDbPropertiesKey(pDobj.getDbPropertiesKey());
		setDescription(pDobj.getDescription());
		setDisplayColumns(pDobj.getDisplayColumns());
		setDisplayName(pDobj.getDisplayName());
		setDisplayRows(pDobj.getDisplayRows());
		// IsActive goes through fromBooleanObjectDefaultY while the other two flags use
		// fromBoolean; the id and the created/updated columns are not copied, so the row keeps the
		// id given at create.
		setIsActive(fromBooleanObjectDefaultY(pDobj.getIsActive()));
		setIsEncrypted(fromBoolean(pDobj.getIsEncrypted()));
		setIsRequired(fromBoolean(pDobj.getIsRequired()));
		setListData(pDobj.getListData());
		setMaxValue(pDobj.getMaxValue());
		setMinValue(pDobj.getMinValue());
		setSequenceNumber(pDobj.getSequenceNumber());
		setValidationMessage(pDobj.getValidationMessage());
		setValidationScript(pDobj.getValidationScript());		
		setVersionNumber(pDobj.getVersionNumber());
		setCredentialId(pDobj.getCredentialId());		
		setDbPropertiesValue(pDobj.getDbPropertiesValue());
	}
	
	public String getDbPropertiesValue() {
		// Reading passes the small and large column getters as suppliers to getLargeTextValue,
		// which picks the column the text is held in.
		return getLargeTextValue(() -> super.getDbPropertiesValueSmall(), () -> super.getDbPropertiesValueLarge());
	}
	
	public void setDbPropertiesValue(String pValue) {
		// Writing passes both column setters to setLargeTextValue, which decides from the text
		// which column it goes into.
		setLargeTextValue(pValue, (lval) -> super.setDbPropertiesValueSmall(lval), lval -> super.setDbPropertiesValueLarge(lval));
	}
	
	/**
	 * Whether the value (small or large column) has been updated
	 */
	public boolean isValueChanged() {
		// Both columns are tested because a value change can touch either one, for example when
		// the text moves from the small column to the large one.
		return isAttributeUpdated(DBPROPERTIESVALUESMALL_INDEX) || isAttributeUpdated(DBPROPERTIESVALUELARGE_INDEX);
	}

	@Override
	public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {
		super._beforeDML(pDMLType, pTxn);
		// The tracker is added on every DML type and is built from getDbPropertiesName().
		pTxn.addCommitTracker(new DbPropertiesCacheClearTracker(getDbPropertiesName()));
	}
	
}
