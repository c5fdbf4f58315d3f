package jaltenix.css.core.runoption;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.ModuleStepFormat;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.OutputDocumentManager;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * The Class OutputRunOption, which houses settings that may be provided on the
 * command line and which work with the output doc.
 *
 */
public abstract class OutputRunOption extends RunOption implements IOutputInstrumentation
{
   /** The Constant LOG. */
   private static final FlexLogger LOG = FlexLogger.getLogger(OutputRunOption.class.getName());

   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = -4000078315866258309L;

   /**
    * Set through the instrumentation callbacks; stays null until the document is assigned, so
    * subclasses must not read it before then.
    */
   private IOutputDocument mOutputDocument;

   private OutputConfiguration mOutputConfiguration;

   /**
    * Instantiates a new output run options.
    *
    * @param pAllOptions all of the options for the current CSS Export run.
    */
   public OutputRunOption(final Map<RunOptionEnum, Serializable> pAllOptions)
   {
      super(pAllOptions);
   }

   public abstract boolean isValid();

   @Override
   public void setOutputDocument(final IOutputDocument pOutputDocument)
   {
      mOutputDocument = pOutputDocument;
   }

   @Override
   public void setOutputConfiguration(final OutputConfiguration pOutputConfiguration)
   {
      mOutputConfiguration = pOutputConfiguration;
   }

   public IOutputDocument getOutputDocument()
   {
      return mOutputDocument;
   }

   public OutputConfiguration getOutputConfiguration()
   {
      return mOutputConfiguration;
   }

   /**
    * Gets the legend values for this run option.
    *
    * @return the value to add to the document legend
    */
   public abstract List<OutputLegendField> getRunOptionGroupLegendValues();

   /**
    * A legend field.
    *
    * @param legendName the field name
    * @param legendValue the text value
    */
   public static record OutputLegendField(String legendName, TextValue legendValue) {}

   @Override
   public void modifyDocLegend(final WriteLegendInput pLegend)
   {
      final WriteLegendInput.LegendContentGroup runOptions = pLegend.getRunOptionsGroup();
      final List<OutputLegendField> fields = getRunOptionGroupLegendValues();

      // Fields are added only when the legend exposes a run options group and this option supplies
      // at least one value; a null or empty list leaves the legend untouched.
      if (runOptions != null && FlexCommonUtils.isNotEmpty(fields))
      {
         fields.forEach(field ->
         {
            runOptions.addField(field.legendName, field.legendValue);
         });
      }
   }

   /**
    * Can be overridden by run options that need to add their own output managers
    * to the given manager list.
    *
    * @param pManagers the output managers
    */
   public void modifyOutputManagers(final List<OutputDocumentManager<?>> pManagers)
   {
      /* Nothing to add by default */
   }

   /**
    * Traverses a module step, running some method per field
    *
    * @param pModuleStep the module step
    * @param pVisitor a method to run per module step field
    */
   protected void fieldTraveler(final BaseModuleStep pModuleStep, final BiConsumer<BaseModuleStep, ModuleStepField> pVisitor)
   {
      // Fields of a step are visited before any of its sub steps, so the visitor sees a parent
      // before its descendants (depth first, pre-order).
      pModuleStep.getFields().forEach(f ->
      {
         pVisitor.accept(pModuleStep, f);
      });

      // A null or empty sub step list ends the recursion for this branch.
      if (FlexCommonUtils.isNotEmpty(pModuleStep.getSubSteps()))
      {
         pModuleStep.getSubSteps().forEach(child ->
         {
            fieldTraveler(child, pVisitor);
         });
      }
   }

   /**
    * Adds a field to a module step.
    *
    * @param pStep the module step
    * @param pFieldFunc the custom method to apply to the module step fields array list
    * @param pRecursive recursively go into child module steps
    */
   protected void addFieldToStep(final BaseModuleStep pStep, final Function<BaseModuleStep, ModuleStepField> pFieldFunc, final boolean pRecursive)
   {
      final String methodName = "addFieldToStep";
      LOG.logFinerEntering(methodName, pStep, pRecursive);

      /* Add page fields */
      final ModuleStepField field = pFieldFunc.apply(pStep);
      // Skips the add when a field with the same code already exists, so calling this twice, or on
      // a step that already defines the field, never duplicates it.
      if (!pStep.getFieldMap().containsKey(field.getCode()))
      {
         // Builds a new list and sets it back rather than appending in place, so the step's field
         // collection may be one that cannot be modified.
         final ArrayList<ModuleStepField> fields = new ArrayList<>(pStep.getFields());
         fields.add(field);
         pStep.setFields(fields);
      }

      /* Handle children */
      if (pRecursive)
      {
         // The field function is applied again per child, so each sub step gets its own field
         // instance built from that child.
         if (FlexCommonUtils.isNotEmpty(pStep.getSubSteps()))
         {
            pStep.getSubSteps().forEach(child ->
            {
               addFieldToStep(child, pFieldFunc, true);
            });
         }
      }

      LOG.logFinerExiting(methodName);
   }

   /**
    * Adds a field format to a module step.
    *
    * @param pStep the module step
    * @param pRecursive recursively go into child module steps
    * @param pFormat the format
    */
   protected void addFieldFormat(final BaseModuleStep pStep, final ModuleStepFormat pFormat, final boolean pRecursive)
   {
      final String methodName = "addFieldFormat";
      LOG.logFinerEntering(methodName, pStep, pFormat, pRecursive);

      /* Add page/context format */
      if (!pStep.getStepFormatMap().containsKey(pFormat.toString()))
      {
         // Unlike fields, formats are appended directly to the step's own list; duplicates are
         // judged by the format's string form as the key of the step format map.
         pStep.getStepFormats().add(pFormat);
      }

      /* Handle children */
      if (pRecursive)
      {
         if (FlexCommonUtils.isNotEmpty(pStep.getSubSteps()))
         {
            pStep.getSubSteps().forEach(child ->
            {
               addFieldFormat(child, pFormat, true);
            });
         }
      }

      LOG.logFinerExiting(methodName);
   }
}
