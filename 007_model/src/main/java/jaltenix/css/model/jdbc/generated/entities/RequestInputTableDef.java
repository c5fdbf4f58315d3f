/*
 * Describes the CSS.REQUEST_INPUT table for the JDBC framework and is the single definition that
 * RequestInputGenDBRow binds to. AttributesEnum order drives everything: an ordinal is the row's
 * attribute index, and the ordinal plus one is the JDBC column index. initStructure builds one
 * typed column descriptor per constant in that order. createRowInstance hands the framework a new
 * empty RequestInputDBRow.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.RequestInputDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

public class RequestInputTableDef
extends CSSDBTable<RequestInputDBRow>
{
    private static final String CLZ_NAM = RequestInputTableDef.class.getName();
    private static final FlexLogger LOG = 	FlexLogger.getLogger(CLZ_NAM);

    /**
     * Built once during class initialization. The private constructor keeps it the only instance,
     * which the row's constructor and readObject depend on.
     */
    private final static RequestInputTableDef singleton = new RequestInputTableDef();

    private RequestInputTableDef() {} // Singleton

    public static RequestInputTableDef singleton() {
        return singleton;
    }

    /**
     * Reordering these constants moves both the row's slot indexes and the JDBC column positions,
     * and the column list in initStructure must follow the same order.
     */
    public enum AttributesEnum {
          RequestInputId
        , Code
        , InputData
        , RequestId
        , CreatedOn
        , CreatedBy
        ;
        
        /**
         * For example, InputData is ordinal 2, so its JDBC column is 3 while its row attribute
         * index is 2.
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
        // Entries are added in enum order, so a column's list position equals its attribute index.
        List<FlexDBColumn> cList = new ArrayList<FlexDBColumn>();

        FlexDBColumn column = null;
        // REQUEST_INPUT_ID is the only column passed with isPrimaryKey set to true.
        column = new FlexLongDBColumn(
          AttributesEnum.RequestInputId.columnIndex()
        , "REQUEST_INPUT_ID"
        , java.sql.Types.NUMERIC
        , true  // isPrimaryKey
        , true
        , 20
        , AttributesEnum.RequestInputId.name() ); // attribute name
        cList.add(column);
     
        column = new FlexStringDBColumn(
          AttributesEnum.Code.columnIndex()
        , "CODE"
        , java.sql.Types.VARCHAR
        , false  // isPrimaryKey
        , true
        , 50
        , AttributesEnum.Code.name() ); // attribute name
        cList.add(column);
     
        // InputData is the only CLOB column and uses FlexClobDBColumn with java.sql.Types.CLOB.
        // Code and CreatedBy are VARCHAR string columns.
        column = new FlexClobDBColumn(
          AttributesEnum.InputData.columnIndex()
        , "INPUT_DATA"
        , java.sql.Types.CLOB
        , false  // isPrimaryKey
        , true
        , 4000
        , AttributesEnum.InputData.name() ); // attribute name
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
     * The schema and table names are returned as fixed literals.
     */
    public String getSchemaName()
    {
        return "CSS";
    }
    public String getTableName()
    {
        return "REQUEST_INPUT";
    }

    protected FlexLogger getLogger()
    {
       return LOG;
    }





    /**
     * Create a new instance of the corresponding row object.
     */
    @Override
    public RequestInputDBRow createRowInstance()
    {
        // Each call creates a separate row; nothing is cached.
        return new RequestInputDBRow();
    }

}
