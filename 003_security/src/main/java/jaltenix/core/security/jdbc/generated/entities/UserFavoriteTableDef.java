/*
 * Describes the USER_FAVORITE table in schema FF for the data-access framework. initStructure
 * lists its ten columns in the same order as AttributesEnum, and createRowInstance produces the
 * matching row objects. One eagerly created instance is shared through singleton();
 * UserFavoriteGenDBRow uses it as its default definition and restores it after deserialization.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.UserFavoriteDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

public class UserFavoriteTableDef extends FlexCoreSecurityServicesDBTable<UserFavoriteDBRow>
                                         {
    private static final String CLZ_NAM = UserFavoriteTableDef.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Created eagerly during class initialization. Because static fields initialize in declaration
     * order, LOG is already assigned when this runs, and the private constructor leaves this as
     * the only instance.
     */
    private static final UserFavoriteTableDef singleton = new UserFavoriteTableDef();

    private UserFavoriteTableDef(){
    }

	public static UserFavoriteTableDef singleton()  {
        return singleton;
    }

	/**
	 * The constant order is the contract. attributeIndex is the zero-based ordinal used by the row
	 * accessors, and columnIndex is the ordinal plus one, passed as each column's first
	 * constructor argument. For example, CreatedOn gives attributeIndex 5 and columnIndex 6.
	 */
	public enum AttributesEnum {

		                                UserId,
		                                ObjectType,
		                                ObjectId,
		                                ApplicationOwner,
		                                ParentObjectId,
		                                CreatedOn,
		                                CreatedBy,
		                                UpdatedOn,
		                                UpdatedBy,
		                                VersionNumber;


        public int columnIndex() {return ordinal() + 1;}
        public int attributeIndex() {return ordinal();}
    }


    // third argument is the java.sql.Types code of the column
    protected List<FlexDBColumn> initStructure(){
        // Columns are added in enum order, so list position i holds the attribute with ordinal i.
        // With the codes 2, 12 and 93 being java.sql.Types NUMERIC, VARCHAR and TIMESTAMP, the
        // numeric, string and timestamp column classes line up with their codes.
        List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
        columns.add(new FlexLongDBColumn(AttributesEnum.UserId.columnIndex(),"USER_ID",2,true,true,20,AttributesEnum.UserId.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.ObjectType.columnIndex(),"OBJECT_TYPE",12,true,true,50,AttributesEnum.ObjectType.name()));
		columns.add(new FlexLongDBColumn(AttributesEnum.ObjectId.columnIndex(),"OBJECT_ID",2,true,true,20,AttributesEnum.ObjectId.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.ApplicationOwner.columnIndex(),"APPLICATION_OWNER",12,false,true,10,AttributesEnum.ApplicationOwner.name()));
		columns.add(new FlexLongDBColumn(AttributesEnum.ParentObjectId.columnIndex(),"PARENT_OBJECT_ID",2,false,false,20,AttributesEnum.ParentObjectId.name()));
		columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(),"CREATED_ON",93,false,true,11,AttributesEnum.CreatedOn.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(),"CREATED_BY",12,false,true,128,AttributesEnum.CreatedBy.name()));
		columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(),"UPDATED_ON",93,false,true,11,AttributesEnum.UpdatedOn.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(),"UPDATED_BY",12,false,true,128,AttributesEnum.UpdatedBy.name()));
		// VERSION_NUMBER carries type code 2 like the Long columns, but it is mapped through
		// FlexIntegerDBColumn to match the Integer accessor in the row class.
		columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(),"VERSION_NUMBER",2,false,false,8,AttributesEnum.VersionNumber.name()));

        return columns;
    }

    /**
     * The schema and table names are constant literals, returned unchanged on every call.
     */
    public String getSchemaName(){
        return "FF";
    }

    public String getTableName(){
        return "USER_FAVORITE";
    }


    protected FlexLogger getLogger(){
        return LOG;
    }

    /**
     * Factory for rows of this table; each call returns a new UserFavoriteDBRow.
     */
    public UserFavoriteDBRow createRowInstance() {
        return new UserFavoriteDBRow();
    }
}
