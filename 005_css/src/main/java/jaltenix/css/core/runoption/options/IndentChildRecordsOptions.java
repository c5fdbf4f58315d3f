package jaltenix.css.core.runoption.options;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Run option that configures whether child records are indented.
 *
 */
public class IndentChildRecordsOptions extends OutputRunOption
{
   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = -1425514243145043156L;

   private final Boolean mIndentChildRecords;

   /**
    * Instantiates a new indent child records run option.
    *
    * @param pAllOptions all of the run options as a map
    */
   public IndentChildRecordsOptions(final Map<RunOptionEnum, Serializable> pAllOptions)
   {
      super(pAllOptions);
      // Only an actual Boolean TRUE enables indenting; a missing key, null or any other value
      // means no indent.
      mIndentChildRecords = Boolean.TRUE.equals(pAllOptions.get(RunOptionEnum.INDENT_CHILD_LEVELS));
   }

   @Override
   public boolean isValid()
   {
      return true;
   }

   @Override
   public void setOutputConfiguration(final OutputConfiguration pOutputConfiguration)
   {
      super.setOutputConfiguration(pOutputConfiguration);
      // Pushes the choice into the shared output configuration as soon as it is assigned, after
      // the base class stores it.
      pOutputConfiguration.setShouldIndentChildRecords(Boolean.TRUE.equals(mIndentChildRecords));
   }

   @Override
   public List<OutputLegendField> getRunOptionGroupLegendValues()
   {
      return List.of(new OutputLegendField("Indent Child Records", new TextValue(Boolean.TRUE.equals(mIndentChildRecords) ? "Yes" : "No")));
   }
}
