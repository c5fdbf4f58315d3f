/*
 * Exposes the extended-scalars Long type through this project's scalar holder pattern.
 */
package jaltenix.core.dataaccess.graphql.schema.scalars;

import graphql.scalars.java.JavaPrimitives;
import graphql.schema.GraphQLScalarType;

public class LongScalar {

	private LongScalar() {
	}

	public static final GraphQLScalarType instance = JavaPrimitives.GraphQLLong;
}
