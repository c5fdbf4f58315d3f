/*
 * Bean for one sort instruction: a field name, marked as required input, and a SortInput direction
 * that stays null unless it is set, since no default is assigned here.
 */
package jaltenix.core.dataaccess.graphql.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphInputFieldMeta;
import jaltenix.core.dataaccess.graphql.schema.input.SortInput;
import jaltenix.ff.common.core.pojos.BasePOJO;

public class GraphqlSort extends BasePOJO {

	private static final long serialVersionUID = 772628267839035542L;

	private String mField;

	private SortInput.SortEnum mDirection;

	@GraphInputFieldMeta(required = true)
	public void setField(String pField) {
		mField = pField;
	}

	public String getField() {
		return mField;
	}

	public void setDirection(SortInput.SortEnum pDirection) {
		mDirection = pDirection;
	}

	public SortInput.SortEnum getDirection() {
		return mDirection;
	}

}
