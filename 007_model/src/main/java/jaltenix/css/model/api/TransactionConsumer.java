/*
 * Callback that takes a CSSAPITransaction, returns nothing and may throw SQLException.
 */
package jaltenix.css.model.api;

import java.sql.SQLException;

@FunctionalInterface
public interface TransactionConsumer
{
    void run(CSSAPITransaction pTransaction) throws SQLException;
}
