/*
 * Carries one step's difference counts for DifferenceSummary: records with differences, total
 * differences and whitespace differences, each set by the producer through setters. The base
 * module step decides whether getStepTitle adds a sub-step name, and it is passed on to the
 * summary row.
 */
package jaltenix.css.core.output.summary.comparison;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.output.summary.SummaryInput;
import jaltenix.css.core.process.input.ProcessGroupStep;

public class DifferenceSummaryInput extends SummaryInput {
	
	private final BaseModuleStep mBaseModuleStep;
	private String mEntityName;
	/**
	 * The counts start at 0 until they are set, so DifferenceSummary filters out an input that is
	 * never filled in.
	 */
	private long mNumberOfRecordsWithDifferences;
	private long mNumberOfDifferences;
	/**
	 * DifferenceSummary shows a negative value here as N/A rather than as a number.
	 */
	private long mNumberOfWhiteSpaceDifferences;

	public DifferenceSummaryInput(ProcessGroupStep pStep, BaseModuleStep pModuleStep) {
		super(pStep);
		this.mBaseModuleStep = pModuleStep;
	}

	public String getEntityName() {
		return mEntityName;
	}

	public void setEntityName(String pEntityName) {
		this.mEntityName = pEntityName;
	}

	public long getNumberOfRecordsWithDifferences() {
		return mNumberOfRecordsWithDifferences;
	}

	public void setNumberOfRecordsWithDifferences(long pNumberOfRecordsWithDifferences) {
		this.mNumberOfRecordsWithDifferences = pNumberOfRecordsWithDifferences;
	}

	public long getNumberOfDifferences() {
		return mNumberOfDifferences;
	}

	public void setNumberOfDifferences(long pNumberOfDifferences) {
		this.mNumberOfDifferences = pNumberOfDifferences;
	}
	
	public long getNumberOfWhiteSpaceDifferences() {
		return mNumberOfWhiteSpaceDifferences;
	}

	public void setNumberOfWhiteSpaceDifferences(long pNumberOfWhiteSpaceDifferences) {
		this.mNumberOfWhiteSpaceDifferences = pNumberOfWhiteSpaceDifferences;
	}

	public BaseModuleStep getBaseModuleStep() {
		return mBaseModuleStep;
	}

	public String getStepTitle() {
		// For a sub-step the title reads "module step > sub-step"; otherwise it is just the module
		// step name.
		if (this.mBaseModuleStep instanceof SubBaseModuleStep subStep) {
			return String.format("%s > %s", getStep().getModuleStep().getName(), subStep.getName());
		}
		
		return getStep().getModuleStep().getName();
	}
}
