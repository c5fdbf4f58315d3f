package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxUserGroupDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

/**
* DEF CLASS describing the FF.FLX_USER_GROUP table in terms of jdbc, for internal usage by the jdbc layer only.
* A single Def instance is shared by all DB Row instances of the table.
*/
public class FlxUserGroupTableDef extends FlexCoreSecurityServicesDBTable<FlxUserGroupDBRow> {

    private static final String       CLZ_NAM    = FlxUserGroupTableDef.class.getName();
    private static final FlexLogger   LOG        = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Created eagerly when the class loads. The private constructor keeps this the only instance.
     */
    private static final FlxUserGroupTableDef singleton = new FlxUserGroupTableDef();

    private FlxUserGroupTableDef(){}

    public static FlxUserGroupTableDef singleton(){
        return singleton;
    }

//  enum for columns in the same order as they are inside the table that we map to:
    public enum AttributesEnum {
        UserId, GroupId, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;

        /**
         * Example: GroupId has ordinal 1, so its JDBC column index is 2 and its row attribute
         * index is 1.
         */
        public int columnIndex(){//jdbc index starts from 1!
            return 1+this.ordinal();
        }
        public int attributeIndex(){//row index starts from 0
            return this.ordinal();
        }
   }

//  create a _db attributes structure_ description object that models the row, so that other jdbc classes can peek in to know how to treat values, etc:
    protected List<FlexDBColumn> initStructure() {
        final List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
        // Arguments in order are the column index, the column name, a java.sql.Types code, two
        // flags, a size and the attribute name. Type 2 is NUMERIC, 93 is TIMESTAMP and 12 is
        // VARCHAR.
        columns.add(new FlexLongDBColumn(AttributesEnum.UserId.columnIndex(), "USER_ID", 2, true, true, 20, AttributesEnum.UserId.name()));
        columns.add(new FlexLongDBColumn(AttributesEnum.GroupId.columnIndex(), "GROUP_ID", 2, true, true, 20, AttributesEnum.GroupId.name()));
        columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", 93, false, true, 11, AttributesEnum.CreatedOn.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", 12, false, true, 128, AttributesEnum.CreatedBy.name()));
        columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", 93, false, true, 11, AttributesEnum.UpdatedOn.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", 12, false, true, 128, AttributesEnum.UpdatedBy.name()));
        // VERSION_NUMBER is NUMERIC but mapped to Integer, and it is the only column whose second
        // flag is false.
        columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", 2, false, false, 8, AttributesEnum.VersionNumber.name()));
        return columns;
    }

    public String getSchemaName() {
        return "FF";
    }
    public String getTableName() {
        return "FLX_USER_GROUP";
    }

    protected FlexLogger getLogger(){
        return LOG;
    }

    @Override
    public FlxUserGroupDBRow createRowInstance() {
        return new FlxUserGroupDBRow();
    }

}
