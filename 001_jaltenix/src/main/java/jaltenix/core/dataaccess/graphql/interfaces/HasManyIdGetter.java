/*
 * Functional contract that maps a source key of type V to a list of ids of type T.
 */
package jaltenix.core.dataaccess.graphql.interfaces;

import java.util.List;

@FunctionalInterface
public interface HasManyIdGetter<T, V> {

	List<T> get(V pSourceKey);

}
