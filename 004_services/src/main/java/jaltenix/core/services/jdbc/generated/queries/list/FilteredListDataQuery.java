/*
 * Declares the result shape of a generated query over list data as twenty VARCHAR columns. They
 * cover the filter and list names, the list code, short and long display texts, the locale parts
 * language, country and variant, the filtered-by list name and code, and ten flex fields. The
 * nested AttributesEnum fixes each column's one-based result-set index and zero-based storage
 * slot. initStructure registers the columns with select() in that order, and createRowInstance
 * supplies the FilteredListDataQueryResultRow objects whose getters read those slots.
 */
package jaltenix.core.services.jdbc.generated.queries.list;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBGeneratedQuery;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

/**
 * The values of a list that a filter lets through, with their display texts per locale.
 */
public class FilteredListDataQuery extends FlexDBGeneratedQuery<FilteredListDataQueryResultRow>{
    private static final String CLZ_NAM = FilteredListDataQuery.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * The order here is the order of the selected columns and of the values in each result row.
     * Both index methods derive from ordinal(), so moving a constant moves its column.
     */
    public enum AttributesEnum{
        FilterName,
        ListName,
        ListCode,
        ShortDisplayText,
        LongDisplayText,
        Language,
        Country,
        Variant,
        FilterByListName,
        FilterByListCode,
        FlexField1,
        FlexField2,
        FlexField3,
        FlexField4,
        FlexField5,
        FlexField6,
        FlexField7,
        FlexField8,
        FlexField9,
        FlexField10,
        ;

        public int columnIndex(){
            // One-based for JDBC: FilterByListName has ordinal 8 and is read from result column 9.
            return (1+ordinal());  // Intentionally One-Based
        }

        public int attributeIndex(){
            // Zero-based slot in the result row's value array: FlexField1 has ordinal 10 and uses
            // slot 10.
            return ordinal();  // Intentionally Zero-Based
        }
    }

    /**
     * Each select call passes the column index, the database column name, Types.VARCHAR and the
     * enum constant's name. Keeping the calls in enum order keeps the Nth select at column index
     * N.
     */
    protected void initStructure(){
        select(new FlexStringDBColumn(AttributesEnum.FilterName.columnIndex(), "FILTER_NAME", Types.VARCHAR, AttributesEnum.FilterName.name()));
        select(new FlexStringDBColumn(AttributesEnum.ListName.columnIndex(), "LIST_NAME", Types.VARCHAR, AttributesEnum.ListName.name()));
        select(new FlexStringDBColumn(AttributesEnum.ListCode.columnIndex(), "LIST_CODE", Types.VARCHAR, AttributesEnum.ListCode.name()));
        select(new FlexStringDBColumn(AttributesEnum.ShortDisplayText.columnIndex(), "SHORT_DISPLAY_TEXT", Types.VARCHAR, AttributesEnum.ShortDisplayText.name()));
        select(new FlexStringDBColumn(AttributesEnum.LongDisplayText.columnIndex(), "LONG_DISPLAY_TEXT", Types.VARCHAR, AttributesEnum.LongDisplayText.name()));
        select(new FlexStringDBColumn(AttributesEnum.Language.columnIndex(), "LANGUAGE", Types.VARCHAR, AttributesEnum.Language.name()));
        select(new FlexStringDBColumn(AttributesEnum.Country.columnIndex(), "COUNTRY", Types.VARCHAR, AttributesEnum.Country.name()));
        select(new FlexStringDBColumn(AttributesEnum.Variant.columnIndex(), "VARIANT", Types.VARCHAR, AttributesEnum.Variant.name()));
        select(new FlexStringDBColumn(AttributesEnum.FilterByListName.columnIndex(), "FILTER_BY_LIST_NAME", Types.VARCHAR, AttributesEnum.FilterByListName.name()));
        select(new FlexStringDBColumn(AttributesEnum.FilterByListCode.columnIndex(), "FILTER_BY_LIST_CODE", Types.VARCHAR, AttributesEnum.FilterByListCode.name()));
        select(new FlexStringDBColumn(AttributesEnum.FlexField1.columnIndex(), "FLEX_FIELD_1", Types.VARCHAR, AttributesEnum.FlexField1.name()));
        select(new FlexStringDBColumn(AttributesEnum.FlexField2.columnIndex(), "FLEX_FIELD_2", Types.VARCHAR, AttributesEnum.FlexField2.name()));
        select(new FlexStringDBColumn(AttributesEnum.FlexField3.columnIndex(), "FLEX_FIELD_3", Types.VARCHAR, AttributesEnum.FlexField3.name()));
        select(new FlexStringDBColumn(AttributesEnum.FlexField4.columnIndex(), "FLEX_FIELD_4", Types.VARCHAR, AttributesEnum.FlexField4.name()));
        select(new FlexStringDBColumn(AttributesEnum.FlexField5.columnIndex(), "FLEX_FIELD_5", Types.VARCHAR, AttributesEnum.FlexField5.name()));
        select(new FlexStringDBColumn(AttributesEnum.FlexField6.columnIndex(), "FLEX_FIELD_6", Types.VARCHAR, AttributesEnum.FlexField6.name()));
        select(new FlexStringDBColumn(AttributesEnum.FlexField7.columnIndex(), "FLEX_FIELD_7", Types.VARCHAR, AttributesEnum.FlexField7.name()));
        select(new FlexStringDBColumn(AttributesEnum.FlexField8.columnIndex(), "FLEX_FIELD_8", Types.VARCHAR, AttributesEnum.FlexField8.name()));
        select(new FlexStringDBColumn(AttributesEnum.FlexField9.columnIndex(), "FLEX_FIELD_9", Types.VARCHAR, AttributesEnum.FlexField9.name()));
        select(new FlexStringDBColumn(AttributesEnum.FlexField10.columnIndex(), "FLEX_FIELD_10", Types.VARCHAR, AttributesEnum.FlexField10.name()));
    }

    /**
     * Returns a new result row on each call; its value array is sized from this query's enum.
     */
    @Override
    public FilteredListDataQueryResultRow createRowInstance(){
        return new FilteredListDataQueryResultRow();
    }

    /**
     * Logger named after this class's fully qualified name.
     */
    protected FlexLogger getLogger(){
        return LOG;
    }
}
