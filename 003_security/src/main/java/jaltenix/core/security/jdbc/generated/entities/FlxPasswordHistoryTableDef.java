package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxPasswordHistoryDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/*
 ******************************************************************************
 * ----------------------------------------------------------------------
 * THIS SOURCE IS AUTOMATICALLY GENERATED.
 * 
 * DO NOT EDIT, your changes will be lost.
 * ----------------------------------------------------------------------
 ******************************************************************************
 */
public class FlxPasswordHistoryTableDef
    extends FlexCoreSecurityServicesDBTable<FlxPasswordHistoryDBRow>
{
    private final static String CLZ_NAM = FlxPasswordHistoryTableDef.class
            .getName();
    private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private final static FlxPasswordHistoryTableDef singleton = new FlxPasswordHistoryTableDef();

    private FlxPasswordHistoryTableDef()
    {}

    public static FlxPasswordHistoryTableDef singleton()
    {
        return singleton;
    }

    public enum AttributesEnum
    {
        Password,
        UserId,
        CreatedOn,
        CreatedBy;

        public int columnIndex()
        {
            return 1 + ordinal();
        }
        
        public int attributeIndex()
        {
            return ordinal();
        }
    }

    @Override
    protected List<FlexDBColumn> initStructure()
    {
        List<FlexDBColumn> cols = new ArrayList<FlexDBColumn>();
        cols.add(new FlexStringDBColumn(AttributesEnum.Password.columnIndex(),
                "PASSWORD", Types.VARCHAR, false, true, 255,
                AttributesEnum.Password.name()));
        cols.add(new FlexLongDBColumn(AttributesEnum.UserId.columnIndex(),
                "USER_ID", Types.NUMERIC, false, true, 20,
                AttributesEnum.UserId.name()));
        cols.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(),
                "CREATED_ON", Types.TIMESTAMP, false, true,11,
                AttributesEnum.CreatedOn.name()));
        cols.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(),
                "CREATED_BY", Types.VARCHAR, false, true, 128,
                AttributesEnum.CreatedBy.name()));
        return (cols);
    }

    @Override
    public String getSchemaName()
    {
        return ("FF");
    }

    @Override
    public String getTableName()
    {
        return ("FLX_PASSWORD_HISTORY");
    }

    @Override
    protected FlexLogger getLogger()
    {
        return LOG;
    }

    @Override
    public FlxPasswordHistoryDBRow createRowInstance()
    {
        return new FlxPasswordHistoryDBRow();
    }

}
