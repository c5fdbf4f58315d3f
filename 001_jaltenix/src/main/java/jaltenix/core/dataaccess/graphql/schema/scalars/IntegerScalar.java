/*
 * Defines an Integer scalar that accepts only values that already are java.lang.Integer, plus
 * integer literals that fit in 32 bits.
 */
package jaltenix.core.dataaccess.graphql.schema.scalars;

import graphql.language.IntValue;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;
import graphql.schema.GraphQLScalarType;

import java.io.Serializable;

public class IntegerScalar {

	private IntegerScalar() {
	}

	public static final GraphQLScalarType instance = GraphQLScalarType.newScalar().name("Integer").coercing(new Coercing<Serializable, Object>() {
		@Override
		public Object serialize(Object input) throws CoercingSerializeException {
			try {
				// parseInteger is a plain cast, so a Long or String input fails with
				// ClassCastException and is reported with its class, while null passes through as
				// null.
				Integer inputInteger = parseInteger(input);
				return inputInteger;
			} catch (Exception e) {
				throw new CoercingSerializeException("Expected an Integer but was '" + input.getClass() + "'.");
			}
		}

		@Override
		public Serializable parseValue(Object input) throws CoercingParseValueException {
			try {
				Integer inputInteger = parseInteger(input);
				return inputInteger;
			} catch (Exception e) {
				throw new CoercingParseLiteralException("Expected type 'Integer' but was '" + input.getClass() + "'.");
			}
		}

		@Override
		public Serializable parseLiteral(Object input) throws CoercingParseLiteralException {
			try {
				// intValueExact throws for literals outside int range, e.g. 3000000000, which
				// surfaces as a literal parse error; other literal kinds go through the cast, so a
				// string literal fails too.
				Integer inputInteger = input instanceof IntValue ? ((IntValue) input).getValue().intValueExact() : parseInteger(input);
				return inputInteger;
			} catch (Exception e) {
				throw new CoercingParseLiteralException("Expected type 'Integer' but was '" + input.getClass() + "'.");
			}
		}

		private Integer parseInteger(Object input) {
			return input == null ? null : (Integer) input;
		}
	}).build();

}
