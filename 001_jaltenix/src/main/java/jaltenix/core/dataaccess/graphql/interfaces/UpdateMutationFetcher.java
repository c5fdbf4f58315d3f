/*
 * Functional contract that takes a key and an entity and returns an entity of that type, so an
 * update operation can be passed as a lambda.
 */
package jaltenix.core.dataaccess.graphql.interfaces;

@FunctionalInterface
public interface UpdateMutationFetcher<K, T> {

	T get(K pKey, T pEntity);

}
