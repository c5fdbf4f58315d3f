/*
 * Defines a GraphQL scalar named Serializable that passes Java values between resolvers and
 * clients with little conversion. Output goes through serialize, which turns calendars into text
 * and returns other Serializable values unchanged. Input from variables and input from query
 * literals both go to one shared helper, so the two paths accept the same types and give the same
 * results.
 */
package jaltenix.core.dataaccess.graphql.schema.scalars;

import jaltenix.ff.common.core.utils.FlexDateTimeUtils;

import graphql.GraphQLContext;
import graphql.language.BooleanValue;
import graphql.language.FloatValue;
import graphql.language.IntValue;
import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;
import graphql.schema.GraphQLScalarType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class SerializableScalar {

	public static final GraphQLScalarType instance = ((GraphQLScalarType.Builder)
			GraphQLScalarType.newScalar().name("Serializable")
				.description("A scalar representing a java.io.Serializable. This can be a number, boolean or string"))
				.coercing(new Coercing<Serializable, Object>() {
					@Override
					public Serializable serialize(Object input, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingSerializeException {
						Serializable serializable;
						// Calendar is tested before the general Serializable case because Calendar
						// itself implements Serializable. In the other order a calendar would be
						// returned raw instead of as a date-time string with millisecond
						// precision.
						if (input instanceof Calendar) {
							Calendar c = (Calendar)input;
							serializable = FlexDateTimeUtils.calendarToString(c, "yyyy-MM-dd HH:mm:ss.SSS");
						} else if (input instanceof Serializable) {
							serializable = (Serializable)input;
						} else {
							throw new CoercingSerializeException("Expected something we can serialize but was '" + input.getClass() + "'.");
						}
						return serializable;
					}

					@Override
					public Serializable parseValue(Object input, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingParseValueException {
						return this.parseObject(input);
					}

					@Override
					public Serializable parseLiteral(Object input) throws CoercingParseLiteralException {
						return this.parseObject(input);
					}
					
					// Maps each accepted input to a Serializable. Integer is widened to Long, so
					// whole numbers from variables come back as Long. AST literals are unwrapped:
					// IntValue gives a BigInteger, FloatValue a BigDecimal and BooleanValue a
					// boolean. ArrayList and HashMap pass through untouched, but only those exact
					// classes match, so any other List or Map implementation falls to the
					// exception.
					private Serializable parseObject(Object input) {
						if (input instanceof String) {
							return (String)input;
						} else if (input instanceof Integer) {
							return ((Integer)input).longValue();
						} else if (input instanceof Long) {
							return (Long)input;
						} else if (input instanceof Double) {
							return (Double)input;
						} else if (input instanceof StringValue) {
							return ((StringValue)input).getValue();
						} else if (input instanceof IntValue) {
							return ((IntValue)input).getValue();
						} else if (input instanceof FloatValue) {
							return ((FloatValue)input).getValue();
						} else if (input instanceof BooleanValue) {
							return ((BooleanValue)input).isValue();
						} else if (input instanceof Boolean) {
							return (Boolean)input;
						} else if (input instanceof ArrayList) {
							return (ArrayList)input;
						} else if(input instanceof HashMap) {
							return (HashMap)input;
						} else {
							throw new CoercingParseLiteralException("Expected AST type 'StringValue' but was '" + input.getClass() + "'.");
						}
					}
				}).build();

	private SerializableScalar() {}
}
