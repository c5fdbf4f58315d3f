/*
 * Pairs a field name with a GraphQL type; both values are set once in the constructor, and the
 * class has no setters.
 */
package jaltenix.core.dataaccess.graphql.pojo;

import graphql.schema.GraphQLType;

public class GraphqlExtendField {

	private String mFieldName;
	private GraphQLType mDataType;

	public GraphqlExtendField(String pFieldName, GraphQLType pDataType) {
		this.mFieldName = pFieldName;
		this.mDataType = pDataType;
	}

	public String getFieldName() {
		return mFieldName;
	}

	public GraphQLType getDataType() {
		return mDataType;
	}

}
