/*
 * Sets the point in time used to filter date-tracked data, taken from the
 * SHOW_DATE_TRACKED_DATA_AS_OF_DATE option as epoch milliseconds or, if that is absent, from the
 * current time at construction. Before each step's data source fetch the date is stored as the
 * AS_OF_DATE replacement token. The legend shows the same date as an uppercased dd-MMM-yyyy string
 * in UTC.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.metadata.tokens.MetadataTokenKey;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Ensures that dates tracked on data records are correctly filtered for historical (or future...)
 * points in time.
 *
 */
public class ShowDateTrackedDataOption extends OutputRunOption
{
   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = -3823881114057808963L;

   /**
    * Fixed once per instance, so every step fetched through it sees the same date, even when it
    * defaults to the current time.
    */
   private final Date mShowDateTrackedDataAsOfDate;

   /**
    * Instantiates a new show date tracked data option.
    *
    * @param pAllOptions all of the run options as a map
    */
   public ShowDateTrackedDataOption(final Map<RunOptionEnum, Serializable> pAllOptions)
   {
      super(pAllOptions);
      final Serializable showDateTrackedDataAsOfDate = pAllOptions.get(RunOptionEnum.SHOW_DATE_TRACKED_DATA_AS_OF_DATE);

      if (showDateTrackedDataAsOfDate != null)
      {
         // The option value must be a Long holding epoch milliseconds; any other type fails this
         // cast.
         mShowDateTrackedDataAsOfDate = new Date((Long) showDateTrackedDataAsOfDate);
      }
      else
      {
         // Taken once here, not per fetch, so a long run keeps its start time.
         mShowDateTrackedDataAsOfDate = new Date(System.currentTimeMillis());
      }
   }

   @Override
   public boolean isValid()
   {
      return true;
   }

   @Override
   public void beforeStepDataSourceFetch(final ProcessGroupStep pProcessGroupStep, final ModuleStepFetchContext pFetchContext,
      final CSSDataSource pEnvironment)
   {
      // put replaces any AS_OF_DATE value already in this fetch context.
      pFetchContext.getReplacementTokens().put(MetadataTokenKey.AS_OF_DATE.getReplacementToken(), MetadataTokenKey.AS_OF_DATE.toReplacementValue(mShowDateTrackedDataAsOfDate));
   }

   @Override
   public List<OutputLegendField> getRunOptionGroupLegendValues()
   {
      // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, unshared; month
      // names follow the default locale.
      final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
      // UTC keeps the printed day from shifting with the server's zone; e.g. 0L prints as
      // 01-JAN-1970 after uppercasing.
      dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      return List.of(new OutputLegendField("Data Tracked As Of Date", new TextValue(dateFormat.format(mShowDateTrackedDataAsOfDate).toUpperCase())));
   }
}
