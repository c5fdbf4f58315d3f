/*
 * Defines a shared filter directive that takes two required String arguments, field and value, and
 * may be placed only on fields. The private constructor keeps the holder class from being
 * instantiated.
 */
package jaltenix.core.dataaccess.graphql.schema.directives;

import graphql.Scalars;
import graphql.introspection.Introspection;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLDirective;
import graphql.schema.GraphQLNonNull;

public class GraphQLDirectives {

	public static final GraphQLDirective Filter = GraphQLDirective.newDirective()
			.name("filter")
			.argument(GraphQLArgument.newArgument()
					.name("field")
					.type(GraphQLNonNull.nonNull(Scalars.GraphQLString))
			).argument(GraphQLArgument.newArgument()
					.name("value")
					.type(GraphQLNonNull.nonNull(Scalars.GraphQLString))
			).validLocation(Introspection.DirectiveLocation.FIELD)
			.build();

	private GraphQLDirectives() {}

}
