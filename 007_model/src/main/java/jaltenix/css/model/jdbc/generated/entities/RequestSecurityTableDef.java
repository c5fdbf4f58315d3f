/*
 * Describes the CSS.REQUEST_SECURITY table for the row framework. One shared instance lists six
 * columns in enum order, names the schema and table, supplies the logger and builds empty
 * RequestSecurityDBRow instances for the framework to fill.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.RequestSecurityDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Generated table definition corresponding to REQUEST_SECURITY table
 */
public class RequestSecurityTableDef extends CSSDBTable<RequestSecurityDBRow> {
  private final static String CLZ_NAM = RequestSecurityTableDef.class.getName();
  private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  /**
   * Static fields initialize in declaration order, so CLZ_NAM and LOG are already set when this
   * instance is built. The private constructor keeps it the only instance.
   */
  private static final RequestSecurityTableDef singleton = new RequestSecurityTableDef();

  private RequestSecurityTableDef() {
  }

  public static RequestSecurityTableDef singleton() {
    return singleton;
  }

  /**
   * Each constant yields two positions: attributeIndex is the 0-based slot used by the row
   * accessors, and columnIndex is the 1-based JDBC column position. For example, ObjectType has
   * ordinal 2, slot 2 and column 3. Reordering the constants shifts both positions.
   */
  public static enum AttributesEnum {
    RequestSecurityId, ObjectId, ObjectType, RequestId, CreatedOn, CreatedBy;
    public int columnIndex() {
      return 1 + ordinal();
    }
    public int attributeIndex() {
      return ordinal();
    }
  }

  /**
   * Builds a new list on each call, with one column per enum constant in the same order. Each
   * entry gives the column position, the database column name, a java.sql.Types code, two flags, a
   * size and the attribute name. The first flag is true only for REQUEST_SECURITY_ID, and the
   * second is true for all six columns.
   */
  protected List<FlexDBColumn> initStructure() {
    List<FlexDBColumn> lToRet = new ArrayList<FlexDBColumn>();
    lToRet.add(new FlexLongDBColumn(AttributesEnum.RequestSecurityId.columnIndex(), "REQUEST_SECURITY_ID", Types.NUMERIC, true, true, 20, AttributesEnum.RequestSecurityId.name()));
    lToRet.add(new FlexLongDBColumn(AttributesEnum.ObjectId.columnIndex(), "OBJECT_ID", Types.NUMERIC, false, true, 20, AttributesEnum.ObjectId.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.ObjectType.columnIndex(), "OBJECT_TYPE", Types.VARCHAR, false, true, 50, AttributesEnum.ObjectType.name()));
    lToRet.add(new FlexLongDBColumn(AttributesEnum.RequestId.columnIndex(), "REQUEST_ID", Types.NUMERIC, false, true, 20, AttributesEnum.RequestId.name()));
    lToRet.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
    return lToRet;
  }

  public String getSchemaName() {
    return "CSS";
  }

	public String getTableName() {
		return "REQUEST_SECURITY";
	}

  protected FlexLogger getLogger() {
    return LOG;
  }

  @Override
  public RequestSecurityDBRow createRowInstance() {
    return new RequestSecurityDBRow();
  }

}
