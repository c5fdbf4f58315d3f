/*
 * Abstract base for generated credential queries; it adds no members to FlexDBGeneratedQuery.
 */
package jaltenix.core.credential.jdbc.framework;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBGeneratedQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;

public abstract class FlexCoreCredentialDBGeneratedQuery<T extends FlexDBQueryResultRow> extends FlexDBGeneratedQuery<T> {

}
