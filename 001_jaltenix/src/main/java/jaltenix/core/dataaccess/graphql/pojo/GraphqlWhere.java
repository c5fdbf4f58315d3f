/*
 * Describes one filter condition as a field, a where type and a string value, and can nest further
 * conditions through an inner list of the same type. Nested query criteria and a join key can also
 * be attached. Both are transient, so Java serialization skips them, and their accessors are
 * annotated with ignore, while the inner list's accessors are annotated with skipSchema.
 */
package jaltenix.core.dataaccess.graphql.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphInputFieldMeta;
import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.graphql.graph.NestedJoinKey;
import jaltenix.core.dataaccess.graphql.schema.enums.WhereTypeEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.ff.common.core.pojos.BasePOJO;

import java.util.List;

public class GraphqlWhere extends BasePOJO {

	private static final long serialVersionUID = -7011832892237337804L;

	private String mField;

	private WhereTypeEnum mType;

	private String mValue;

	/**
	 * Starts as null and is left out of Java serialization, so code that reads it must handle
	 * null.
	 */
	private transient FlexDBQueryCriteria mNestedCriteria = null;

	/**
	 * Each inner entry is itself a GraphqlWhere, so conditions can nest to any depth.
	 */
	private List<GraphqlWhere> mInnerWhere;

	private transient NestedJoinKey mJoinKey = null;

	@GraphInputFieldMeta(required = true)
	public void setField(String pField) {
		mField = pField;
	}

	public String getField() {
		return mField;
	}

	@GraphInputFieldMeta(required = true)
	public void setType(WhereTypeEnum pType) {
		mType = pType;
	}

	public WhereTypeEnum getType() {
		return mType;
	}

	public void setValue(String pValue) {
		mValue = pValue;
	}

	public String getValue() {
		return mValue;
	}

	@GraphInputFieldMeta(ignore = true)
	public void setNestedCriteria(FlexDBQueryCriteria pNestedCriteria) {
		mNestedCriteria = pNestedCriteria;
	}

	@GraphQueryFieldMeta(ignore = true)
	public FlexDBQueryCriteria getNestedCriteria() {
		return mNestedCriteria;
	}

	@GraphInputFieldMeta(skipSchema = true)
	public void setInnerWhere(List<GraphqlWhere> pInnerWhere) {
		mInnerWhere = pInnerWhere;
	}

	@GraphQueryFieldMeta(skipSchema = true)
	public List<GraphqlWhere> getInnerWhere() {
		return mInnerWhere;
	}

	@GraphInputFieldMeta(ignore = true)
	public void setJoinKey(NestedJoinKey pJoinKey) {
		mJoinKey = pJoinKey;
	}

	@GraphQueryFieldMeta(ignore = true)
	public NestedJoinKey getJoinKey() {
		return mJoinKey;
	}

}
