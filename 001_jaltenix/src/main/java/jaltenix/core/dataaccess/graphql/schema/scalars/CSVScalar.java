/*
 * Defines a CSV scalar that keeps values as one comma-separated string on input and turns strings
 * into a list on output. Input in any form, whether literal, variable map, list or other object,
 * is flattened to a single string. serialize hands strings to FlexCommonUtils.toList and passes
 * other values through.
 */
package jaltenix.core.dataaccess.graphql.schema.scalars;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import graphql.GraphQLContext;
import graphql.language.ArrayValue;
import graphql.language.BooleanValue;
import graphql.language.FloatValue;
import graphql.language.IntValue;
import graphql.language.StringValue;
import graphql.language.Value;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;
import graphql.schema.GraphQLScalarType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class CSVScalar {

	private CSVScalar() {
	}

	public static final GraphQLScalarType instance = GraphQLScalarType.newScalar().name("CSV")
		.description("A string csv that is returned as a list of strings in graphql queries").coercing(new Coercing<String, Object>() {
			@Override public Object serialize(Object pInput, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingSerializeException {
				// Only strings are converted; any failure from toList becomes a
				// CoercingSerializeException naming the input, and non-strings are returned
				// unchanged.
				if (pInput instanceof String) {
					try {
						return FlexCommonUtils.toList((String) pInput);
					} catch (Exception e) {
						throw new CoercingSerializeException("Failed converting string to csv list for " + pInput + "\'.");
					}
				} else {
					return pInput;
				}
			}

			@Override
			public String parseValue(Object pObject, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingParseValueException {
				if (pObject instanceof Value) {
					return getValue((Value) pObject).toString();
				} else if (pObject instanceof Map) {
					// A map variable is stored as JSON object text, not as comma-separated values.
					return new JSONObject((Map) pObject).toString();
				} else if (pObject instanceof List) {
					// Elements are joined with commas by their toString, e.g. ["a", "b", 3]
					// becomes "a,b,3"; commas inside an element are kept as they are.
					return (String) ((List) pObject).stream().map(Object::toString).collect(Collectors.joining(","));
				} else {
					return pObject.toString();
				}
			}

			@Override
			public String parseLiteral(Object pObject) throws CoercingParseLiteralException {
				if (pObject instanceof Value) {
					return getValue((Value) pObject).toString();
				}
				return pObject.toString();
			}

			private Object getValue(Value pValue) {
				if (pValue instanceof StringValue) {
					return ((StringValue) pValue).getValue();
				} else if (pValue instanceof ArrayValue) {
					List<String> arr = new ArrayList<>();
					for (Value v : ((ArrayValue) pValue).getValues()) {
						arr.add(getValue(v).toString());
					}

					return arr.stream().collect(Collectors.joining(","));
				} else if (pValue instanceof IntValue) {
					return ((IntValue) pValue).getValue().toString();
				} else if (pValue instanceof FloatValue) {
					return ((FloatValue) pValue).getValue().toString();
				} else if (pValue instanceof BooleanValue) {
					return String.valueOf(((BooleanValue) pValue).isValue());
				} else {
					return new Object();
				}
			}
		}).build();
}
