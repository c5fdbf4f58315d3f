/*
 * Builds a record filter from the run options in the map: an "after" time, a "before" time, a list
 * of required users and a list of excluded users. Dates become Timestamps and user values become
 * trimmed lists without blanks, all fixed in the constructor. shouldHideRecordInTree hides a
 * record unless it passes both the date check and the user check. Each check is satisfied by the
 * record itself or by any of its descendant records. getRunOptionGroupLegendValues lists only the
 * criteria that are set, with times shown in UTC.
 */
package jaltenix.css.core.runoption.options.createdupdated;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Run options that hide records by when and by whom they were created or last updated
 * (CREATED_UPDATED_AFTER_SPECIFIC_DATE[_TIME], UPDATED_BEFORE_SPECIFIC_DATE[_TIME],
 * CREATED_UPDATED_BY_USER, EXCLUDE_CREATED_UPDATED_BY_USERS). Dates are epoch milliseconds, users
 * a list or a comma separated text. A record stays when it, or one of its child records, passes.
 */
public class CreatedUpdatedOptions extends OutputRunOption
{
   private static final long serialVersionUID = -2378201547741297310L;

   /**
    * Null when neither "after" key holds a number, a Date or long-like text; the date check then
    * gets null for this bound.
    */
   private final Timestamp mAfterDate;
   private final Timestamp mBeforeDate;
   private final List<String> mUsers;
   private final List<String> mExcludedUsers;
   private final RecordCreatedUpdatedWithinDateRangeValidator mDateRangeValidator;

   public CreatedUpdatedOptions(final Map<RunOptionEnum, Serializable> pAllOptions)
   {
      super(pAllOptions);
      // the date/time option is the more precise one and wins over the date option
      mAfterDate = toTimestamp(pAllOptions.getOrDefault(RunOptionEnum.CREATED_UPDATED_AFTER_SPECIFIC_DATE_TIME,
         pAllOptions.get(RunOptionEnum.CREATED_UPDATED_AFTER_SPECIFIC_DATE)));
      // Same rule as mAfterDate: the DATE_TIME key is read when present, and the plain DATE key is
      // only the fallback when that key is absent.
      mBeforeDate = toTimestamp(pAllOptions.getOrDefault(RunOptionEnum.UPDATED_BEFORE_SPECIFIC_DATE_TIME,
         pAllOptions.get(RunOptionEnum.UPDATED_BEFORE_SPECIFIC_DATE)));
      mUsers = toUsers(pAllOptions.get(RunOptionEnum.CREATED_UPDATED_BY_USER));
      mExcludedUsers = toUsers(pAllOptions.get(RunOptionEnum.EXCLUDE_CREATED_UPDATED_BY_USERS));
      // Argument order is before, then after, which is the reverse of the field order above.
      mDateRangeValidator = new RecordCreatedUpdatedWithinDateRangeValidator(mBeforeDate, mAfterDate);
   }

   /**
    * Accepts epoch milliseconds in three forms: a Number, a Date, or text that
    * FlexCommonUtils.isLong accepts. For example, the text "86400000" gives one day after the
    * epoch. Null or any other value gives null.
    */
   private static Timestamp toTimestamp(final Serializable pValue)
   {
      if (pValue instanceof Number number)
         return new Timestamp(number.longValue());
      if (pValue instanceof Date date)
         return new Timestamp(date.getTime());
      if (pValue != null && FlexCommonUtils.isLong(pValue.toString()))
         return new Timestamp(Long.parseLong(pValue.toString()));
      return null;
   }

   /**
    * A Collection is taken element by element through String.valueOf, so a null element becomes
    * the text "null". Any other value is split on commas: " u1, ,u2 " gives [u1, u2].
    */
   private static List<String> toUsers(final Serializable pValue)
   {
      final List<String> users = new ArrayList<>();
      if (pValue instanceof Collection<?> values)
         values.forEach(v -> users.add(String.valueOf(v).trim()));
      else if (pValue != null)
         Arrays.stream(pValue.toString().split(",")).map(String::trim).forEach(users::add);
      // Drops blanks left by empty entries or trailing commas, so an option holding only ","
      // counts as unset in isValid.
      users.removeIf(String::isEmpty);
      return users;
   }

   @Override
   public boolean isValid()
   {
      // True when at least one of the four criteria is set.
      return mAfterDate != null || mBeforeDate != null || !mUsers.isEmpty() || !mExcludedUsers.isEmpty();
   }

   @Override
   public boolean shouldHideRecordInTree(final DataRecord pRecord, final CSSDataSource pDataSource, final ProcessGroupStep pProcessGroupStep,
                                         final boolean pIsPrimarySource)
   {
      // Both checks must pass for the record to stay; failing either one hides it.
      return !mDateRangeValidator.isRecordOrChildrenCreatedUpdatedInDateRange(pRecord) || !isRecordOrChildrenByUsers(pRecord);
   }

   private boolean isRecordOrChildrenByUsers(final DataRecord pRecord)
   {
      // With no user criteria, every record passes.
      if (mUsers.isEmpty() && mExcludedUsers.isEmpty())
         return true;
      // A missing field reads as "", which never matches because toUsers removed blank names.
      final String createdBy = pRecord.getRecordFieldValue("CREATED_BY", "");
      final String updatedBy = pRecord.getRecordFieldValue("LAST_UPDATED_BY", "");
      // An empty include list accepts anyone. Otherwise either the creator or the last updater
      // must be listed.
      final boolean byUsers = mUsers.isEmpty() || mUsers.contains(createdBy) || mUsers.contains(updatedBy);
      // Exclusion wins over inclusion. A record created by an included user but last updated by an
      // excluded user fails on its own.
      final boolean byExcludedUsers = mExcludedUsers.contains(createdBy) || mExcludedUsers.contains(updatedBy);
      if (byUsers && !byExcludedUsers)
         return true;
      // If the record fails, it still passes when any descendant passes. The search is depth first
      // and stops at the first match.
      return pRecord.getChildRecords().values().stream().flatMap(Collection::stream).anyMatch(this::isRecordOrChildrenByUsers);
   }

   @Override
   public List<OutputLegendField> getRunOptionGroupLegendValues()
   {
      // Built on every call because SimpleDateFormat keeps mutable state. UTC makes the text match
      // the stored epoch value on any server, and toUpperCase turns a month such as "Jan" into
      // "JAN".
      final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
      dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      final List<OutputLegendField> fields = new ArrayList<>();
      if (mAfterDate != null)
         fields.add(new OutputLegendField("Created/Updated After", new TextValue(dateFormat.format(mAfterDate).toUpperCase())));
      if (mBeforeDate != null)
         fields.add(new OutputLegendField("Updated Before", new TextValue(dateFormat.format(mBeforeDate).toUpperCase())));
      if (!mUsers.isEmpty())
         fields.add(new OutputLegendField("Created/Updated By Users", new TextValue(String.join(", ", mUsers))));
      if (!mExcludedUsers.isEmpty())
         fields.add(new OutputLegendField("Excluded Created/Updated By Users", new TextValue(String.join(", ", mExcludedUsers))));
      return fields;
   }
}
