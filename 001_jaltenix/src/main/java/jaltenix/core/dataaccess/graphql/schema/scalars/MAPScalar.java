/*
 * Defines a MAP scalar that passes structured values through as Java maps and lists. Literals are
 * first built as an org.json tree and then converted with toMap or toList, while variable values
 * are returned as received. On output, strings starting with "{" are parsed into a Map and
 * everything else is returned as is.
 */
package jaltenix.core.dataaccess.graphql.schema.scalars;

import graphql.GraphQLContext;
import graphql.language.ArrayValue;
import graphql.language.BooleanValue;
import graphql.language.EnumValue;
import graphql.language.FloatValue;
import graphql.language.IntValue;
import graphql.language.NullValue;
import graphql.language.ObjectField;
import graphql.language.ObjectValue;
import graphql.language.StringValue;
import graphql.language.Value;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;
import graphql.schema.GraphQLScalarType;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MAPScalar {

	private MAPScalar() {
	}

	public static final GraphQLScalarType instance = GraphQLScalarType.newScalar().name("MAP")
		.description("A Map json scalar").coercing(new Coercing<Object, Object>() {
			@Override public Object serialize(Object pInput, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingSerializeException {
				if (pInput instanceof String) {
					try {
						// Unlike the JSON scalar, a string starting with "[" is not parsed here
						// and stays a raw string; a "{"-prefixed string that is not valid JSON
						// raises CoercingSerializeException.
						if (((String) pInput).startsWith("{")) {
							return new JSONObject((String) pInput).toMap();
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
			public Object parseValue(Object pObject, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingParseValueException {
				if (pObject instanceof Value) {
					return toMapOrList((Value) pObject);
				}
				// Input that is not a literal node, such as a variable already decoded into maps
				// and lists, is returned unchanged.
				return pObject;
			}

			private Object toMapOrList(Value pObject) {
				// Only objects and arrays are converted; scalars come back as built, e.g. a string
				// literal stays a String and a null literal stays JSONObject.NULL.
				Object j = getValue(pObject);
				if (j instanceof JSONObject) {
					// toMap and toList convert nested org.json values too, so {a: [1, {b: null}]}
					// becomes a Map whose a is a List holding 1 and a Map with b mapped to null.
					return ((JSONObject) j).toMap();
				} else if (j instanceof JSONArray) {
					return ((JSONArray) j).toList();
				}
				return j;
			}

			@Override
			public Object parseLiteral(Object pObject) throws CoercingParseLiteralException {
				if (pObject instanceof Value) {
					return toMapOrList((Value) pObject);
				}
				return pObject;
			}

			private Object getValue(Value pValue) {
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
				} else if (pValue instanceof NullValue) {
					return JSONObject.NULL;
				} else if (pValue instanceof EnumValue) {
					return ((EnumValue) pValue).getName();
				} else {
					return new Object();
				}
			}
		}).build();
}
