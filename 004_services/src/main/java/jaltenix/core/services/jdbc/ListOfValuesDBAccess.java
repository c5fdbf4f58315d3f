/*
 * Looks up list-of-values entries for a list and filter, narrowed by locale and by an optional
 * parent list name and code, and maps each result row to a ListDataPOJO. findListOfValues runs the
 * query through findListOfValues0. While nothing is found, it retries with a less specific locale,
 * dropping the variant, then the country, then the language. findListOfValues0 builds a new
 * FilteredListDataQuery on each call and treats every empty optional argument as a demand for a
 * blank column, not as a wildcard.
 */
package jaltenix.core.services.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.services.jdbc.generated.queries.list.FilteredListDataQuery;
import jaltenix.core.services.jdbc.generated.queries.list.FilteredListDataQueryResultRow;
import jaltenix.core.services.pojo.ListDataPOJO;
import jaltenix.core.services.pojo.ListKey;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ListOfValuesDBAccess extends FlexDBAccess {


    private static final String CLZ_NAM = ListOfValuesDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public ListOfValuesDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    /**
     * Query list data based on provided filters and fallback to default language and country if nothing is found.
     */
    public List<ListDataPOJO> findListOfValues(ListKey pKey) throws SQLException {

            String methodName = "findListOfValues";

            LOG.logFinestEntering(methodName, pKey);

            List<ListDataPOJO> result = null;

            String language = pKey.getLanguage(),
                    country = pKey.getCountry(),
                    variant = pKey.getVariant();

            result = findListOfValues0(pKey.getFilterName(), pKey.getListName(),
                    pKey.getFilterByListName(), pKey.getFilterByListCode(),
                    language, country, variant);

            // The loop runs only while a language is present, so a key without a language is
            // queried once. Each pass clears the most specific non-empty part: for fr, CA, x the
            // queries are fr/CA/x, fr/CA, fr, then one with all three blank, at most four in all.
            // The last pass clears the language, so its result is returned whether it is empty or
            // not.
            while (FlexCommonUtils.isEmpty(result) && FlexCommonUtils.isNotEmpty(language)) {
                if (FlexCommonUtils.isNotEmpty(variant)) {
                    variant = null;
                } else if (FlexCommonUtils.isNotEmpty(country)) {
                    country = null;
                } else {
                    language = null;
                }
                result = findListOfValues0(pKey.getFilterName(), pKey.getListName(),
                        pKey.getFilterByListName(), pKey.getFilterByListCode(),
                        language, country, variant);
            }

        LOG.logFinestExiting(methodName, result);

        return result;
    }

    @SuppressWarnings("unchecked")
    private List<ListDataPOJO> findListOfValues0(String pFilterName, String pListName, String pFilterByListName,
                                                 String pFilterByListCode, String pLanguage, String pCountry, String pVariant) throws SQLException {

        String methodName = "findListOfValues0";
        LOG.logFinestEntering(methodName, pFilterName, pListName, pFilterByListName, pFilterByListCode,
                pLanguage, pCountry, pVariant);

        List<ListDataPOJO> result = new ArrayList<>();

        FilteredListDataQuery query = new FilteredListDataQuery();

        FlexDBQueryCriteria criteria = query.createQueryCriteria();

        criteria.andEqual(FilteredListDataQueryResultRow.FILTERNAME_INDEX, pFilterName);
        criteria.andEqual(FilteredListDataQueryResultRow.LISTNAME_INDEX, pListName);

        // An empty argument adds an is-blank condition, so a query without a country matches only
        // rows whose country is blank, not rows of every country.
        if (FlexCommonUtils.isEmpty(pLanguage)) {
            criteria.andIsBlank(FilteredListDataQueryResultRow.LANGUAGE_INDEX);
        } else {
            criteria.andEqual(FilteredListDataQueryResultRow.LANGUAGE_INDEX, pLanguage);
        }

        if (FlexCommonUtils.isEmpty(pCountry)) {
            criteria.andIsBlank(FilteredListDataQueryResultRow.COUNTRY_INDEX);
        } else {
            criteria.andEqual(FilteredListDataQueryResultRow.COUNTRY_INDEX, pCountry);
        }

        if (FlexCommonUtils.isEmpty(pVariant)) {
            criteria.andIsBlank(FilteredListDataQueryResultRow.VARIANT_INDEX);
        } else {
            criteria.andEqual(FilteredListDataQueryResultRow.VARIANT_INDEX, pVariant);
        }


        // The parent-list filters follow the same rule and are never relaxed by the locale
        // fallback, so a parent name or code that is set must match on every retry.
        if (FlexCommonUtils.isEmpty(pFilterByListName)) {
            criteria.andIsBlank(FilteredListDataQueryResultRow.FILTERBYLISTNAME_INDEX);
        } else {
            criteria.andEqual(FilteredListDataQueryResultRow.FILTERBYLISTNAME_INDEX, pFilterByListName);
        }

        if (FlexCommonUtils.isEmpty(pFilterByListCode)) {
            criteria.andIsBlank(FilteredListDataQueryResultRow.FILTERBYLISTCODE_INDEX);
        } else {
            criteria.andEqual(FilteredListDataQueryResultRow.FILTERBYLISTCODE_INDEX, pFilterByListCode);
        }

        List<FilteredListDataQueryResultRow> rows = query.selectAll(this.getTransaction(), -1);

        for (FilteredListDataQueryResultRow row : rows) {

            // Each row becomes one ListDataPOJO with its code, short and long display text and the
            // ten flex fields, in the order the query returns them. No rows yields an empty list,
            // not null.
            ListDataPOJO pojo = new ListDataPOJO(row.getListCode(), row.getShortDisplayText(), row.getLongDisplayText());

            pojo.setFlexField1(row.getFlexField1());
            pojo.setFlexField2(row.getFlexField2());
            pojo.setFlexField3(row.getFlexField3());
            pojo.setFlexField4(row.getFlexField4());
            pojo.setFlexField5(row.getFlexField5());
            pojo.setFlexField6(row.getFlexField6());
            pojo.setFlexField7(row.getFlexField7());
            pojo.setFlexField8(row.getFlexField8());
            pojo.setFlexField9(row.getFlexField9());
            pojo.setFlexField10(row.getFlexField10());

            result.add(pojo);
        }

        LOG.logFinestExiting(methodName, result);

        return result;

    }



}
