package jaltenix.css.core.process.input;

import jaltenix.ff.common.core.logging.FlexLogger;

/**
 * A helper class that takes a ModuleStepProcessorInput object and sanitizes some of it's values
 */
public class ModuleStepProcessorInputSanitizer {

	private static final FlexLogger LOG = FlexLogger.getLogger(ModuleStepProcessorInputSanitizer.class.getName());

	/**
	 * Sanitizes a ModuleStepProcessorInput object by linking every ProcessGroupStep back to the
	 * ProcessGroup that contains it.
	 */
	public void sanitize(ModuleStepProcessorInput pInput) {
		String methodName = "sanitize";
		LOG.logFinerEntering(methodName);
		// Needed because the back reference in ProcessGroupStep is transient and unset after
		// deserialization; equals on a step fails until this runs.
		pInput.getProcessGroups().forEach(pg -> pg.getProcessGroupSteps().forEach(pgs -> pgs.setProcessGroup(pg)));
		LOG.logFinerExiting(methodName);
	}

}
