/*
 * Before any DML on a credential input row, looks up every environment that uses the row's
 * credential and registers a commit tracker. After commit, that tracker clears the environment
 * cache entries for the credential and the health cache for each of those environments.
 */
package jaltenix.css.model.jdbc.entities.tracker;

import jaltenix.core.credential.jdbc.entities.CredentialInputDBRow;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowDMLTracker;
import jaltenix.css.model.jdbc.generated.queries.environment.EnvironmentCredentialUsageQuery;
import jaltenix.css.model.jdbc.generated.queries.environment.EnvironmentCredentialUsageQueryResultRow;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class CSSCredentialInputDBRowDMLTracker
    extends FlexDBRowDMLTracker<CredentialInputDBRow> {

  @Override
  public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {
    super._beforeDML(pDMLType, pTxn);

    // Find the environments that use this credential so their caches can be cleared
    EnvironmentCredentialUsageQuery query = new EnvironmentCredentialUsageQuery();

    // Filters usage rows to the credential id of the row being changed.
    query.createQueryCriteria().andEqual(
        EnvironmentCredentialUsageQueryResultRow.CREDENTIALID_INDEX,
        getRow().getCredentialId());

    List<EnvironmentCredentialUsageQueryResultRow> rows = query.selectAll(pTxn, -1);
    // Collecting into a Set removes repeated environment ids, for example when one environment
    // uses the credential through several rows.
    Set<Long> envIds = rows.stream().map(EnvironmentCredentialUsageQueryResultRow::getEnvironmentId)
        .collect(Collectors.toSet());

    // The environment ids are captured now, inside the transaction, while the cache clearing
    // itself waits for the commit.
    pTxn.addCommitTracker(new CredentialByIDCacheClearTracker(getRow().getCredentialId(), envIds));
  }
}
