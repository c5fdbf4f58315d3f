/*
 * A named group of run options that can nest into a tree through a parent reference and child
 * groups. Child groups are held both as codes and as resolved objects. Disable and hide conditions
 * and a tab flag go with the group.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.List;

public class RunOptionsGroup implements Serializable
{

	private String mCode;

	private String mName;

	private String mDescription;

	/**
	 * This is a back reference to the enclosing group. setSubGroupObjects does not set it on the
	 * children, so the parent and child links must be wired separately.
	 */
	private RunOptionsGroup mParent;

	/**
	 * Child groups are stored twice, as codes here and as objects in the next field; the setters
	 * don't link them, so filling one leaves the other unchanged.
	 */
	private List<String> mSubGroups;

	/**
	 * Serializing a group follows these references and the parent link, so it pulls in the whole
	 * connected tree, not just this node.
	 */
	private List<RunOptionsGroup> mSubGroupObjects;

	/**
	 * Each condition list is stored exactly as given, and this class never evaluates it.
	 */
	private List<CSSTargetCondition> mDisableWhen;

	private List<CSSTargetCondition> mHideWhen;

	private List<RunOption> mOptions;
	
	/**
	 * Defaults to false.
	 */
	private boolean tab;

	public String getCode()
	{
		return mCode;
	}

	public void setCode(String pCode)
	{
		mCode = pCode;
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String pName)
	{
		mName = pName;
	}

	public List<RunOption> getOptions()
	{
		return mOptions;
	}

	public void setOptions(List<RunOption> pOptions)
	{
		mOptions = pOptions;
	}

	public RunOptionsGroup getParent()
	{
		return mParent;
	}

	public void setParent(RunOptionsGroup pParent)
	{
		mParent = pParent;
	}

	public List<RunOptionsGroup> getSubGroupObjects()
	{
		return mSubGroupObjects;
	}

	public void setSubGroupObjects(List<RunOptionsGroup> pSubGroupObjects)
	{
		mSubGroupObjects = pSubGroupObjects;
	}

	public List<String> getSubGroups()
	{
		return mSubGroups;
	}

	public void setSubGroups(List<String> pSubGroups)
	{
		mSubGroups = pSubGroups;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public void setDescription(String pDescription)
	{
		mDescription = pDescription;
	}

	public List<CSSTargetCondition> getDisableWhen()
	{
		return mDisableWhen;
	}

	public void setDisableWhen(List<CSSTargetCondition> pDisableWhen)
	{
		mDisableWhen = pDisableWhen;
	}

	public List<CSSTargetCondition> getHideWhen()
	{
		return mHideWhen;
	}

	public void setHideWhen(List<CSSTargetCondition> pHideWhen)
	{
		mHideWhen = pHideWhen;
	}

	public boolean isTab()
	{
		return tab;
	}

	public void setTab(boolean pTab)
	{
		tab = pTab;
	}
}
