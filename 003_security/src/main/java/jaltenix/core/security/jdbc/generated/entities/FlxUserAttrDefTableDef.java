/*
 * Describes the database table FLX_USER_ATTR_DEF in schema FF as a single shared table definition.
 * AttributesEnum fixes each column's position: the ordinal is the zero-based slot in a row object,
 * and ordinal plus one is the JDBC column index. initStructure builds a typed column descriptor
 * for every enum constant in that order, and createRowInstance produces the concrete row class.
 * The row class reads its index constants from the same enum, so the two files stay in step only
 * while the enum order matches the table.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxUserAttrDefDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Table definition typed for FlxUserAttrDefDBRow; the private constructor and static instance
 * below mean only one instance exists.
 */
public class FlxUserAttrDefTableDef extends FlexCoreSecurityServicesDBTable<FlxUserAttrDefDBRow>  {


	/**
	* Fully qualified class name
	*/
	private static final String CLZ_NAM = FlxUserAttrDefTableDef.class.getName(); //$NON-NLS-1$

	/**
	* Log instance
	*/
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Created eagerly during class initialization; it is declared after LOG, so LOG is already set
	 * when this constructor runs.
	 */
	private static final FlxUserAttrDefTableDef singleton = new FlxUserAttrDefTableDef();

	private FlxUserAttrDefTableDef(){
		//nothing to do.
		super();
	}

	/**
	 * Every row and caller in this document obtains the definition through this method or
	 * getTableDef.
	 */
	public static FlxUserAttrDefTableDef singleton(){
		return singleton;
	}


    /**
     * Enum holding the column positions; reordering constants moves every index in both files, so
     * the order has to follow the table, not be alphabetical.
     */
    public enum AttributesEnum {

        //values must match the order of attributes in the database table,
        //starting with first attribute = ordinal zero.

        FdUserAttrDefId,
        ApplicationOwner,
        DefaultValue,
        FdUserAttrDatatype,
        FdUserAttrGroup,
        FdUserAttrName,
        FdUserAttrSubtype,
        FdUserAttrValidations,
        FdUserAttrValErrMsg,
        IsActive,
        IsEncrypted,
        IsVisible,
        UiAttrHint,
        UiAttrName,
        CreatedOn,
        CreatedBy,
        UpdatedOn,
        UpdatedBy,
        /**
         * The semicolon ends the constant list, and the methods below follow it.
         */
        VersionNumber;

    	/**
    	 * Return integer position value for attribute within database table;
    	 * offset by <code>1</code> from ordinal position
    	 */
		public int columnIndex(){
			// Worked example: IsActive has ordinal 9, so columnIndex() returns 10 for JDBC, while
			// attributeIndex() returns 9 for the row slot.
			return(1 + this.ordinal());
		}

		/**
    	 * Return integer position value for attribute in row object;
    	 * same as enum ordinal value (so starting at zero)
    	 */
		public int attributeIndex(){
			return(this.ordinal());
		}


    }

	/**
	 * Builds the full list of 19 column descriptors, one per enum constant and in the same order.
	 * Each call passes the one-based column index, the database column name, the java.sql.Types
	 * code, two flags, a length and the enum name that links the column back to the row attribute.
	 */
	protected List<FlexDBColumn> initStructure(){
    	List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();

    	// The first flag is true only on this id column; both flags are true here, and the
    	// declared length is 20.
    	columns.add(new FlexLongDBColumn(AttributesEnum.FdUserAttrDefId.columnIndex(),"FD_USER_ATTR_DEF_ID", Types.NUMERIC,true, true, 20, AttributesEnum.FdUserAttrDefId.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.ApplicationOwner.columnIndex(),"APPLICATION_OWNER", Types.VARCHAR,false, true, 10, AttributesEnum.ApplicationOwner.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.DefaultValue.columnIndex(),"DEFAULT_VALUE", Types.VARCHAR,false, false, 1024, AttributesEnum.DefaultValue.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.FdUserAttrDatatype.columnIndex(),"FD_USER_ATTR_DATATYPE", Types.VARCHAR,false, true, 50, AttributesEnum.FdUserAttrDatatype.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.FdUserAttrGroup.columnIndex(),"FD_USER_ATTR_GROUP", Types.VARCHAR,false, true, 255, AttributesEnum.FdUserAttrGroup.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.FdUserAttrName.columnIndex(),"FD_USER_ATTR_NAME", Types.VARCHAR,false, true, 50, AttributesEnum.FdUserAttrName.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.FdUserAttrSubtype.columnIndex(),"FD_USER_ATTR_SUBTYPE", Types.VARCHAR,false, false, 50, AttributesEnum.FdUserAttrSubtype.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.FdUserAttrValidations.columnIndex(),"FD_USER_ATTR_VALIDATIONS", Types.VARCHAR,false, false, 2000, AttributesEnum.FdUserAttrValidations.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.FdUserAttrValErrMsg.columnIndex(),"FD_USER_ATTR_VAL_ERR_MSG", Types.VARCHAR,false, false, 1024, AttributesEnum.FdUserAttrValErrMsg.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(),"IS_ACTIVE", Types.CHAR,false, true, 1, AttributesEnum.IsActive.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.IsEncrypted.columnIndex(),"IS_ENCRYPTED", Types.CHAR,false, true, 1, AttributesEnum.IsEncrypted.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.IsVisible.columnIndex(),"IS_VISIBLE", Types.CHAR,false, true, 1, AttributesEnum.IsVisible.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.UiAttrHint.columnIndex(),"UI_ATTR_HINT", Types.VARCHAR,false, true, 255, AttributesEnum.UiAttrHint.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.UiAttrName.columnIndex(),"UI_ATTR_NAME", Types.VARCHAR,false, true, 255, AttributesEnum.UiAttrName.name()));		
		// The timestamp columns use length 11 and the Timestamp column class, matching the
		// Timestamp accessors in the row class.
		columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(),"CREATED_ON", Types.TIMESTAMP,false, true, 11, AttributesEnum.CreatedOn.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(),"CREATED_BY", Types.VARCHAR,false, true, 128, AttributesEnum.CreatedBy.name()));		
		columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(),"UPDATED_ON", Types.TIMESTAMP,false, true, 11, AttributesEnum.UpdatedOn.name()));		
		columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(),"UPDATED_BY", Types.VARCHAR,false, true, 128, AttributesEnum.UpdatedBy.name()));		
		columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(),"VERSION_NUMBER", Types.NUMERIC,false, false, 8, AttributesEnum.VersionNumber.name()));		
		return columns;
    }


    /**
     * Schema and table name are fixed literals, so the table location is not configurable here.
     */
    public String getSchemaName(){
    	return ("FF"); //$NON-NLS-1$;
    }


    public String getTableName(){
    	return ("FLX_USER_ATTR_DEF"); //$NON-NLS-1$;
    }

    protected FlexLogger getLogger(){
    	return LOG;
    }


	@Override
	public FlxUserAttrDefDBRow createRowInstance() {
		// Factory for empty rows of the concrete class; it uses that class's no-argument
		// constructor.
		return (new FlxUserAttrDefDBRow());
	}




}
