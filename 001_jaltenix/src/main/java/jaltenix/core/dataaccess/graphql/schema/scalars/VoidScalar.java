/*
 * Defines a GraphQL scalar named Void for fields and arguments that carry no value. Every coercing
 * method ignores its input and returns null. A field of this type therefore always resolves to
 * null in the response, and any argument of this type reaches the resolver as null whatever the
 * client sent.
 */
package jaltenix.core.dataaccess.graphql.schema.scalars;

import graphql.GraphQLContext;
import graphql.execution.CoercedVariables;
import graphql.language.Value;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;
import graphql.schema.GraphQLScalarType;

import java.util.Locale;

public class VoidScalar {

	public static final GraphQLScalarType instance = ((GraphQLScalarType.Builder)
			GraphQLScalarType.newScalar().name("Void")
				.description("A scalar to represent null values"))
				.coercing(new Coercing<Object, Object>() {
					@Override
					public Object serialize(Object pDataFetcherResult, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingSerializeException {
						return null;
					}

					@Override
					public Object parseValue(Object pInput, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingParseValueException {
						return null;
					}

					@Override
					public Object parseLiteral(Value<?> pInput, CoercedVariables pVariables, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingParseLiteralException {
						return null;
					}
				}).build();
	
}
