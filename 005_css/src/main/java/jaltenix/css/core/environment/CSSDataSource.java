/*
 * Abstract base for data sources. It keeps a name and a property map, leaves record counting,
 * record streaming and millisecond extraction to subclasses, and supplies shared formatting of
 * epoch-millisecond strings. DateParseResponse carries a millisecond value and a status, either of
 * which may be null.
 */
package jaltenix.css.core.environment;

import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.stream.Stream;

import javax.annotation.Nullable;

@SuppressWarnings("all")
public abstract class CSSDataSource
{
    public record DateParseResponse(@Nullable Long milliseconds, @Nullable String status)
    {
    }

    private final String mName;
    private final Map<String, Serializable> mProperties;

    public CSSDataSource(String pName, Map<String, Serializable> pProperties)
    {
        mName = pName;
        // The reference is kept as passed, so later changes the caller makes to the map show
        // through getProperties.
        mProperties = pProperties;
    }

    public String getName()
    {
        return mName;
    }

    protected Map<String, Serializable> getProperties()
    {
        return mProperties;
    }

    public abstract Integer getTotalCount(ModuleStepFetchContext baseModuleStep) throws EnvironmentConnectionException, EnvironmentFetchingException;

    public abstract Stream<DataRecord> getData(ModuleStepFetchContext pBaseModuleStep) throws EnvironmentConnectionException, EnvironmentFetchingException;

    //needs to return -1 on failure
    public abstract DateParseResponse getMillisecondsFromDateTimeField(DataRecord.DataRecordField pField);

    /**
     * A value that FlexCommonUtils.isLong accepts is read as epoch milliseconds and formatted. Any
     * other value is returned unchanged, so callers may get either form.
     */
    public String formatTimestampField(DataRecord.DataRecordField pField, DateTimeFormatter pFormat)
    {
        if (FlexCommonUtils.isLong(pField.getStringValue()))
        {
            return formatLongMillis(pField.getStringValue(), pFormat);
        }
        else
        {
            return pField.getStringValue();
        }

    }

    /**
     * Same logic as formatTimestampField.
     */
    public String formatDateField(DataRecord.DataRecordField pField, DateTimeFormatter pFormat)
    {
        if (FlexCommonUtils.isLong(pField.getStringValue()))
        {
            return formatLongMillis(pField.getStringValue(), pFormat);
        }
        else
        {
            return pField.getStringValue();
        }
    }

    /**
     * Interprets the number in UTC and upper-cases the formatted text; for example, pattern "MMM"
     * applied to "0" gives "JAN" in an English locale.
     */
    protected String formatLongMillis(String pMillisecondString, DateTimeFormatter pFormatter)
    {
        return Instant.ofEpochMilli(Long.parseLong(pMillisecondString)).atZone(ZoneId.of("UTC")).format(pFormatter).toUpperCase();
    }

    public void cleanup()
    {
        //To override if something needs to be cleaned up on shutdown
    }
}
