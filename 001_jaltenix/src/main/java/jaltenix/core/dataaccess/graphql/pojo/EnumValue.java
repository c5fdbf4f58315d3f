package jaltenix.core.dataaccess.graphql.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

/**
 * One constant of an enum as GraphQL output: its name and the text shown for it.
 */
public class EnumValue extends BasePOJO {

	private static final long serialVersionUID = 4817466382518731926L;

	/**
	 * This is the constant's name as declared. The text shown to users is kept apart in
	 * mDisplayName.
	 */
	private String mName;

	private String mDisplayName;

	public void setName(String pName) {
		mName = pName;
	}

	public String getName() {
		return mName;
	}

	public void setDisplayName(String pDisplayName) {
		mDisplayName = pDisplayName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

}
