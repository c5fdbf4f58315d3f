/*
 * Defines a scalar that maps between Java Class objects and their names. Output writes a Class as
 * its name, e.g. java.lang.String, and input strings are resolved to a Class through this class's
 * own class loader.
 */
package jaltenix.core.dataaccess.graphql.schema.scalars;

import graphql.GraphQLContext;
import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;
import graphql.schema.GraphQLScalarType;

import java.util.Locale;

public class ClassScalar {

	private ClassScalar() {
	}

	public static final GraphQLScalarType instance = GraphQLScalarType.newScalar().name("Class")
		.description("A java class scalar").coercing(new Coercing<Class, Object>() {
			@Override public Object serialize(Object pInput, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingSerializeException {
				if (pInput instanceof Class) {
					try {
						return ((Class) pInput).getName();
					} catch (Exception e) {
						throw new CoercingSerializeException("Failed converting class to string for " + pInput + "\'.");
					}
				} else {
					// Non-Class values, including names already held as strings, are returned
					// unchanged.
					return pInput;
				}
			}

			@Override
			public Class parseValue(Object pObject, GraphQLContext pGraphQLContext, Locale pLocale) throws CoercingParseValueException {
				if (pObject instanceof String) {
					try {
						return loadClass((String) pObject);
					} catch (ClassNotFoundException e) {
						throw new CoercingParseValueException(e);
					}
				}
				// Any input that is not a string yields null rather than an error.
				return null;
			}

			@Override
			public Class parseLiteral(Object pObject) throws CoercingParseLiteralException {
				if (pObject instanceof StringValue) {
					try {
						return loadClass(((StringValue) pObject).getValue());
					} catch (ClassNotFoundException e) {
						throw new CoercingParseValueException(e);
					}
				}
				return null;
			}

			private Class loadClass(String pName) throws ClassNotFoundException {
				// The false flag loads the class without running its static initializers; a name
				// this loader cannot see throws ClassNotFoundException, which the callers wrap.
				return Class.forName(pName, false, ClassScalar.class.getClassLoader());
			}
		}).build();
}
