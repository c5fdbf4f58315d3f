/*
 * Marks records as seeded when their CREATED_BY value is in a list of seeded users, and splits
 * them into unamended and amended by checking whether LAST_UPDATED_BY equals CREATED_BY. This
 * split drives three hooks: the value style, whether a record is informational, and whether a
 * whole record tree is hidden. The show-seeded setting can be inverted per process group step. The
 * legend and style hooks read the output configuration, so setOutputConfiguration must run before
 * them.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Run option that styles records, or hides them from the output, based on whether their
 * CREATED_BY value matches one of a provided list of seeded users.
 *
 */
public class SeededDataOptions extends OutputRunOption
{
   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = 3125439404426205105L;
   /**
    * CREATED_BY values that count as seeded; the one-argument constructor fills it from
    * getSeededUsersListForLegend, the two-argument one uses the caller's list as given.
    */
   private final List<String> mSeededUsers;
   private final Boolean mShowSeededData;
   private final Boolean mExcludeAmendedSeeded;

   /**
    * Instantiates a new seeded data options.
    *
    * @param pAllOptions all of the options for the current CSS Export run.
    */
   public SeededDataOptions(final Map<RunOptionEnum, Serializable> pAllOptions)
   {
      super(pAllOptions);
      mShowSeededData = Boolean.TRUE.equals(pAllOptions.get(RunOptionEnum.SHOW_SEEDED_DATA));
      mExcludeAmendedSeeded = Boolean.TRUE.equals(pAllOptions.get(RunOptionEnum.EXCLUDE_AMENDED_SEEDED_DATA));
      // A subclass can override getSeededUsersListForLegend to change the default list; it is
      // called here during construction.
      mSeededUsers = getSeededUsersListForLegend();
   }

   /**
    * Instantiates a new seeded data options.
    *
    * @param pAllOptions all of the options for the current CSS Export run.
    * @param pSeededUsers the users considered seeded
    */
   public SeededDataOptions(final Map<RunOptionEnum, Serializable> pAllOptions, final List<String> pSeededUsers)
   {
      super(pAllOptions);
      mShowSeededData = Boolean.TRUE.equals(pAllOptions.get(RunOptionEnum.SHOW_SEEDED_DATA));
      mExcludeAmendedSeeded = Boolean.TRUE.equals(pAllOptions.get(RunOptionEnum.EXCLUDE_AMENDED_SEEDED_DATA));
      mSeededUsers = pSeededUsers;
   }

   @Override
   public void modifyDocLegend(final WriteLegendInput pLegend)
   {
      super.modifyDocLegend(pLegend);
      // Both marker entries are drawn with the configured styles, so the legend shows what seeded
      // and amended seeded values look like in the document.
      pLegend.getMarkersGroup().addField("Seeded Data", new TextValue("TEXT", getOutputConfiguration().getSeededTextStyle()));
      pLegend.getMarkersGroup().addField("Amended Seeded Data", new TextValue("TEXT", getOutputConfiguration().getAmendedSeededTextStyle()));
   }

   @Override
   public boolean isValid()
   {
      return true;
   }

   @Override
   public List<OutputLegendField> getRunOptionGroupLegendValues()
   {
      // The amended entry inverts the exclude flag: EXCLUDE_AMENDED_SEEDED_DATA true is shown as
      // "No".
      return List.of(
         new OutputLegendField("Seeded Data Shown", new TextValue(Boolean.TRUE.equals(mShowSeededData) ? "Yes" : "No")),
         new OutputLegendField("Amended Seeded Data Shown", new TextValue(Boolean.TRUE.equals(mExcludeAmendedSeeded) ? "No" : "Yes")),
         new OutputLegendField("Users Considered Seeded", new TextValue(FlexCommonUtils.toString(mSeededUsers))));
   }

   @Override
   public boolean shouldHideRecordInTree(final DataRecord pRecord, final CSSDataSource pDataSource, final ProcessGroupStep pProcessGroupStep, final boolean pIsPrimarySource)
   {
      final boolean hideSeededData = !shouldShowSeededData(pProcessGroupStep);
      final boolean hideAmendedSeededData = Boolean.TRUE.equals(mExcludeAmendedSeeded);
      // Uses the per-step show setting for unamended seeded records, but only the global exclude
      // flag for amended ones.
      return allMatchInRecordTree(pRecord, hideSeededData, hideAmendedSeededData);
   }

   protected boolean allMatchInRecordTree(final DataRecord pRecord, final boolean pHideSeededData, final boolean pHideAmendedData)
   {
      // && binds tighter than ||, so a record matches when it is unamended seeded and such data is
      // hidden, or amended seeded and amended data is excluded.
      final boolean result = pHideSeededData && isUnamendedSeededRecord(pRecord) || pHideAmendedData && isAmendedSeededRecord(pRecord);
      if (FlexCommonUtils.isNotEmpty(pRecord.getChildRecords()))
      {
         // A tree is hidden only if the record and every descendant match; e.g. a hidden seeded
         // parent with one non-seeded child returns false and the whole tree stays. If the parent
         // itself fails, && skips walking the children.
         return result && pRecord.getChildRecords().values().stream().flatMap(Collection::stream).allMatch(r -> allMatchInRecordTree(r, pHideSeededData, pHideAmendedData));
      }
      else
      {
         return result;
      }
   }

   protected boolean shouldShowSeededData(final ProcessGroupStep pProcessGroupStep)
   {
      /* Flip the show seeded data boolean if there is a step override */
      boolean showSeededData = mShowSeededData;
      // A TRUE override inverts the global value rather than setting it: global show true plus
      // override true gives false. A missing or false override keeps the global value.
      if (FlexCommonUtils.isNotEmpty(pProcessGroupStep.getRunOptionOverridesMap()) && Boolean.TRUE.equals(pProcessGroupStep.getRunOptionOverridesMap().get(RunOptionEnum.SHOW_SEEDED_DATA)))
      {
         showSeededData = !showSeededData; // flip
      }
      return showSeededData;
   }

   @Override
   public boolean isInformationalRecord(final DataRecord pDataRecord, final ProcessGroupStep pProcessGroupStep)
   {
      // Uses the same two conditions as hiding, but for this single record without looking at its
      // children.
      return isAmendedSeededRecord(pDataRecord) && mExcludeAmendedSeeded || !shouldShowSeededData(pProcessGroupStep) && isUnamendedSeededRecord(pDataRecord);
   }

   @Override
   public TextStyle getRecordValueStyle(final DataRecord pDataRecord)
   {
      // Amended is tested first; the two tests exclude each other. Non-seeded records get null, so
      // this option applies no style to them.
      if (isAmendedSeededRecord(pDataRecord))
      {
         return getOutputConfiguration().getAmendedSeededTextStyle();
      }
      else if (isUnamendedSeededRecord(pDataRecord))
      {
         return getOutputConfiguration().getSeededTextStyle();
      }
      else
      {
         return null;
      }
   }

   protected boolean isAmendedSeededRecord(final DataRecord pRecord)
   {
      // Amended means a seeded creator and a LAST_UPDATED_BY that differs from CREATED_BY, with ""
      // used as the default for each field.
      return isSeededRecord(pRecord) && FlexCommonUtils.areNotEqual(pRecord.getRecordFieldValue("LAST_UPDATED_BY", ""), pRecord.getRecordFieldValue("CREATED_BY", ""));
   }

   protected boolean isUnamendedSeededRecord(final DataRecord pRecord)
   {
      return isSeededRecord(pRecord) && FlexCommonUtils.areEqual(pRecord.getRecordFieldValue("LAST_UPDATED_BY", ""), pRecord.getRecordFieldValue("CREATED_BY", ""));
   }

   protected boolean isSeededRecord(final DataRecord pRecord)
   {
      // Exact, case-sensitive matching through List.contains against the CREATED_BY value.
      return mSeededUsers.contains(pRecord.getRecordFieldValue("CREATED_BY", ""));
   }

   protected List<String> getSeededUsersListForLegend()
   {
      // Default seeded-user list, used by the one-argument constructor.
      return List.of("SEED_DATA_FROM_APPLICATION");
   }
}
