/*
 * Extends BaseModuleStep with a do-not-display-by-default flag, grouped SubBaseModuleStepParameter
 * lists and a flat list of recursive parameters. Both lists start empty rather than null.
 */
package jaltenix.css.core.metadata.pojo;

import java.util.ArrayList;
import java.util.List;

public class SubBaseModuleStep extends BaseModuleStep
{

	private static final long serialVersionUID = 5590325152952078773L;

	private boolean mDoNotDisplayAsDefault;

	/**
	 * A list of parameter lists, so the parameters are grouped. setParameters replaces the list
	 * outright, so passing null brings back null.
	 */
	private List<List<SubBaseModuleStepParameter>> mParameters = new ArrayList<List<SubBaseModuleStepParameter>>();

	/**
	 * Starts empty, and setRecursiveParameters replaces it without copying; later changes to the
	 * caller's list show up here.
	 */
	private List<SubBaseModuleStepParameter> mRecursiveParameters = new ArrayList<SubBaseModuleStepParameter>();

	public boolean isDoNotDisplayAsDefault()
	{
		return mDoNotDisplayAsDefault;
	}

	public void setDoNotDisplayAsDefault(boolean pDoNotDisplayAsDefault)
	{
		mDoNotDisplayAsDefault = pDoNotDisplayAsDefault;
	}

	public List<List<SubBaseModuleStepParameter>> getParameters()
	{
		return mParameters;
	}

	public void setParameters(List<List<SubBaseModuleStepParameter>> pParameters)
	{
		mParameters = pParameters;
	}

	public List<SubBaseModuleStepParameter> getRecursiveParameters()
	{
		return mRecursiveParameters;
	}

	public void setRecursiveParameters(List<SubBaseModuleStepParameter> pRecursiveParameters)
	{
		mRecursiveParameters = pRecursiveParameters;
	}
}
