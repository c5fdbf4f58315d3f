/*
 * Functional contract that takes a key and returns a key of the same type, so a delete operation
 * can be passed as a lambda.
 */
package jaltenix.core.dataaccess.graphql.interfaces;

@FunctionalInterface
public interface DeleteMutationFetcher<K> {

	K get(K pKey);

}
