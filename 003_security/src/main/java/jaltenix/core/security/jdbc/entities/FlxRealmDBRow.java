/*
 * Maps a realm configuration row to and from realm data objects, checks it before it is saved, and
 * removes its child groups before it is deleted. The realm class decides which data object subtype
 * is built and what the generic slots mean. For the LDAP class, attribute1 to attribute10 and
 * secAttribute1 hold the search base, URL, system user, search filter, group base, group filter,
 * mapping flag, two timeouts, referral flag and credential id. The SSO class reuses attribute5 and
 * attribute7. Creation seeds defaults, _customValidate runs a chain of checks that stops at the
 * first failure, and _beforeDelete refuses SSO realms before it cascades.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexRowJoinDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeleteStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.core.security.jdbc.generated.entities.FlxRealmGenDBRow;
import jaltenix.core.security.jdbc.generated.queries.credential.CredentialLOVQuery;
import jaltenix.core.security.jdbc.generated.queries.credential.CredentialLOVQueryResultRow;
import jaltenix.core.security.pojo.FlxRealmDataObject;
import jaltenix.core.security.pojo.LDAPRealmDataObject;
import jaltenix.core.security.pojo.LocalRealmDataObject;
import jaltenix.core.security.pojo.SSORealmDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FlxRealmDBRow extends FlxRealmGenDBRow {
  /**
   * For serialization
   */
  private static final long serialVersionUID = -6767662287807940527L;

  /** Class name used for logging */
  private static final String CLZ_NAM = FlxRealmDBRow.class.getName();

  /** Logger instance to write logging statements to */
  private static final FlexLogger LOG = FlexLogger.getLogger(FlxRealmDBRow.CLZ_NAM);

  /**
   * @hidden
   */
  private List<FlxRealmGroupDBRow> mFdRealmGroupDBRows = null;

  /**
   * A new realm gets its id from CONFIGURATION_SEQ, is marked active and defaults to the LDAP
   * class. The empty group list set last lets getFdRealmGroupDBRows return it directly instead of
   * querying for children of an unsaved row.
   */
  @Override
  protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
    super._initializeCalledFromCreate(pTxn);
    setRealmId(_nextSequenceNumber("CONFIGURATION_SEQ")); //$NON-NLS-1$
    setIsActive("Y");
    setRealmClass("jaltenix.core.security.shiro.realm.FlexLDAPRealm");
    setFdRealmGroupDBRows(new ArrayList<FlxRealmGroupDBRow>());
  }

  /**
   * Runs after the generated validation; each check throws on failure, so the first broken rule
   * stops the chain and later checks are skipped.
   */
  @Override
  public void _customValidate(FlexTransaction pTxn) throws SQLException {
    super._customValidate(pTxn);

    validateLDAPUserSearchFilter();
    validateLDAPSystemPassword();
    validateFDRealmRequiredValues();
    validateRealmClassCanNotBeChanged();
    validateLocalRealmChangeNotAllowed();
    validateTimeoutsAreNotZeroOrNegative();
    validateSSORealmChangeNotAllowed();
  }

  /**
   * Validates that the user is not trying to delete a sso realm, if so, throw an app exception
   *
   */
  private void validateDeleteRealmAllowed() {
    // Matches on getRealmClass, so an SSO realm cannot be deleted at all.
    if ("jaltenix.core.security.shiro.realm.FlexSSORealm".equals(getRealmClass())) {
      throw new FlexValidationException("FSEC-06521");
    }
  }

  /**
   * If the realm is not new and the realm class is tried to be changed, throw an exception.
   *
   * @JTC FSEC-06519
   */
  private void validateRealmClassCanNotBeChanged() {
    // Refuses a class change on a saved row whatever called setRealmClass; fromDataObject itself
    // only sets the class while the row is new.
    if (!isNew() && isAttributeUpdated(REALMCLASS_INDEX)) {
      throw new FlexAPIException("FSEC-06519");
    }

  }

  /**
   * If the realm is not new and the realm class is of LocalRealm and realm name or
   * description is tried to be changed, throw an exception.
   *
   * @JTC FSEC-06518
   */
  private void validateLocalRealmChangeNotAllowed() {
    // Decides by the class returned by getDbAttributeValue rather than getRealmClass; for the
    // local realm class, name or description edits are refused while other fields may still
    // change.
    if (!isNew() && "jaltenix.core.security.shiro.realm.FlexJdbcRealm".equals(this.getDbAttributeValue(REALMCLASS_INDEX))
        && (isAttributeUpdated(REALMNAME_INDEX) || isAttributeUpdated(DESCRIPTION_INDEX))) {
      throw new FlexAPIException("FSEC-06518");
    }
  }

  private void validateSSORealmChangeNotAllowed() {
    // Same pattern as the local-realm check, but only a name change is refused, which lets
    // fromDataObject rewrite the SSO description on update.
    if (!isNew() && "jaltenix.core.security.shiro.realm.FlexSSORealm".equals(this.getDbAttributeValue(REALMCLASS_INDEX))
        && (isAttributeUpdated(REALMNAME_INDEX))) {
      throw new FlexAPIException("FSEC-06522");
    }
  }

  /**
   * Validate that the connect and read timeouts are not zero or negative, if they are, throw an exception.
   *
   * @JTC FSEC-06520
   */
  private void validateTimeoutsAreNotZeroOrNegative() {
    // attribute8 and attribute9 are the connect and read timeouts held as decimal text; null
    // passes, "0" or "-5" fail, and "1" is the smallest accepted value.
    if ((getAttribute8() != null && Integer.parseInt(getAttribute8()) < 1)
        || (getAttribute9() != null && Integer.parseInt(getAttribute9()) < 1)) {
      throw new FlexValidationException("FSEC-06520");
    }
  }

  /**
   * If the selected realm is of provider FlexLDAPRealm, then user search base, host url, SystemUserName and system password are required.
   *
   * @JTC FSEC-06507
   */
  private void validateFDRealmRequiredValues() {
    final String methodName = "validateFDRealmRequiredValues";
    LOG.logFinerEntering(methodName);
    //default to true, set to false if invalid
    boolean valid = true;
    // Only the LDAP class has required values; for other classes valid stays true and nothing is
    // thrown.
    if ("jaltenix.core.security.shiro.realm.FlexLDAPRealm".equals(getRealmClass())) {
      // These are the search base, URL, system user and credential id slots as toDataObject reads
      // them; one empty slot is enough to fail, and the message carries the realm name.
      if (FlexCommonUtils.isEmpty(getAttribute1()) || FlexCommonUtils.isEmpty(getAttribute2()) || FlexCommonUtils.isEmpty(getAttribute3())
          || FlexCommonUtils.isEmpty(getSecAttribute1())) {
        valid = false;
      }
    }
    if (!valid) {
      throw new FlexValidationException("FSEC-06507", getRealmName());
    }
    LOG.logFinerExiting(methodName);
  }

  /**
   * The user search filter if defined, must contain {0}.  Throw an exception if the user search filter is defined but does not contain {0}
   *
   * @JTC FSEC-06510
   */
  private void validateLDAPUserSearchFilter() {
    final String methodName = "validateLDAPUserSearchFilter";
    LOG.logFinerEntering(methodName);
    String attribute4 = getAttribute4();
    // A null or empty filter is allowed; a set one must contain the placeholder, e.g. "(uid={0})"
    // passes and "(uid=*)" fails.
    if (FlexCommonUtils.isNotEmpty(attribute4)) {
      String token = "{0}";
      if (attribute4.indexOf(token) < 0) {
        throw new FlexValidationException("FSEC-06510", getRealmName());
      }
    }
    LOG.logFinerExiting(methodName);
  }

  /**
   * If the system password is defined, it must be a valid credential id
   *
   * @throws SQLException
   *
   * @JTC FSEC-06531
   * @JTC FSEC-30062
   */
  private void validateLDAPSystemPassword() throws SQLException {
    final String methodName = "validateLDAPSystemPassword";
    LOG.logFinerEntering(methodName);
    String systemPasswordCredentialId = getSecAttribute1();
    // secAttribute1 holds a credential id as text; empty is allowed here, though
    // validateFDRealmRequiredValues still demands it for LDAP realms.
    if (FlexCommonUtils.isNotEmpty(systemPasswordCredentialId)) {
      try {
        // Example: "42" parses and is looked up, while "abc" throws NumberFormatException and
        // becomes FSEC-06531 below; the FSEC-30062 thrown inside the try passes through because
        // the catch takes only NumberFormatException.
        Long credId = Long.parseLong(systemPasswordCredentialId);
        CredentialLOVQuery query = new CredentialLOVQuery();
        FlexDBQueryCriteria criteria = query.createQueryCriteria();
        criteria.andEqual(CredentialLOVQueryResultRow.CREDENTIALID_INDEX, credId);
        CredentialLOVQueryResultRow row = query.selectOne(FlexTransaction.getCurrent());
        // A null row means the query found no credential with that id.
        if (row == null) {
          throw new FlexValidationException("FSEC-30062", credId);
        }
      } catch (NumberFormatException nfe) {
        throw new FlexValidationException("FSEC-06531", getRealmName());
      }
    }
    LOG.logFinerExiting(methodName);
  }

  @Override
  public void _beforeDelete(FlexTransaction pTxn) throws SQLException {
    super._beforeDelete(pTxn);
    // Validation comes before cascadeDelete so a refused delete leaves the group and group map
    // rows untouched.
    validateDeleteRealmAllowed();
    cascadeDelete(pTxn);
  }

  private void cascadeDelete(FlexTransaction pTxn) throws SQLException {
    final String methodName = "cascadeDelete";
    LOG.logFinerEntering(methodName);

    // Group map rows go first because their filter finds them through FF.FLX_REALM_GROUP by
    // REALM_ID; with the group rows already gone the subquery would match nothing and this realm's
    // map rows would remain.
    FlexDeleteStatement<FlxRealmGroupMapDBRow> statement = new FlexDeleteStatement<FlxRealmGroupMapDBRow>(pTxn, FlxRealmGroupMapDBRow.getTableDef());
    statement.andWhere(FlxRealmGroupMapDBRow.REALMGROUPID_NAME,
        "REALM_GROUP_ID IN (SELECT RG.REALM_GROUP_ID FROM FF.FLX_REALM_GROUP RG WHERE RG.REALM_ID=?)", getRealmId());
    statement.execute();
    FlexDeleteStatement<FlxRealmGroupDBRow> groupDeleteStatement = new FlexDeleteStatement<FlxRealmGroupDBRow>(pTxn, FlxRealmGroupDBRow.getTableDef());
    // Then the groups themselves are removed by this realm's id.
    groupDeleteStatement.andWhere(FlxRealmGroupDBRow.REALMID_NAME, getRealmId());
    groupDeleteStatement.execute();

    LOG.logFinerExiting(methodName);
  }

  /**
   * Return the join definition for retrieving a FlxRealm along with its child
   * collection of FlxRealmGroup.
   *
   * @return the FlxRealm with FlxRealmGroup join definition
   */
  public FlexRowJoinDef<FlxRealmDBRow, FlxRealmGroupDBRow> getFdRealmGroupsJoinDef() {
    // The join is named after the FdRealmGroupDBRows property and links REALM_ID in the realm
    // table to REALM_ID in the group table.
    return new FlexRowJoinDef<FlxRealmDBRow, FlxRealmGroupDBRow>("FdRealmGroupDBRows").parent(getDef(), REALMID_INDEX)
        .child(FlxRealmGroupDBRow.getTableDef(), FlxRealmGroupDBRow.REALMID_INDEX);
  }

  /**
   * Set the variable that will hold the list of FlxRealmGroup row objects
   * that are associated with this FlxRealm object.
   *
   * @param pFdRealmGroupDBRows the array of FlxRealmGroup objects to set
   */
  public void setFdRealmGroupDBRows(final List<FlxRealmGroupDBRow> pFdRealmGroupDBRows) {
    mFdRealmGroupDBRows = pFdRealmGroupDBRows;
  }

  /**
   * Return the collection of FlxRealmGroup objects that are children of this
   * FlxRealm.  Note that if the child data has not been previously read
   * and stored a query will be executed to retrieve the data from the
   * underlying database.
   *
   * @return the array of FlxRealmGroup row objects
   * @exception SQLException thrown if an error occurs reading the child rows from the database
   */
  public List<FlxRealmGroupDBRow> getFdRealmGroupDBRows() throws SQLException {
    // A null field means the children are not loaded yet; the method returns the field after
    // readChildRows, so it relies on that call storing the list through the join definition. Later
    // calls reuse the cached list without a query.
    if (FlxRealmDBRow.this.mFdRealmGroupDBRows == null) {
      ReadJoinedDBRows<FlxRealmDBRow, FlxRealmGroupDBRow> util = new ReadJoinedDBRows<FlxRealmDBRow, FlxRealmGroupDBRow>(FlexTransaction.getCurrent(), this, getFdRealmGroupsJoinDef());
      util.readChildRows();
    }
    return FlxRealmDBRow.this.mFdRealmGroupDBRows;
  }

  @Override
  public FlxRealmDataObject toDataObject() {
    FlxRealmDataObject dobj = null;
    // Each handled class builds its own subtype; e.g. an LDAP row with attribute8 "5000" and an
    // empty attribute9 yields connect timeout 5000 and a null read timeout.
    if ("jaltenix.core.security.shiro.realm.FlexLDAPRealm".equals(getRealmClass())) {
      LDAPRealmDataObject ldapObj = new LDAPRealmDataObject();
      ldapObj.setUserSearchBase(getAttribute1());
      ldapObj.setUserSearchFilter(getAttribute4());
      ldapObj.setSystemUserName(getAttribute3());
      ldapObj.setUrl(getAttribute2());
      // secAttribute1 is parsed as a long here, so an LDAP row must hold a numeric credential id,
      // which the validation chain checks before save.
      ldapObj.setSystemPassword(Long.parseLong(getSecAttribute1()));
      ldapObj.setGroupSearchBase(getAttribute5());
      ldapObj.setGroupSearchFilter(getAttribute6());
      ldapObj.setIsGroupMappingEnabled(toBooleanObjectDefaultN(getAttribute7()));
      ldapObj.setConnectTimeout(FlexCommonUtils.isEmpty(getAttribute8()) ? null : Integer.parseInt(getAttribute8()));
      ldapObj.setReadTimeout(FlexCommonUtils.isEmpty(getAttribute9()) ? null : Integer.parseInt(getAttribute9()));
      ldapObj.setFollowReferrals(toBooleanObjectDefaultN(getAttribute10()));
      dobj = ldapObj;
    } else if ("jaltenix.core.security.shiro.realm.FlexJdbcRealm".equals(getRealmClass())) {
      // Local realms carry only the common fields set below.
      dobj = new LocalRealmDataObject();
    } else if ("jaltenix.core.security.shiro.realm.FlexSSORealm".equals(getRealmClass())) {
      SSORealmDataObject ssoDobj = new SSORealmDataObject();
      ssoDobj.setRealmConfig(getRealmConfig());
      ssoDobj.setGroupAttributeName(getAttribute5());
      ssoDobj.setIsGroupMappingEnabled(toBooleanObjectDefaultN(getAttribute7()));
      dobj = ssoDobj;
    } else {
      // Any class outside the three handled ones stops conversion with a framework exception
      // naming it.
      throw new FlexFrameworkException("An illegal realm type, [" + getRealmClass() + "] was passed in. Unable to parse it.");
    }
    // Common fields are copied for every subtype once the branch has picked the object.
    dobj.setRealmId(getRealmId());
    dobj.setRealmName(getRealmName());
    dobj.setRealmIndex(getRealmIndex());
    dobj.setDescription(getDescription());
    dobj.setRealmClass(getRealmClass());
    dobj.setCreatedOn(getCreatedOn());
    dobj.setCreatedBy(getCreatedBy());
    dobj.setUpdatedOn(getUpdatedOn());
    dobj.setUpdatedBy(getUpdatedBy());
    dobj.setVersionNumber(getVersionNumber());
    dobj.setIsActive(toBooleanObjectDefaultY(getIsActive()));
    return dobj;
  }

  @Override
  public void fromDataObjectPatch(final FlxRealmDataObject dobj) {
    // Patch rule: only non-null fields on the data object are copied, so null means keep the
    // current value; realm class and version number are not patched.
    if (dobj.getRealmName() != null) {
      setRealmName(dobj.getRealmName());
    }
    if (dobj.getIsActive() != null) {
      setIsActive(dobj.getIsActive() == null ? "Y" : FlexDataAccessUtils.booleanToYesNoString(dobj.getIsActive()));
    }
    if (dobj.getDescription() != null) {
      setDescription(dobj.getDescription());
    }
    if (dobj.getRealmIndex() != null) {
      setRealmIndex(dobj.getRealmIndex());
    }
    if (dobj.getRealmConfig() != null) {
      setRealmConfig(dobj.getRealmConfig());
    }

    // LDAP slots are filled by the object's runtime type, not the row's class; booleans go through
    // booleanToYesNoString and timeouts become decimal text, e.g. 30000 becomes "30000".
    if (dobj instanceof LDAPRealmDataObject) {
      LDAPRealmDataObject realm = (LDAPRealmDataObject) dobj;
      if (realm.getUserSearchBase() != null) {
        setAttribute1(realm.getUserSearchBase());
      }
      if (realm.getUrl() != null) {
        setAttribute2(realm.getUrl());
      }
      if (realm.getSystemUserName() != null) {
        setAttribute3(realm.getSystemUserName());
      }
      if (realm.getUserSearchFilter() != null) {
        setAttribute4(realm.getUserSearchFilter());
      }
      if (realm.getGroupSearchBase() != null) {
        setAttribute5(realm.getGroupSearchBase());
      }
      if (realm.getGroupSearchFilter() != null) {
        setAttribute6(realm.getGroupSearchFilter());
      }
      if (realm.getIsGroupMappingEnabled() != null) {
        setAttribute7(FlexDataAccessUtils.booleanToYesNoString(realm.getIsGroupMappingEnabled()));
      }
      if (realm.getConnectTimeout() != null) {
        setAttribute8(realm.getConnectTimeout().toString());
      }
      if (realm.getReadTimeout() != null) {
        setAttribute9(realm.getReadTimeout().toString());
      }
      if (realm.getFollowReferrals() != null) {
        setAttribute10(FlexDataAccessUtils.booleanToYesNoString(realm.getFollowReferrals()));
      }
      if (realm.getSystemPassword() != null) {
        setSecAttribute1(realm.getSystemPassword().toString());
      }
    }
  }

  @Override
  public void fromDataObject(final FlxRealmDataObject dobj) {
    // Unlike fromDataObjectPatch, fields are written even when null, so description, name, index
    // and the LDAP slots take whatever the data object holds.
    setDescription(dobj.getDescription());
    setIsActive(fromBooleanObjectDefaultY(dobj.getIsActive()));
    // The class is taken only on a new row, so updates keep the saved class and the branches below
    // follow the row's class, not the object's.
    if (isNew() && dobj.getRealmClass() != null) {
      setRealmClass(dobj.getRealmClass());
    }
    setRealmIndex(dobj.getRealmIndex());
    setRealmName(dobj.getRealmName());
    //If this is an LDAP realm....
    if ("jaltenix.core.security.shiro.realm.FlexLDAPRealm".equals(getRealmClass())) {
      // The cast requires an LDAPRealmDataObject whenever the row's class is the LDAP class;
      // another subtype fails with ClassCastException. A null credential id leaves secAttribute1
      // null.
      LDAPRealmDataObject ldapObj = (LDAPRealmDataObject) dobj;
      setAttribute1(ldapObj.getUserSearchBase());
      setAttribute2(ldapObj.getUrl());
      setAttribute3(ldapObj.getSystemUserName());
      setAttribute4(ldapObj.getUserSearchFilter());
      setAttribute5(ldapObj.getGroupSearchBase());
      setAttribute6(ldapObj.getGroupSearchFilter());
      setAttribute7(fromBooleanObjectDefaultN(ldapObj.getIsGroupMappingEnabled()));
      setAttribute8(FlexCommonUtils.toString(ldapObj.getConnectTimeout()));
      setAttribute9(FlexCommonUtils.toString(ldapObj.getReadTimeout()));
      setAttribute10(fromBooleanObjectDefaultN(ldapObj.getFollowReferrals()));
      setSecAttribute1(ldapObj.getSystemPassword() != null ? ldapObj.getSystemPassword().toString() : null);
    } else if ("jaltenix.core.security.shiro.realm.FlexJdbcRealm".equals(getRealmClass())) {
      // Nothing needing to be done here.
    } else if ("jaltenix.core.security.shiro.realm.FlexSSORealm".equals(getRealmClass())) {
      //Derive the description from the SSO provider in the realm configuration.
      changeSSORealmDescription(dobj);
      // changeSSORealmDescription has already replaced the description set above whenever the
      // config is non-null; this cast requires an SSORealmDataObject.
      SSORealmDataObject ssoObj = (SSORealmDataObject) dobj;
      setAttribute7(fromBooleanObjectDefaultN(ssoObj.getIsGroupMappingEnabled()));
      setAttribute5(ssoObj.getGroupAttributeName());
      setRealmConfig(dobj.getRealmConfig());
    }
    // A null version number leaves the row's current version in place.
    if (dobj.getVersionNumber() != null) {
      setVersionNumber(dobj.getVersionNumber());
    }
  }

  public boolean isSSORealm() {
    return "jaltenix.core.security.shiro.realm.FlexSSORealm".equals(getRealmClass());
  }

  @Override
  protected void _defineAdditionalValidators(final List<FlexRowValidator<FlxRealmDBRow>> pAllValidators) {
    // Adds a list-of-values check so the realm class must be one of the three classes that the
    // conversion methods handle.
    super._defineAdditionalValidators(pAllValidators);
    List<String> lov = new ArrayList<>();
    lov.add("jaltenix.core.security.shiro.realm.FlexJdbcRealm");
    lov.add("jaltenix.core.security.shiro.realm.FlexLDAPRealm");
    lov.add("jaltenix.core.security.shiro.realm.FlexSSORealm");
    pAllValidators.add(_lovValidator(REALMCLASS_INDEX, lov));
  }

  private void changeSSORealmDescription(final FlxRealmDataObject dobj) {
    // A null config keeps the caller's description. Keywords are tested in order: oidcConfig wins
    // over saml2Client, so a config holding both gets an OpenID Connect text; within each, the
    // first matching provider keyword picks the text, otherwise a generic one applies, and a
    // config with neither gets the default SSO text.
    if (dobj.getRealmConfig() != null) {
      if (dobj.getRealmConfig().contains("oidcConfig")) {
        if (dobj.getRealmConfig().contains("azureAdClient")) {
          setDescription("Azure OpenID Connect single sign-on realm");
        } else if (dobj.getRealmConfig().contains("oktaClient")) {
          setDescription("Okta OpenID Connect single sign-on realm");
        } else {
          setDescription("OpenID Connect single sign-on realm");
        }
      } else if (dobj.getRealmConfig().contains("saml2Client")) {
        if (dobj.getRealmConfig().contains("okta")) {
          setDescription("Okta SAML 2.0 single sign-on realm");
        } else if (dobj.getRealmConfig().contains("azure")) {
          setDescription("Azure SAML 2.0 single sign-on realm");
        } else {
          setDescription("SAML 2.0 single sign-on realm");
        }
      } else {
        setDescription("FlexDeploy single sign-on realm");
      }
    }
  }
}
