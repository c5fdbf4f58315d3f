/*
 * Callback that takes a CSSAPITransaction, returns an R and may throw SQLException.
 */
package jaltenix.css.model.api;

import java.sql.SQLException;

@FunctionalInterface
public interface TransactionRunner<R>
{
    R run(CSSAPITransaction pTransaction) throws SQLException;
}
