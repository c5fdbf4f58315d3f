/*
 * Defines a GraphQL scalar named Timestamp that sends date-like values to clients as epoch
 * milliseconds in a BigInteger and turns client input into java.sql.Timestamp. Variables may be a
 * Timestamp, a date string parsed by the project's data type enum, or an integer. Query literals
 * may be a string or an integer. Integers from either path go through one shared helper that
 * accepts Unix seconds or milliseconds.
 */
package jaltenix.core.dataaccess.graphql.schema.scalars;

import jaltenix.ff.common.core.enums.DataTypeEnum;

import graphql.GraphQLContext;
import graphql.language.IntValue;
import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;
import graphql.schema.GraphQLScalarType;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimestampScalar {

	public static final GraphQLScalarType instance = ((GraphQLScalarType.Builder)
			GraphQLScalarType.newScalar()
						.name("Timestamp")
						.description("A timestamp scalar representing a java.sql.Timestamp"))
			.coercing(new Coercing<Timestamp, BigInteger>() {
				
				@Override
				public BigInteger serialize(Object input, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingSerializeException {
					Long millis = 0l;
					if (input instanceof Timestamp) {
						Timestamp ts = (Timestamp)input;
						millis = ts.getTime();
					} else if(input instanceof Date) {
						Date dt = (Date)input;
						millis = dt.getTime();
					} else if(input instanceof Calendar) {
						Calendar cal = (Calendar)input;
						millis = cal.getTimeInMillis();
					} else if (input instanceof BigInteger) {
						// A BigInteger is taken as already being milliseconds and is returned
						// unchanged, skipping the conversion at the end.
						return (BigInteger)input;
					} else {
						throw new CoercingSerializeException("Expected something we can convert to 'java.sql.Timestamp' but was '" + input.getClass() + "'.");
					}
					return BigInteger.valueOf(millis);
				}

				@Override
				public Timestamp parseValue(Object input, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingParseValueException {
					Timestamp timestamp;
					if (input instanceof Timestamp) {
						timestamp = (Timestamp)input;
					} else if (input instanceof String) {
						timestamp = (Timestamp)DataTypeEnum.TimeStamp.fromString((String)input);
					} else if (input instanceof Long || input instanceof Integer) {
						// Integer and Long are both widened to long, so the helper only ever sees
						// one type.
						Long lv = (input instanceof Long) ? ((Long) input).longValue() : ((Integer)input).longValue();
						return this.longToTimestamp(lv);
					} else {
						throw new CoercingParseValueException("Expected a 'String' but was '" + input.getClass() + "'.");
					}
					return timestamp;
				}

				@Override
				public Timestamp parseLiteral(Object input) throws CoercingParseLiteralException {
					if (input instanceof StringValue) {
						// Timestamp.valueOf needs the JDBC escape form yyyy-[m]m-[d]d
						// hh:mm:ss[.f...], and any other string text makes it throw
						// IllegalArgumentException.
						return Timestamp.valueOf(((StringValue)input).getValue());
					} else if (input instanceof IntValue) {
						Long lv = ((IntValue) input).getValue().longValue();
						return this.longToTimestamp(lv);
					} else {
						throw new CoercingParseLiteralException("Expected AST type 'StringValue' but was '" + input.getClass() + "'.");
					}
				}
				
				// Tells seconds from milliseconds by the length of the decimal text. Ten
				// characters means seconds and is multiplied by 1000, so 1234567890 becomes
				// 1234567890000. The result must then be exactly thirteen characters or an
				// exception is raised. A minus sign counts toward the length, and short values
				// such as 12345 are rejected.
				private Timestamp longToTimestamp(Long lv) {
					if (lv.toString().length() == 10) {
						lv = lv * 1000l;
					}
					
					if (lv.toString().length() != 13) {
						throw new CoercingParseLiteralException("Invalid unix timestamp received '" + lv.toString() + "'.");
					}
					
					return new Timestamp(lv.longValue());
				}
			}).build();
	
	
	private TimestampScalar() {}
}
