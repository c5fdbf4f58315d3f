/*
 * Describes the CSS.REQUEST_DATA_SOURCE table for the JDBC framework and acts as the one shared
 * definition that RequestDataSourceGenDBRow binds to. AttributesEnum fixes the column order: each
 * constant's ordinal is the row's attribute index, and the ordinal plus one is its JDBC column
 * index. initStructure turns that order into a list of typed column descriptors, one per constant.
 * createRowInstance supplies empty rows for the framework to fill.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.RequestDataSourceDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

public class RequestDataSourceTableDef
extends CSSDBTable<RequestDataSourceDBRow>
{
    private static final String CLZ_NAM = RequestDataSourceTableDef.class.getName();
    private static final FlexLogger LOG = 	FlexLogger.getLogger(CLZ_NAM);

    /**
     * Created eagerly when the class initializes. With the private constructor, this is the only
     * instance, and both the row constructor and readObject rely on it.
     */
    private final static RequestDataSourceTableDef singleton = new RequestDataSourceTableDef();

    private RequestDataSourceTableDef() {} // Singleton

    public static RequestDataSourceTableDef singleton() {
        return singleton;
    }

    /**
     * Constant order is the contract here. The column list, the row's _INDEX constants and the
     * JDBC positions all derive from it, so reordering constants changes every index at once.
     */
    public enum AttributesEnum {
          RequestDataSourceId
        , RequestId
        , SortNumber
        , SourceId
        , SourceType
        , CreatedOn
        , CreatedBy
        ;
        
        /**
         * For example, CreatedOn is ordinal 5, so its JDBC column index is 6 while its attribute
         * index stays 5.
         */
        public int columnIndex() {
            return (1 + ordinal()); // JDBC column indexes start at 1
        }
        
        /** 
         * Return the DBRow (FlexTableDef) attribute-index; i.e. is just the enum's ordinal
         */
        public int attributeIndex() {
            return ordinal();
        }

    }


    /**
     * Initialize/create the static metadata structure for this table.
     */
    @Override
    protected List<FlexDBColumn> initStructure()
    {
        // Columns are appended in enum order, so each entry's position in this list equals its
        // attribute index.
        List<FlexDBColumn> cList = new ArrayList<FlexDBColumn>();

        FlexDBColumn column = null;
        // Only REQUEST_DATA_SOURCE_ID passes true for isPrimaryKey; every other column passes
        // false.
        column = new FlexLongDBColumn(
          AttributesEnum.RequestDataSourceId.columnIndex()
        , "REQUEST_DATA_SOURCE_ID"
        , java.sql.Types.NUMERIC
        , true  // isPrimaryKey
        , true
        , 20
        , AttributesEnum.RequestDataSourceId.name() ); // attribute name
        cList.add(column);
     
        column = new FlexLongDBColumn(
          AttributesEnum.RequestId.columnIndex()
        , "REQUEST_ID"
        , java.sql.Types.NUMERIC
        , false  // isPrimaryKey
        , true
        , 20
        , AttributesEnum.RequestId.name() ); // attribute name
        cList.add(column);
     
        // SortNumber uses the Integer column type while the other NUMERIC columns use Long. This
        // choice decides the boxed type that the row getter casts to.
        column = new FlexIntegerDBColumn(
          AttributesEnum.SortNumber.columnIndex()
        , "SORT_NUMBER"
        , java.sql.Types.NUMERIC
        , false  // isPrimaryKey
        , true
        , 8
        , AttributesEnum.SortNumber.name() ); // attribute name
        cList.add(column);
     
        column = new FlexLongDBColumn(
          AttributesEnum.SourceId.columnIndex()
        , "SOURCE_ID"
        , java.sql.Types.NUMERIC
        , false  // isPrimaryKey
        , true
        , 20
        , AttributesEnum.SourceId.name() ); // attribute name
        cList.add(column);
     
        column = new FlexStringDBColumn(
          AttributesEnum.SourceType.columnIndex()
        , "SOURCE_TYPE"
        , java.sql.Types.VARCHAR
        , false  // isPrimaryKey
        , true
        , 128
        , AttributesEnum.SourceType.name() ); // attribute name
        cList.add(column);
     
        // Declared as SQL TIMESTAMP, and exposed by the row as java.sql.Timestamp.
        column = new FlexTimestampDBColumn(
          AttributesEnum.CreatedOn.columnIndex()
        , "CREATED_ON"
        , java.sql.Types.TIMESTAMP
        , false  // isPrimaryKey
        , true
        , 11
        , AttributesEnum.CreatedOn.name() ); // attribute name
        cList.add(column);
     
        column = new FlexStringDBColumn(
          AttributesEnum.CreatedBy.columnIndex()
        , "CREATED_BY"
        , java.sql.Types.VARCHAR
        , false  // isPrimaryKey
        , true
        , 128
        , AttributesEnum.CreatedBy.name() ); // attribute name
        cList.add(column);
     

        return cList;
    }

    /**
     * The schema name is a fixed literal, and the table name below is fixed the same way.
     */
    public String getSchemaName()
    {
        return "CSS";
    }
    public String getTableName()
    {
        return "REQUEST_DATA_SOURCE";
    }

    protected FlexLogger getLogger()
    {
       return LOG;
    }





    /**
     * Create a new instance of the corresponding row object.
     */
    @Override
    public RequestDataSourceDBRow createRowInstance()
    {
        // Returns a new row on every call; no instance is cached or shared.
        return new RequestDataSourceDBRow();
    }

}
