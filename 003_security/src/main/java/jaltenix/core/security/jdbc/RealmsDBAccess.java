/*
 * Reads and writes authentication realms and their external groups inside the FlexTransaction
 * given to the constructor, and opens LDAP connections for realms that use a directory. Reads go
 * through toRealmDataObject, which attaches groups with their mappings to LDAP and SSO realms, and
 * list reads come back sorted by REALMINDEX. Writes that touch an existing realm first fetch it
 * through getRealmRowForUpdate, which turns a null or unknown id into FSEC-06516. The LDAP paths
 * build a context in openContext and close it in a finally block; a refresh then writes the names
 * read from the directory through updateRealmGroups.
 */
package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.security.jdbc.entities.FlxRealmDBRow;
import jaltenix.core.security.jdbc.entities.FlxRealmGroupDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxRealmTableDef;
import jaltenix.core.security.pojo.FlxRealmDataObject;
import jaltenix.core.security.pojo.FlxRealmGroupDataObject;
import jaltenix.core.security.pojo.LDAPRealmDataObject;
import jaltenix.core.security.pojo.SSORealmDataObject;
import jaltenix.core.security.pojo.StatusMessagePojo;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.naming.Context;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * DB access for realms (FF.FLX_REALM) and their external groups (FF.FLX_REALM_GROUP with the
 * group mappings of FF.FLX_REALM_GROUP_MAP); also tests LDAP connections and reads LDAP groups.
 */
public class RealmsDBAccess extends RealmGroupDBAccess
{
    private static final String CLZ_NAM = RealmsDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public RealmsDBAccess(FlexTransaction pFlexTransaction)
    {
        super(pFlexTransaction);
    }

    /**
     * Returns null, not an error, when no realm has the id.
     */
    public FlxRealmDataObject getRealm(Long pRealmId) throws SQLException
    {
        FlxRealmDBRow row = FlxRealmTableDef.singleton().selectByPrimaryKey(getTransaction(), pRealmId);
        return row == null ? null : toRealmDataObject(row);
    }

    /**
     * Matches REALMNAME exactly as given; a name with no realm gives null.
     */
    public FlxRealmDataObject getRealm(String pRealmName) throws SQLException
    {
        FlexDBQueryCriteria criteria = FlxRealmTableDef.singleton().createQueryCriteria();
        criteria.andEqual(FlxRealmDBRow.REALMNAME_INDEX, pRealmName);
        FlxRealmDBRow row = FlxRealmTableDef.singleton().selectOne(getTransaction(), criteria);
        return row == null ? null : toRealmDataObject(row);
    }

    /**
     * Sorted ascending by REALMINDEX through selectRealms; the list is empty when no realm has the
     * class, which ensureFlexLocalRealm and the SSO methods test with isEmpty.
     */
    public List<FlxRealmDataObject> getRealmsByClassName(String pRealmClass) throws SQLException
    {
        FlexDBQueryCriteria criteria = FlxRealmTableDef.singleton().createQueryCriteria();
        criteria.andEqual(FlxRealmDBRow.REALMCLASS_INDEX, pRealmClass);
        return selectRealms(criteria);
    }

    /**
     * All realms in REALM_INDEX order, the order in which Shiro asks them.
     */
    public List<FlxRealmDataObject> getAllRealms() throws SQLException
    {
        return selectRealms(FlxRealmTableDef.singleton().createQueryCriteria());
    }

    public List<FlxRealmDataObject> getRealmsIN(List<Long> pRealmIds) throws SQLException
    {
        return getIN(FlxRealmTableDef.singleton(), FlxRealmDBRow.REALMID_INDEX, pRealmIds);
    }

    public List<FlxRealmDataObject> getRealmsByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria,
        FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput) throws SQLException
    {
        // Unlike the other list reads, the order here is whatever pOrderByCriteria gives, not
        // REALMINDEX.
        return getByQueryAndOrderCriteria(FlxRealmTableDef.singleton(), pQueryCriteria, pOrderByCriteria, pPageInput);
    }

    private List<FlxRealmDataObject> selectRealms(FlexDBQueryCriteria pCriteria) throws SQLException
    {
        // Ascending REALMINDEX is what ensureFlexLocalRealm relies on when it takes the last
        // element as the highest index, and what migrateSSOConfigFileToRealm relies on when it
        // picks the first SSO realm.
        FlexDBOrderByCriteria order = FlxRealmTableDef.singleton().createOrderByCriteria();
        order.ascending(FlxRealmDBRow.REALMINDEX_INDEX);
        List<FlxRealmDataObject> result = new ArrayList<>();
        for (FlxRealmDBRow row : FlxRealmTableDef.singleton().selectAll(getTransaction(), pCriteria, order))
        {
            result.add(toRealmDataObject(row));
        }
        return result;
    }

    /**
     * LDAP and SSO realms carry their external groups.
     */
    private FlxRealmDataObject toRealmDataObject(FlxRealmDBRow pRow) throws SQLException
    {
        // toDataObject decides the concrete subtype; only LDAP and SSO results get groups, and
        // other realm types come back without them.
        FlxRealmDataObject dobj = pRow.toDataObject();
        if (dobj instanceof LDAPRealmDataObject)
        {
            ((LDAPRealmDataObject) dobj).setRealmGroups(toRealmGroupDataObjects(pRow.getFdRealmGroupDBRows()));
        }
        else if (dobj instanceof SSORealmDataObject)
        {
            ((SSORealmDataObject) dobj).setRealmGroups(toRealmGroupDataObjects(pRow.getFdRealmGroupDBRows()));
        }
        return dobj;
    }

    private List<FlxRealmGroupDataObject> toRealmGroupDataObjects(List<FlxRealmGroupDBRow> pRows) throws SQLException
    {
        List<FlxRealmGroupDataObject> result = new ArrayList<>();
        for (FlxRealmGroupDBRow row : pRows)
        {
            FlxRealmGroupDataObject dobj = row.toDataObject();
            // Each group also carries its mapping rows, converted by the inherited toPojoList.
            dobj.setRealmGroupMappings(toPojoList(row.getFdRealmGroupMapDBRows()));
            result.add(dobj);
        }
        return result;
    }

    private FlxRealmDBRow getRealmRowForUpdate(Long pRealmId) throws SQLException
    {
        // A null id skips the query and fails with the same FSEC-06516 as an unknown id; the
        // for-update select is used so the update or delete that follows works on the row fetched
        // here.
        FlxRealmDBRow row = pRealmId == null ? null : FlxRealmTableDef.singleton().selectByPrimaryKeyForUpdate(getTransaction(), pRealmId);
        if (row == null)
        {
            throw new FlexValidationException("FSEC-06516", pRealmId);
        }
        return row;
    }

    /**
     * A realm created without an index goes after the existing ones.
     */
    public FlxRealmDataObject createRealm(FlxRealmDataObject pRealm) throws SQLException
    {
        String methodName = "createRealm";
        LOG.logFinerEntering(methodName, pRealm);

        FlxRealmDBRow row = (FlxRealmDBRow) FlxRealmTableDef.singleton().createNewRow(getTransaction());
        if (pRealm.getRealmIndex() == null)
        {
            // Next index is the highest stored REALMINDEX plus one, counting null indexes as 0:
            // stored indexes 1 and 3 give 4, and no realms give 1. The value is written into
            // pRealm itself, so the caller's object keeps it.
            pRealm.setRealmIndex(getAllRealms().stream().mapToInt(r -> r.getRealmIndex() == null ? 0 : r.getRealmIndex()).max().orElse(0) + 1);
        }
        row.fromDataObject(pRealm);
        row.insert(getTransaction());

        FlxRealmDataObject result = toRealmDataObject(row);
        LOG.logFinerExiting(methodName, result);
        return result;
    }

    public FlxRealmDataObject updateRealm(FlxRealmDataObject pRealm) throws SQLException
    {
        // Fails with FSEC-06516 before anything is written when the id is null or unknown.
        FlxRealmDBRow row = getRealmRowForUpdate(pRealm.getRealmId());
        row.fromDataObject(pRealm);
        row.update(getTransaction());
        return toRealmDataObject(row);
    }

    public FlxRealmDataObject patchRealm(FlxRealmDataObject pRealm) throws SQLException
    {
        FlxRealmDBRow row = getRealmRowForUpdate(pRealm.getRealmId());
        // fromDataObjectPatch is used here where updateRealm uses fromDataObject; both write
        // through the row fetched for update.
        row.fromDataObjectPatch(pRealm);
        row.update(getTransaction());
        return toRealmDataObject(row);
    }

    public void deleteRealm(Long pRealmId) throws SQLException
    {
        // An unknown or null id throws FSEC-06516 instead of being ignored.
        getRealmRowForUpdate(pRealmId).delete(getTransaction());
    }

    /**
     * Gives the realms the order of the list (REALM_INDEX 1, 2, ...); the list must hold every realm.
     */
    public void reorderRealms(List<FlxRealmDataObject> pRealms) throws SQLException
    {
        // All realm rows are read, not just those listed, so the input can be checked against the
        // full set.
        List<FlxRealmDBRow> rows = FlxRealmTableDef.singleton().selectAll(getTransaction(), FlxRealmTableDef.singleton().createQueryCriteria());
        Set<Long> inputIds = new HashSet<>();
        pRealms.forEach(realm -> inputIds.add(realm.getRealmId()));
        Set<Long> allIds = new HashSet<>();
        rows.forEach(row -> allIds.add(row.getRealmId()));
        // Both checks are needed: equal sets alone would accept a repeated id, and equal sizes
        // alone would accept another id in place of one. For example, stored ids {1, 2, 3} with
        // input [1, 1, 2] pass the size test but fail the set test.
        if (pRealms.size() != rows.size() || !inputIds.equals(allIds))
        {
            throw new FlexValidationException("FSEC-06517");
        }
        for (FlxRealmDBRow row : rows)
        {
            // The inner scan finds the row's position in the input; position i becomes REALM_INDEX
            // i + 1, so input [3, 1, 2] gives realm 3 index 1, realm 1 index 2 and realm 2 index
            // 3. Every row is updated, even when its index did not change.
            for (int i = 0; i < pRealms.size(); i++)
            {
                if (row.getRealmId().equals(pRealms.get(i).getRealmId()))
                {
                    row.setRealmIndex(i + 1);
                }
            }
            row.update(getTransaction());
        }
    }

    /**
     * Makes sure the local (database) realm exists, as the first realm of a new install.
     */
    public void ensureFlexLocalRealm() throws SQLException
    {
        // Checks by realm class, not by name, so a renamed local realm still counts and no second
        // one is made.
        if (getRealmsByClassName(FlexCoreSecurityServicesConstants.JDBC_SHIRO_REALM_CLASS).isEmpty())
        {
            FlxRealmDBRow row = (FlxRealmDBRow) FlxRealmTableDef.singleton().createNewRow(getTransaction());
            row.setRealmClass(FlexCoreSecurityServicesConstants.JDBC_SHIRO_REALM_CLASS);
            row.setRealmName("Local");
            row.setDescription("Local realm of users stored in the database");
            // The index follows the last realm of getAllRealms, which is sorted ascending, so
            // stored indexes 1 and 2 give 3 and an empty table gives 1.
            row.setRealmIndex(getAllRealms().isEmpty() ? 1 : getAllRealms().get(getAllRealms().size() - 1).getRealmIndex() + 1);
            row.insert(getTransaction());
        }
    }

    /**
     * Stores the content of an SSO configuration file as the configuration of the SSO realm,
     * creating the realm if there is none.
     */
    public void migrateSSOConfigFileToRealm(String pFileContent) throws SQLException
    {
        // When several SSO realms exist, only the first in REALMINDEX order receives the
        // configuration.
        List<FlxRealmDataObject> ssoRealms = getRealmsByClassName(FlexCoreSecurityServicesConstants.SSO_REALM_CLASS);
        SSORealmDataObject realm;
        if (ssoRealms.isEmpty())
        {
            // A new realm is named SSO and gets its index from createRealm, after the existing
            // realms.
            realm = new SSORealmDataObject();
            realm.setRealmClass(FlexCoreSecurityServicesConstants.SSO_REALM_CLASS);
            realm.setRealmName("SSO");
            realm.setRealmConfig(pFileContent);
            createRealm(realm);
        }
        else
        {
            // The cast relies on realms of SSO_REALM_CLASS coming back from toDataObject as
            // SSORealmDataObject.
            realm = (SSORealmDataObject) ssoRealms.get(0);
            realm.setRealmConfig(pFileContent);
            updateRealm(realm);
        }
    }

    public List<FlxRealmDataObject> enableSSORealm() throws SQLException
    {
        // A realm is created only when none of the SSO class exists; afterwards every SSO realm,
        // new or old, is set active.
        if (getRealmsByClassName(FlexCoreSecurityServicesConstants.SSO_REALM_CLASS).isEmpty())
        {
            SSORealmDataObject realm = new SSORealmDataObject();
            realm.setRealmClass(FlexCoreSecurityServicesConstants.SSO_REALM_CLASS);
            realm.setRealmName(FlexCoreSecurityServicesConstants.SSO_REALM_NAME);
            createRealm(realm);
        }
        return setSSORealmsActive(true);
    }

    public List<FlxRealmDataObject> disableSSORealm() throws SQLException
    {
        return setSSORealmsActive(false);
    }

    /**
     * Each SSO realm is re-read through getRealmRowForUpdate and its IS_ACTIVE flag set to Y or N;
     * the full realm list is returned so callers see the new state.
     */
    private List<FlxRealmDataObject> setSSORealmsActive(boolean pActive) throws SQLException
    {
        for (FlxRealmDataObject realm : getRealmsByClassName(FlexCoreSecurityServicesConstants.SSO_REALM_CLASS))
        {
            FlxRealmDBRow row = getRealmRowForUpdate(realm.getRealmId());
            row.setIsActive(pActive ? "Y" : "N");
            row.update(getTransaction());
        }
        return getAllRealms();
    }

    /**
     * Binds to the directory with the realm's system user; a failure comes back as the message.
     */
    public StatusMessagePojo testConnection(LDAPRealmDataObject pRealm)
    {
        String methodName = "testConnection";
        LOG.logFinerEntering(methodName, pRealm);

        // A message is set only on failure, so a result without a message means the bind
        // succeeded.
        StatusMessagePojo result = new StatusMessagePojo();
        LdapContext context = null;
        try
        {
            context = openContext(pRealm);
        }
        catch (Exception e)
        {
            LOG.logInfo(methodName, "LDAP connection test failed: {0}", e.getMessage());
            // An exception without a message falls back to its class name, so a failure never
            // comes back with an empty message.
            result.setMessage(FlexCommonUtils.isEmpty(e.getMessage()) ? e.getClass().getName() : e.getMessage());
        }
        finally
        {
            // close accepts a null context, which is what it gets when openContext threw.
            close(context);
        }

        LOG.logFinerExiting(methodName, result);
        return result;
    }

    /**
     * Reads the groups of the directory (group search base and filter of the realm) and stores them
     * as the realm's groups.
     */
    public List<FlxRealmGroupDataObject> refreshExternalGroups(LDAPRealmDataObject pRealm) throws Exception
    {
        String methodName = "refreshExternalGroups";
        LOG.logFinerEntering(methodName, pRealm);

        LdapContext context = null;
        Set<String> groups;
        try
        {
            context = openContext(pRealm);
            // Base and filter are read from pRealm only after openContext, which copies the stored
            // values into pRealm when it had to load the realm. A directory failure propagates
            // from here before any group row is changed.
            groups = new RetrieveDirectoryGroups(context, pRealm.getGroupSearchBase(), pRealm.getGroupSearchFilter(), 500).getGroups();
        }
        finally
        {
            close(context);
        }
        // The context is already closed here; the stored groups become exactly the names read, so
        // groups no longer in the directory are deleted.
        updateRealmGroups(pRealm.getRealmId(), groups);
        List<FlxRealmGroupDataObject> result = getRealmGroups(pRealm.getRealmId());

        LOG.logFinerExiting(methodName, result);
        return result;
    }

    /**
     * The values of the data object win; what it leaves empty comes from the stored realm, so a
     * stored realm can be tested by id alone.
     */
    private LdapContext openContext(LDAPRealmDataObject pRealm) throws Exception
    {
        LDAPRealmDataObject realm = pRealm;
        // The stored realm is loaded only when an id is given and the URL or the password is
        // missing; otherwise pRealm is used exactly as passed. If the stored realm is absent or
        // not an LDAP realm, pRealm is also used as is.
        if (pRealm.getRealmId() != null && (pRealm.getUrl() == null || pRealm.getSystemPassword() == null))
        {
            FlxRealmDataObject stored = getRealm(pRealm.getRealmId());
            if (stored instanceof LDAPRealmDataObject)
            {
                realm = (LDAPRealmDataObject) stored;
                // Example: input {id 7, url null, password null, filter F} keeps the stored URL,
                // user and password of realm 7 but uses F as the group filter. The merged object
                // comes from getRealm and is not written back.
                if (pRealm.getUrl() != null)
                {
                    realm.setUrl(pRealm.getUrl());
                }
                if (pRealm.getSystemUserName() != null)
                {
                    realm.setSystemUserName(pRealm.getSystemUserName());
                }
                if (pRealm.getSystemPassword() != null)
                {
                    realm.setSystemPassword(pRealm.getSystemPassword());
                }
                if (pRealm.getConnectTimeout() != null)
                {
                    realm.setConnectTimeout(pRealm.getConnectTimeout());
                }
                if (pRealm.getReadTimeout() != null)
                {
                    realm.setReadTimeout(pRealm.getReadTimeout());
                }
                if (pRealm.getFollowReferrals() != null)
                {
                    realm.setFollowReferrals(pRealm.getFollowReferrals());
                }
                if (pRealm.getGroupSearchBase() != null)
                {
                    realm.setGroupSearchBase(pRealm.getGroupSearchBase());
                }
                if (pRealm.getGroupSearchFilter() != null)
                {
                    realm.setGroupSearchFilter(pRealm.getGroupSearchFilter());
                }
                // These two lines push the merged search base and filter back to the caller's
                // object; refreshExternalGroups reads them from there after this call.
                pRealm.setGroupSearchBase(realm.getGroupSearchBase());
                pRealm.setGroupSearchFilter(realm.getGroupSearchFilter());
            }
        }
        Hashtable<String, Object> env = new Hashtable<>();
        // JNDI's LDAP provider with simple bind, so the system user name and password are sent as
        // the principal and credentials.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, realm.getUrl());
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, realm.getSystemUserName());
        env.put(Context.SECURITY_CREDENTIALS, realm.getSystemPasswordInternal());
        // Only Boolean.TRUE follows referrals; null or false ignores them.
        env.put(Context.REFERRAL, Boolean.TRUE.equals(realm.getFollowReferrals()) ? "follow" : "ignore");
        if (realm.getConnectTimeout() != null)
        {
            // JNDI LDAP provider timeout properties in milliseconds, passed as strings; when a
            // timeout is unset the property is left out and the provider default applies.
            env.put("com.sun.jndi.ldap.connect.timeout", realm.getConnectTimeout().toString());
        }
        if (realm.getReadTimeout() != null)
        {
            env.put("com.sun.jndi.ldap.read.timeout", realm.getReadTimeout().toString());
        }
        // Creating the InitialLdapContext performs the bind, so wrong credentials or an
        // unreachable URL throw here.
        return new InitialLdapContext(env, null);
    }

    private void close(LdapContext pContext)
    {
        if (pContext != null)
        {
            try
            {
                pContext.close();
            }
            catch (Exception e)
            {
                // A close failure is logged at fine level and swallowed so it cannot replace the
                // exception that made the finally block run.
                LOG.logFine("close", "Ignoring failure closing LDAP context: {0}", e.getMessage());
            }
        }
    }

    public List<FlxRealmGroupDataObject> getSsoExternalGroup(SSORealmDataObject pRealm) throws SQLException
    {
        // Reads stored groups only; nothing is fetched from outside for SSO realms.
        return getRealmGroups(pRealm.getRealmId());
    }

    private List<FlxRealmGroupDataObject> getRealmGroups(Long pRealmId) throws SQLException
    {
        FlexDBQueryCriteria criteria = FlxRealmGroupDBRow.getTableDef().createQueryCriteria();
        // Groups of other realms are excluded by REALMID; an unknown realm id gives an empty list.
        criteria.andEqual(FlxRealmGroupDBRow.REALMID_INDEX, pRealmId);
        return toRealmGroupDataObjects(FlxRealmGroupDBRow.getTableDef().selectAll(getTransaction(), criteria));
    }

    /**
     * Groups are typed in only for SSO realms; LDAP realms read theirs from the directory.
     */
    private void validateExternalGroupAllowed(Long pRealmId) throws SQLException
    {
        // Reuses getRealmRowForUpdate, so a missing realm fails with FSEC-06516 before the SSO
        // test; a realm that is not SSO fails with FSEC-06529.
        FlxRealmDBRow realm = getRealmRowForUpdate(pRealmId);
        if (!realm.isSSORealm())
        {
            throw new FlexValidationException("FSEC-06529");
        }
    }

    public FlxRealmGroupDataObject createExternalGroup(FlxRealmGroupDataObject pGroup) throws SQLException
    {
        // Validation runs before the insert, so a rejected group adds no row.
        validateExternalGroupAllowed(pGroup.getRealmId());
        FlxRealmGroupDBRow row = createAndInsert(FlxRealmGroupDBRow.getTableDef(), pGroup);
        // Mappings need the inserted row, so they are managed after createAndInsert; the result
        // reads them back from the row.
        manageRealmGroupMapRows(row, pGroup);
        FlxRealmGroupDataObject result = row.toDataObject();
        result.setRealmGroupMappings(toPojoList(row.getFdRealmGroupMapDBRows()));
        return result;
    }

    /**
     * Only the group mappings of an LDAP group can change; an SSO group can also be renamed.
     */
    public FlxRealmGroupDataObject updateExternalGroup(FlxRealmGroupDataObject pGroup) throws SQLException
    {
        // An unknown group id fails with FSEC-06529, the same code used for a realm that does not
        // allow typed groups.
        FlxRealmGroupDBRow row = FlxRealmGroupDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pGroup.getRealmGroupId());
        if (row == null)
        {
            throw new FlexValidationException("FSEC-06529");
        }
        FlxRealmDBRow realm = getRealmRowForUpdate(row.getRealmId());
        // A null name leaves the name unchanged, and for LDAP realms any name given is ignored;
        // the group row is written only on rename, while mappings are managed for both realm
        // types.
        if (realm.isSSORealm() && pGroup.getGroupName() != null)
        {
            row.setGroupName(pGroup.getGroupName());
            row.update(getTransaction());
        }
        manageRealmGroupMapRows(row, pGroup);
        FlxRealmGroupDataObject result = row.toDataObject();
        result.setRealmGroupMappings(toPojoList(row.getFdRealmGroupMapDBRows()));
        return result;
    }

    public void deleteExternalGroup(Long pRealmGroupId) throws SQLException
    {
        // An unknown id is ignored, but deleting a group of a realm that is not SSO fails with
        // FSEC-06529.
        FlxRealmGroupDBRow row = FlxRealmGroupDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pRealmGroupId);
        if (row != null)
        {
            validateExternalGroupAllowed(row.getRealmId());
            row.delete(getTransaction());
        }
    }

    /**
     * Makes the realm's groups the given names: missing ones are added, others removed with their
     * mappings.
     */
    public void updateRealmGroups(Long pRealmId, Collection<String> pGroupNames) throws SQLException
    {
        // Copying into a set drops duplicate names; matching against stored names is exact and
        // case-sensitive.
        Set<String> names = new HashSet<>(pGroupNames);
        FlexDBQueryCriteria criteria = FlxRealmGroupDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(FlxRealmGroupDBRow.REALMID_INDEX, pRealmId);
        for (FlxRealmGroupDBRow row : FlxRealmGroupDBRow.getTableDef().selectAll(getTransaction(), criteria))
        {
            // remove returns true only for a stored name that is still wanted, which keeps the row
            // and takes the name out of the set, so what is left afterwards are the names to
            // insert. Stored {A, B} with input [B, C] deletes A, keeps B and inserts C; an empty
            // input deletes every group of the realm.
            if (!names.remove(row.getGroupName()))
            {
                row.delete(getTransaction());
            }
        }
        for (String name : names)
        {
            FlxRealmGroupDBRow row = (FlxRealmGroupDBRow) FlxRealmGroupDBRow.getTableDef().createNewRow(getTransaction());
            row.setRealmId(pRealmId);
            row.setGroupName(name);
            row.insert(getTransaction());
        }
    }
}
