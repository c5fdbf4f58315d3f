/*
 * Decides whether a fetched record counts as seeded data by its CREATED_BY column. Also supplies
 * the matching user patterns, quoted and with star wildcards, for a legend.
 */
package jaltenix.css.oracle.cloud.runoption;

import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.runoption.options.SeededDataOptions;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OracleCloudSeededDataOptions extends SeededDataOptions
{

    private static final long serialVersionUID = 961589309331413210L;

    /**
     * Exact CREATED_BY values treated as seeded; the numeric ids are compared as strings.
     */
    private final List<String> mSeededUserNames = List.of("SEED_DATA_FROM_APPLICATION", "FUSION", "-1", "0");

    /**
     * Prefixes treated as seeded; matching is case sensitive, so "Update" does not match.
     */
    private final List<String> mStartsWithSeededUserNames = List.of("update", "BUG-");

    public OracleCloudSeededDataOptions(Map<RunOptionEnum, Serializable> pInputs)
    {
        super(pInputs);
    }

    /**
     * Verify if it's a seeded data
     *
     * @param pRecord
     *            A data record from SQL
     * @return true if it's seeded data
     */
    protected boolean isSeededRecord(DataRecord pRecord)
    {
        // An empty string matches no exact name and no prefix, so such a record is not seeded.
        final String createdUser = (String) pRecord.getRecordFieldValue("CREATED_BY", "");

        // For example, "BUG-123" matches the BUG- prefix and "FUSION" the exact list, while
        // "fusion" matches neither.
        return mSeededUserNames.contains(createdUser) || mStartsWithSeededUserNames.stream().anyMatch(createdUser::startsWith);
    }

    protected List<String> getSeededUsersListForLegend()
    {
        // Mirrors both lists above, with a star marking each prefix entry.
        return List.of("'SEED_DATA_FROM_APPLICATION'", "'FUSION'", "'-1'", "'update*'", "'BUG-*'", "'0'");
    }
}
