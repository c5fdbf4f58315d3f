/*
 * Bean that carries a single date-format string through one getter and setter pair and has no
 * other state or behavior.
 */
package jaltenix.core.dataaccess.graphql.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

public class GraphqlDateFormat extends BasePOJO {

	private static final long serialVersionUID = 6371060856015913425L;

	private String mDateFormat;

	public void setDateFormat(String pDateFormat) {
		mDateFormat = pDateFormat;
	}

	public String getDateFormat() {
		return mDateFormat;
	}

}
