/*
 * Groups a named set of property records: one name plus a list of DbPropertiesDataObject entries.
 */
package jaltenix.core.services.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.util.ArrayList;
import java.util.List;

public class DbProperties extends FlexDataObject {

	private static final long serialVersionUID = -6195683835766182448L;
	private String mDbPropertiesName;
	/**
	 * Starts as an empty list, so getProperties is non-null until setProperties passes null; the
	 * setter keeps the caller's own list, not a copy.
	 */
	private List<DbPropertiesDataObject> mProperties = new ArrayList<DbPropertiesDataObject>();

	public void setDbPropertiesName(String pDbPropertiesName) {
		this.mDbPropertiesName = pDbPropertiesName;
	}

	public String getDbPropertiesName() {
		return this.mDbPropertiesName;
	}

	public void setProperties(List<DbPropertiesDataObject> pProperties) {
		this.mProperties = pProperties;
	}

	public List<DbPropertiesDataObject> getProperties() {
		return this.mProperties;
	}

}
