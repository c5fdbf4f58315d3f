/*
 * Functional contract that extracts a key object from a source value; the relationship fetchers
 * use it to read the key they look up.
 */
package jaltenix.core.dataaccess.graphql.interfaces;

@FunctionalInterface
public interface ForeignKeyGetter<T> {

	Object get(T pSource);

}
