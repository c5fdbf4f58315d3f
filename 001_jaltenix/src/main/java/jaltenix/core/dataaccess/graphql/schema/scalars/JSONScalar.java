/*
 * Defines a JSON scalar whose internal form is JSON text and whose output is a parsed map or list.
 * Input values and literals are rebuilt as org.json objects and written back out as text.
 * serialize parses strings that start like a JSON object or array and returns any other string
 * untouched.
 */
package jaltenix.core.dataaccess.graphql.schema.scalars;

import graphql.GraphQLContext;
import graphql.language.ArrayValue;
import graphql.language.BooleanValue;
import graphql.language.EnumValue;
import graphql.language.FloatValue;
import graphql.language.IntValue;
import graphql.language.ObjectField;
import graphql.language.ObjectValue;
import graphql.language.StringValue;
import graphql.language.Value;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;
import graphql.schema.GraphQLScalarType;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONScalar {

	private JSONScalar() {
	}

	public static final GraphQLScalarType instance = GraphQLScalarType.newScalar().name("JSON")
		.description("A Json scalar representing a json object. Stored as a string on the database").coercing(new Coercing<String, Object>() {
			@Override public Object serialize(Object pInput, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingSerializeException {
				if (pInput instanceof String) {
					try {
						String inputStr = (String) pInput;
						// Only the first character decides the parse: "{"a":1}" becomes a Map with
						// a=1, "[1,2]" becomes a List, and malformed text such as "{oops" raises
						// CoercingSerializeException.
						if (inputStr.startsWith("{")) {
							return new JSONObject(inputStr).toMap();
						} else if (inputStr.startsWith("[")) {
							return new JSONArray(inputStr).toList();
						} else {
							return pInput;
						}
					} catch (Exception e) {
						throw new CoercingSerializeException("Failed converting string to json for " + pInput + "\'.");
					}
				} else {
					return pInput;
				}
			}

			@Override
			public String parseValue(Object pObject, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingParseValueException {
				if (pObject instanceof Value) {
					// JSONObject and JSONArray render as JSON text, but a top-level string literal
					// renders without quotes, so "abc" is stored as abc.
					return getValue((Value) pObject).toString();
				} else if (pObject instanceof Map) {
					return new JSONObject((Map) pObject).toString();
				} else if (pObject instanceof List) {
					// Variables arrive as plain Java maps and lists and are encoded again as JSON
					// text.
					return new JSONArray((List) pObject).toString();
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
				// Builds an org.json tree from the literal recursively, e.g. {a: [1, true], b:
				// RED} becomes an object with a=[1,true] and b="RED"; numbers keep their
				// BigInteger or BigDecimal form.
				if (pValue instanceof StringValue) {
					return ((StringValue) pValue).getValue();
				} else if (pValue instanceof BooleanValue) {
					return ((BooleanValue) pValue).isValue();
				} else if (pValue instanceof FloatValue) {
					return ((FloatValue) pValue).getValue();
				} else if (pValue instanceof IntValue) {
					return ((IntValue) pValue).getValue();
				} else if (pValue instanceof ArrayValue) {
					JSONArray arr = new JSONArray();
					for (Value v : ((ArrayValue) pValue).getValues()) {
						arr.put(getValue(v));
					}
					return arr;
				} else if (pValue instanceof ObjectValue) {
					JSONObject j = new JSONObject();
					for (ObjectField field : ((ObjectValue) pValue).getObjectFields()) {
						j.put(field.getName(), getValue(field.getValue()));
					}
					return j;
				} else if (pValue instanceof EnumValue) {
					return ((EnumValue) pValue).getName();
				} else {
					return JSONObject.NULL;
				}
			}
		}).build();
}
