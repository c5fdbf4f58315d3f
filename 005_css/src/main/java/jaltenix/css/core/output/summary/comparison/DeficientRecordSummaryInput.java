/*
 * Holds one step's deficient-record counts, keyed by data source, for DeficientRecordSummary to
 * render. Counts build up through incrementNumberOfDeficientRecords and are read back as a map.
 * getStepTitle names the step, adding the sub-step name when the module step is a sub-step.
 */
package jaltenix.css.core.output.summary.comparison;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.output.summary.SummaryInput;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Class DeficientRecordSummaryInput.
 *
 */
public class DeficientRecordSummaryInput extends SummaryInput {
	private final BaseModuleStep mBaseModuleStep;
	private String mEntityName;
	/**
	 * Keeps insertion order, so the first source ever incremented becomes the first count column
	 * in the summary.
	 */
	private Map<String, Long> mNumberOfDeficientRecords = new LinkedHashMap<>();

	/**
	 * Instantiates a DeficientRecordSummaryInput.
	 *
	 * @param pStep the step
	 * @param pModuleStep the module step
	 */
	public DeficientRecordSummaryInput(ProcessGroupStep pStep, BaseModuleStep pModuleStep) {
		super(pStep);
		this.mBaseModuleStep = pModuleStep;
	}

	public String getEntityName() {
		return mEntityName;
	}

	public void setEntityName(String pEntityName) {
		this.mEntityName = pEntityName;
	}

	/**
	 * Returns the field itself rather than a copy, so changes made through it alter this input's
	 * counts.
	 */
	public Map<String, Long> getNumberOfDeficientRecords() {
		return mNumberOfDeficientRecords;
	}

	public void incrementNumberOfDeficientRecords(String pSource, Long pNumberOfDeficientRecords) {
		// Adds to the running total, starting from 0 for an unseen source; incrementing A by 2 and
		// then by 3 leaves A=5.
		this.mNumberOfDeficientRecords.put(pSource, this.mNumberOfDeficientRecords.getOrDefault(pSource, 0L) + pNumberOfDeficientRecords);
	}

	public BaseModuleStep getBaseModuleStep() {
		return mBaseModuleStep;
	}
	
	public String getStepTitle() {
		// A sub-step is shown under its module step, so module step Orders with sub-step Lines
		// gives "Orders > Lines".
		if (this.mBaseModuleStep instanceof SubBaseModuleStep subStep) {
			return String.format("%s > %s", getStep().getModuleStep().getName(), subStep.getName());
		}
		
		return getStep().getModuleStep().getName();
	}

}
