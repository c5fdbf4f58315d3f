/*
 * Holds one row returned by FilteredListDataQuery as an array of Serializable values, with one
 * slot per query attribute and one String getter per column. The array size and every index
 * constant come from FilteredListDataQuery.AttributesEnum, so the row stays in step with the
 * query's column list as long as both use that enum. Unlike the table row classes, it has getters
 * only and no setters, and it holds no table definition.
 */
package jaltenix.core.services.jdbc.generated.queries.list;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;

import java.io.Serializable;

@SuppressWarnings("unchecked")
public class FilteredListDataQueryResultRow extends FlexDBQueryResultRow{
    /**
     * Allocates mValues with one slot per enum constant, twenty in all, so the highest index,
     * FLEXFIELD10_INDEX = 19, fits. Array slots start as null.
     */
    public FilteredListDataQueryResultRow(){
        mValues = new Serializable[FilteredListDataQuery.AttributesEnum.values().length];
    }

    /**
     * Index constants equal the enum ordinal: FILTERNAME_INDEX is 0, LISTCODE_INDEX is 2 and
     * VARIANT_INDEX is 7. Name constants hold the enum constant's name, which is also the
     * attribute name passed to each select() in the query.
     */
    public static final int FILTERNAME_INDEX = FilteredListDataQuery.AttributesEnum.FilterName.attributeIndex();
    public static final String FILTERNAME_NAME = FilteredListDataQuery.AttributesEnum.FilterName.name();
    public static final int LISTNAME_INDEX = FilteredListDataQuery.AttributesEnum.ListName.attributeIndex();
    public static final String LISTNAME_NAME = FilteredListDataQuery.AttributesEnum.ListName.name();
    public static final int LISTCODE_INDEX = FilteredListDataQuery.AttributesEnum.ListCode.attributeIndex();
    public static final String LISTCODE_NAME = FilteredListDataQuery.AttributesEnum.ListCode.name();
    public static final int SHORTDISPLAYTEXT_INDEX = FilteredListDataQuery.AttributesEnum.ShortDisplayText.attributeIndex();
    public static final String SHORTDISPLAYTEXT_NAME = FilteredListDataQuery.AttributesEnum.ShortDisplayText.name();
    public static final int LONGDISPLAYTEXT_INDEX = FilteredListDataQuery.AttributesEnum.LongDisplayText.attributeIndex();
    public static final String LONGDISPLAYTEXT_NAME = FilteredListDataQuery.AttributesEnum.LongDisplayText.name();
    public static final int LANGUAGE_INDEX = FilteredListDataQuery.AttributesEnum.Language.attributeIndex();
    public static final String LANGUAGE_NAME = FilteredListDataQuery.AttributesEnum.Language.name();
    public static final int COUNTRY_INDEX = FilteredListDataQuery.AttributesEnum.Country.attributeIndex();
    public static final String COUNTRY_NAME = FilteredListDataQuery.AttributesEnum.Country.name();
    public static final int VARIANT_INDEX = FilteredListDataQuery.AttributesEnum.Variant.attributeIndex();
    public static final String VARIANT_NAME = FilteredListDataQuery.AttributesEnum.Variant.name();
    /**
     * The filter-by pair uses slots 8 and 9, separate from the row's own list name and list code
     * in slots 1 and 2.
     */
    public static final int FILTERBYLISTNAME_INDEX = FilteredListDataQuery.AttributesEnum.FilterByListName.attributeIndex();
    public static final String FILTERBYLISTNAME_NAME = FilteredListDataQuery.AttributesEnum.FilterByListName.name();
    public static final int FILTERBYLISTCODE_INDEX = FilteredListDataQuery.AttributesEnum.FilterByListCode.attributeIndex();
    public static final String FILTERBYLISTCODE_NAME = FilteredListDataQuery.AttributesEnum.FilterByListCode.name();
    /**
     * Flex field slots run from 10 (FLEXFIELD1_INDEX) to 19 (FLEXFIELD10_INDEX).
     */
    public static final int FLEXFIELD1_INDEX = FilteredListDataQuery.AttributesEnum.FlexField1.attributeIndex();
    public static final String FLEXFIELD1_NAME = FilteredListDataQuery.AttributesEnum.FlexField1.name();
    public static final int FLEXFIELD2_INDEX = FilteredListDataQuery.AttributesEnum.FlexField2.attributeIndex();
    public static final String FLEXFIELD2_NAME = FilteredListDataQuery.AttributesEnum.FlexField2.name();
    public static final int FLEXFIELD3_INDEX = FilteredListDataQuery.AttributesEnum.FlexField3.attributeIndex();
    public static final String FLEXFIELD3_NAME = FilteredListDataQuery.AttributesEnum.FlexField3.name();
    public static final int FLEXFIELD4_INDEX = FilteredListDataQuery.AttributesEnum.FlexField4.attributeIndex();
    public static final String FLEXFIELD4_NAME = FilteredListDataQuery.AttributesEnum.FlexField4.name();
    public static final int FLEXFIELD5_INDEX = FilteredListDataQuery.AttributesEnum.FlexField5.attributeIndex();
    public static final String FLEXFIELD5_NAME = FilteredListDataQuery.AttributesEnum.FlexField5.name();
    public static final int FLEXFIELD6_INDEX = FilteredListDataQuery.AttributesEnum.FlexField6.attributeIndex();
    public static final String FLEXFIELD6_NAME = FilteredListDataQuery.AttributesEnum.FlexField6.name();
    public static final int FLEXFIELD7_INDEX = FilteredListDataQuery.AttributesEnum.FlexField7.attributeIndex();
    public static final String FLEXFIELD7_NAME = FilteredListDataQuery.AttributesEnum.FlexField7.name();
    public static final int FLEXFIELD8_INDEX = FilteredListDataQuery.AttributesEnum.FlexField8.attributeIndex();
    public static final String FLEXFIELD8_NAME = FilteredListDataQuery.AttributesEnum.FlexField8.name();
    public static final int FLEXFIELD9_INDEX = FilteredListDataQuery.AttributesEnum.FlexField9.attributeIndex();
    public static final String FLEXFIELD9_NAME = FilteredListDataQuery.AttributesEnum.FlexField9.name();
    public static final int FLEXFIELD10_INDEX = FilteredListDataQuery.AttributesEnum.FlexField10.attributeIndex();
    public static final String FLEXFIELD10_NAME = FilteredListDataQuery.AttributesEnum.FlexField10.name();

    /**
     * Casts the stored value to String, so a null value yields null. Every column in the query is
     * a VARCHAR string column, so all the getters cast the same way.
     */
    public String getFilterName(){
        return (String)getAttributeValue(FILTERNAME_INDEX);
    }

    public String getListName(){
        return (String)getAttributeValue(LISTNAME_INDEX);
    }

    public String getListCode(){
        return (String)getAttributeValue(LISTCODE_INDEX);
    }

    public String getShortDisplayText(){
        return (String)getAttributeValue(SHORTDISPLAYTEXT_INDEX);
    }

    public String getLongDisplayText(){
        return (String)getAttributeValue(LONGDISPLAYTEXT_INDEX);
    }

    /**
     * Language, country and variant are returned as separate strings; this class does not combine
     * them into a locale.
     */
    public String getLanguage(){
        return (String)getAttributeValue(LANGUAGE_INDEX);
    }

    public String getCountry(){
        return (String)getAttributeValue(COUNTRY_INDEX);
    }

    public String getVariant(){
        return (String)getAttributeValue(VARIANT_INDEX);
    }

    /**
     * Reads slot 8. That slot holds the list name the filter refers to, not the row's own list
     * name in slot 1.
     */
    public String getFilterByListName(){
        return (String)getAttributeValue(FILTERBYLISTNAME_INDEX);
    }

    public String getFilterByListCode(){
        return (String)getAttributeValue(FILTERBYLISTCODE_INDEX);
    }

    /**
     * The flex field getters follow the same pattern; FlexField1 reads slot 10 and FlexField10
     * reads slot 19.
     */
    public String getFlexField1(){
        return (String)getAttributeValue(FLEXFIELD1_INDEX);
    }

    public String getFlexField2(){
        return (String)getAttributeValue(FLEXFIELD2_INDEX);
    }

    public String getFlexField3(){
        return (String)getAttributeValue(FLEXFIELD3_INDEX);
    }

    public String getFlexField4(){
        return (String)getAttributeValue(FLEXFIELD4_INDEX);
    }

    public String getFlexField5(){
        return (String)getAttributeValue(FLEXFIELD5_INDEX);
    }

    public String getFlexField6(){
        return (String)getAttributeValue(FLEXFIELD6_INDEX);
    }

    public String getFlexField7(){
        return (String)getAttributeValue(FLEXFIELD7_INDEX);
    }

    public String getFlexField8(){
        return (String)getAttributeValue(FLEXFIELD8_INDEX);
    }

    public String getFlexField9(){
        return (String)getAttributeValue(FLEXFIELD9_INDEX);
    }

    public String getFlexField10(){
        return (String)getAttributeValue(FLEXFIELD10_INDEX);
    }
}
