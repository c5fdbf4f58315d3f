/*
 * Describes the USER_RECENTLY_ACCESSED table in schema FF: six columns declared in AttributesEnum
 * order, an eagerly built shared instance reached through singleton(), and a factory for
 * UserRecentlyAccessedDBRow objects. UserRecentlyAccessedGenDBRow takes its attribute indexes from
 * this enum and uses the singleton as its default definition.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.UserRecentlyAccessedDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

public class UserRecentlyAccessedTableDef extends FlexCoreSecurityServicesDBTable<UserRecentlyAccessedDBRow>
                                         {
    private static final String CLZ_NAM = UserRecentlyAccessedTableDef.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Initialized eagerly at class load, after LOG because of declaration order; the private
     * constructor keeps this the only instance.
     */
    private static final UserRecentlyAccessedTableDef singleton = new UserRecentlyAccessedTableDef();

    private UserRecentlyAccessedTableDef(){
    }

	public static UserRecentlyAccessedTableDef singleton()  {
        return singleton;
    }

	/**
	 * Ordinals drive both indexes: AccessedOn has attributeIndex 3 and columnIndex 4. Inserting or
	 * moving a constant shifts every later index, both in the row class constants and in
	 * initStructure.
	 */
	public enum AttributesEnum {

		                                ObjectId,
		                                ObjectType,
		                                UserId,
		                                AccessedOn,
		                                ApplicationOwner,
		                                ParentObjectId;


        public int columnIndex() {return ordinal() + 1;}
        public int attributeIndex() {return ordinal();}
    }


    // third argument is the java.sql.Types code of the column
    protected List<FlexDBColumn> initStructure(){
        // Entries are added in enum order, so the column at list position i has columnIndex i + 1;
        // for example, ACCESSED_ON sits at position 3 with columnIndex 4.
        List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
        columns.add(new FlexLongDBColumn(AttributesEnum.ObjectId.columnIndex(),"OBJECT_ID",2,true,true,20,AttributesEnum.ObjectId.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.ObjectType.columnIndex(),"OBJECT_TYPE",12,true,true,50,AttributesEnum.ObjectType.name()));
		columns.add(new FlexLongDBColumn(AttributesEnum.UserId.columnIndex(),"USER_ID",2,true,true,20,AttributesEnum.UserId.name()));
		columns.add(new FlexTimestampDBColumn(AttributesEnum.AccessedOn.columnIndex(),"ACCESSED_ON",93,false,true,11,AttributesEnum.AccessedOn.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.ApplicationOwner.columnIndex(),"APPLICATION_OWNER",12,false,true,10,AttributesEnum.ApplicationOwner.name()));
		columns.add(new FlexLongDBColumn(AttributesEnum.ParentObjectId.columnIndex(),"PARENT_OBJECT_ID",2,false,false,20,AttributesEnum.ParentObjectId.name()));

        return columns;
    }

    public String getSchemaName(){
        return "FF";
    }

    /**
     * Constant table name, returned unchanged on every call alongside the fixed schema name above.
     */
    public String getTableName(){
        return "USER_RECENTLY_ACCESSED";
    }


    protected FlexLogger getLogger(){
        return LOG;
    }

    /**
     * Factory for rows of this table; each call returns a new UserRecentlyAccessedDBRow.
     */
    public UserRecentlyAccessedDBRow createRowInstance() {
        return new UserRecentlyAccessedDBRow();
    }
}
