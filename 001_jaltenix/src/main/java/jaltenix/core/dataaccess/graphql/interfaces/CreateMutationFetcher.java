/*
 * Functional contract that takes an entity and returns an entity of the same type, so a create
 * operation can be passed as a lambda.
 */
package jaltenix.core.dataaccess.graphql.interfaces;

@FunctionalInterface
public interface CreateMutationFetcher<T> {

	T get(T pEntity);

}
