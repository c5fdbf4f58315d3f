package jaltenix.css.core.runoption;

import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * The Class RunOption, which houses settings that may be provided on the
 * command line and which don't work with the output doc.
 *
 */
public class RunOption implements IProcessInstrumentation
{
   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = -3821400626640839438L;

   /**
    * Instantiates a new run option.
    *
    * @param pAllOptions all of the options for the current CSS Export run.
    */
   public RunOption(final Map<RunOptionEnum, Serializable> pAllOptions)
   {
   }
}
