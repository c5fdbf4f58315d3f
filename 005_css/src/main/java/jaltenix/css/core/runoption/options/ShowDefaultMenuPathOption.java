package jaltenix.css.core.runoption.options;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.interfaces.IPresentationalDoc;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Show default menu path for data sources that have menu paths.  This information
 * is useful when needing to locate data in the user interface.
 *
 */
public class ShowDefaultMenuPathOption extends OutputRunOption
{
   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = -7397644557871088546L;

   private final Boolean mShowDefaultMenuPath;

   /**
    * Instantiates a new show default menu path option.
    *
    * @param pInputs all of the options for the current CSS Export run.
    */
   public ShowDefaultMenuPathOption(final Map<RunOptionEnum, Serializable> pInputs)
   {
      super(pInputs);
      mShowDefaultMenuPath = Boolean.TRUE.equals(pInputs.get(RunOptionEnum.SHOW_DEFAULT_MENU_PATH));
   }

   @Override
   public boolean isValid()
   {
      return true;
   }

   @Override
   public void afterDocWriteProcessGroupStepTitle(final ProcessGroupStep pProcessGroupStep, final List<OutputStepData> pEnvData)
   {
      final String menuPath = pProcessGroupStep.getModuleStep().getMenuPath();

      // Unboxing the flag is safe because the constructor always stores TRUE or FALSE.
      if (mShowDefaultMenuPath && FlexCommonUtils.isNotEmpty(menuPath))
      {
         final String displayText = String.format("Menu Path: %s", menuPath);

         // Only presentational documents can take free text; for other output types the menu path
         // is silently skipped.
         if (getOutputDocument() instanceof IPresentationalDoc)
         {
            final IPresentationalDoc presentDoc = (IPresentationalDoc) getOutputDocument();
            presentDoc.writeText(new TextValue(displayText));
         }
      }
   }

   @Override
   public List<OutputLegendField> getRunOptionGroupLegendValues()
   {
      return List.of(
         new OutputLegendField("Show Default Menu Path", new TextValue(Boolean.TRUE.equals(mShowDefaultMenuPath) ? "Yes" : "No"))
         );
   }
}
