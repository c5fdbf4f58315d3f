package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexRowJoinDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.core.security.jdbc.PasswordHistoryDBAccess;
import jaltenix.core.security.jdbc.entities.tracker.UserByIdCacheClearTracker;
import jaltenix.core.security.jdbc.entities.tracker.UserByUserNameCacheClearTracker;
import jaltenix.core.security.jdbc.generated.entities.FlxUserGenDBRow;
import jaltenix.core.security.pojo.FlxPasswordHistoryDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.security.settings.FlexPasswordPolicySettings;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.shiro.authc.credential.DefaultPasswordService;
import org.apache.shiro.crypto.hash.format.Shiro1CryptFormat;

/**
 * User row. User names are kept in lower case and cannot change once stored; a password set on
 * the row is checked against the password policy and history and stored as a Shiro
 * DefaultPasswordService hash. Memberships in groups (local and external) are read lazily, and
 * committing any change clears the user caches.
 */
public class FlxUserDBRow extends FlxUserGenDBRow {
  private static final long serialVersionUID = -4517716353447219856L;
  private static final String CLZ_NAM = FlxUserDBRow.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  /**
   * Prefix of the hashes DefaultPasswordService writes ("$shiro1$SHA-256$..."); a value with this
   * prefix that parses as such a hash is already hashed and is not hashed again.
   */
  private static final String HASH_PREFIX = "$shiro1$";
  private static final Pattern EMAIL_PATTERN = Pattern.compile("^[^@\\s]+@[^@\\s]+$");

  private List<FlxUserGroupDBRow> mFdUserGroupDBRows;
  private List<FlxUserExtGroupDBRow> mFdUserExtGroupDBRows;

  public FlxUserDBRow() {
    super();
  }

  @Override
  public FlxUserDataObject toDataObject() {
    final FlxUserDataObject dobj = new FlxUserDataObject();

    dobj.setUserId(getUserId());
    dobj.setUserName(getUserName());
    dobj.setEmail(getEmail());
    dobj.setFirstName(getFirstName());
    dobj.setLastName(getLastName());
    dobj.setIsActive(toBooleanObject(getIsActive()));
    dobj.setLocalUser(toBooleanObject(getLocalUser()));
    dobj.setLastLoginOn(getLastLoginOn());
    dobj.setLastLoginFailedOn(getLastLoginFailedOn());
    dobj.setLoginFailedAttempts(getLoginFailedAttempts());
    dobj.setPasswordUpdatedOn(getPasswordUpdatedOn());
    // The three computed attributes: 2FA is on when a secret is stored; only local users have a
    // password that expires.
    dobj.setTwoFactorAuthEnabled(FlexCommonUtils.isNotEmpty(getTwoFactorAuthSecret()));
    Timestamp expiresOn = getPasswordExpiresOn();
    dobj.setPasswordExpiresOn(expiresOn);
    // An expiry time equal to now already counts as expired.
    dobj.setPasswordExpired(expiresOn != null && expiresOn.getTime() <= System.currentTimeMillis());
    dobj.setCreatedOn(getCreatedOn());
    dobj.setCreatedBy(getCreatedBy());
    dobj.setUpdatedOn(getUpdatedOn());
    dobj.setUpdatedBy(getUpdatedBy());
    dobj.setVersionNumber(getVersionNumber());

    return dobj;
  }

  /**
   * When the password of a local user expires (PASSWORD_UPDATED_ON plus PASSWORD_EXPIRY_DAYS), or
   * null for external users.
   */
  public Timestamp getPasswordExpiresOn() {
    if (!"Y".equals(getLocalUser()) || getPasswordUpdatedOn() == null) {
      return null;
    }
    int passwordExpiryDays = FlexPasswordPolicySettings.singleton().getPasswordExpiryDays();
    // The 1000L makes the product long. Example: 90 days add 90 * 86,400,000 = 7,776,000,000 ms.
    return new Timestamp(getPasswordUpdatedOn().getTime() + passwordExpiryDays * 24 * 60 * 60 * 1000L);
  }

  /**
   * A full update from a data object: the id, user name (except on a new row) and login counters
   * are never taken from the caller; an empty password keeps the stored one.
   */
  @Override
  public void fromDataObject(FlxUserDataObject dobj) {
    // On a stored row, a null name keeps the stored one; a different name fails FSEC-06509 at
    // validation.
    if (isNew() || dobj.getUserName() != null) {
      setUserName(dobj.getUserName());
    }
    setEmail(dobj.getEmail());
    setFirstName(dobj.getFirstName());
    setLastName(dobj.getLastName());
    // A null isActive becomes "Y" on a full update; the patch below leaves it unchanged.
    setIsActive(fromBooleanObjectDefaultY(dobj.getIsActive()));
    if (dobj.getLocalUser() != null) {
      setLocalUser(FlexDataAccessUtils.booleanToYesNoString(dobj.getLocalUser()));
    }
    if (FlexCommonUtils.isNotEmpty(dobj.getPassword())) {
      setPassword(dobj.getPassword());
    }
    if (dobj.getVersionNumber() != null) {
      setVersionNumber(dobj.getVersionNumber());
    }
  }

  /**
   * Patch semantics: only non-null fields are applied.
   */
  @Override
  public void fromDataObjectPatch(FlxUserDataObject dobj) {
    if (dobj.getUserName() != null) {
      setUserName(dobj.getUserName());
    }
    if (dobj.getEmail() != null) {
      setEmail(dobj.getEmail());
    }
    if (dobj.getFirstName() != null) {
      setFirstName(dobj.getFirstName());
    }
    if (dobj.getLastName() != null) {
      setLastName(dobj.getLastName());
    }
    if (dobj.getIsActive() != null) {
      setIsActive(FlexDataAccessUtils.booleanToYesNoString(dobj.getIsActive()));
    }
    if (FlexCommonUtils.isNotEmpty(dobj.getPassword())) {
      setPassword(dobj.getPassword());
    }
    if (dobj.getVersionNumber() != null) {
      setVersionNumber(dobj.getVersionNumber());
    }
  }

  @Override
  protected void _initializeCalledFromCreate(final FlexTransaction pTxn) throws SQLException {
    final String methodName = "_initializeCalledFromCreate";
    LOG.logFinerEntering(methodName, new Object[]{pTxn});

    super._initializeCalledFromCreate(pTxn);
    // The id comes from CONFIGURATION_SEQ. A new user starts active, local and not internal, with
    // its password updated now.
    setUserId(_nextSequenceNumber("CONFIGURATION_SEQ"));
    setIsActive("Y");
    setLocalUser("Y");
    setInternal("N");
    setPasswordUpdatedOn(getCurrentTimestamp());
    // A new user has no memberships yet, so reading them never queries the database.
    setFdUserGroupDBRows(new ArrayList<>());
    setFdUserExtGroupDBRows(new ArrayList<>());

    LOG.logFinerExiting(methodName);
  }

  /**
   * User names are stored in lower case, as the lookups by name expect.
   */
  @Override
  public void setUserName(final String pUserName) {
    super.setUserName(pUserName == null ? null : pUserName.toLowerCase());
  }

  @Override
  protected void _defineAdditionalValidators(List<FlexRowValidator<FlxUserDBRow>> pAllValidators) {
    super._defineAdditionalValidators(pAllValidators);
    pAllValidators.add(_yesNoValidator(ISACTIVE_INDEX));
    pAllValidators.add(_yesNoValidator(LOCALUSER_INDEX));
    pAllValidators.add(_yesNoValidator(INTERNAL_INDEX));
  }

  @Override
  public void _customValidate(FlexTransaction pTxn) throws SQLException {
    super._customValidate(pTxn);

    if (!isNew() && isAttributeUpdated(USERNAME_INDEX)) {
      throw new FlexValidationException("FSEC-06509");
    }
    if (FlexCommonUtils.isNotEmpty(getEmail()) && !EMAIL_PATTERN.matcher(getEmail()).matches()) {
      throw new FlexValidationException("FSEC-06512", getEmail());
    }
    // A password that is new or changed and not yet hashed is checked and then hashed, so the raw
    // value never reaches the database.
    String password = getPassword();
    // The check runs only for a new or changed value, so a row saved again with its stored hash is
    // not hashed twice.
    if (password != null && !isHashedPassword(password) && (isNew() || isAttributeUpdated(PASSWORD_INDEX))) {
      // Only local, non-internal users must meet the policy; the random passwords of external and
      // internal users skip it.
      if ("Y".equals(getLocalUser()) && !"Y".equals(getInternal())) {
        validatePasswordPolicy(password);
      }
      setPassword(new DefaultPasswordService().encryptPassword(password));
      setPasswordUpdatedOn(getCurrentTimestamp());
    }
  }

  private static boolean isHashedPassword(String pPassword) {
    if (!pPassword.startsWith(HASH_PREFIX)) {
      return false;
    }
    // A raw password that happens to start with "$shiro1$" but does not parse as a hash is treated
    // as raw and hashed.
    try {
      return new Shiro1CryptFormat().parse(pPassword) != null;
    } catch (RuntimeException e) {
      return false;
    }
  }

  /**
   * Checks a raw password against the PASSWORD_POLICY settings: length, upper case letters,
   * digits, special characters, and that it holds neither user name, first name nor last name.
   */
  private void validatePasswordPolicy(String pPassword) {
    FlexPasswordPolicySettings policy = FlexPasswordPolicySettings.singleton();
    int upper = 0;
    int digits = 0;
    int special = 0;
    // Each character counts in one class only: upper case first, then digit, then any non-letter,
    // spaces included. Lower case letters count toward none. Example: "Abc1! x" has 1 upper, 1
    // digit and 2 special.
    for (char c : pPassword.toCharArray()) {
      if (Character.isUpperCase(c)) {
        upper++;
      } else if (Character.isDigit(c)) {
        digits++;
      } else if (!Character.isLetter(c)) {
        special++;
      }
    }
    if (pPassword.length() < policy.getMinimumPasswordLength()) {
      throw new FlexValidationException("FSEC-06523", policy.getMinimumPasswordLength());
    }
    if (upper < policy.getMinimumNumberOfUppercaseLetters()) {
      throw new FlexValidationException("FSEC-06524", policy.getMinimumNumberOfUppercaseLetters());
    }
    if (digits < policy.getMinimumNumberOfDigits()) {
      throw new FlexValidationException("FSEC-06525", policy.getMinimumNumberOfDigits());
    }
    if (special < policy.getMinimumNumberOfSpecialCharacters()) {
      throw new FlexValidationException("FSEC-06526", policy.getMinimumNumberOfSpecialCharacters());
    }
    if (policy.isDisallowUsernameOrFirstNameOrLastName()) {
      // Matched without case, so user name "admin" rejects "Admin#12345".
      String lowerPassword = pPassword.toLowerCase();
      for (String name : new String[]{getUserName(), getFirstName(), getLastName()}) {
        if (FlexCommonUtils.isNotEmpty(name) && lowerPassword.contains(name.toLowerCase())) {
          throw new FlexValidationException("FSEC-06527");
        }
      }
    }
  }

  /**
   * A changed password moves the stored hash into the password history.
   */
  @Override
  public void _beforeUpdate(FlexTransaction pTxn) throws SQLException {
    super._beforeUpdate(pTxn);

    // getDbAttributeValue holds the value as read, so the hash being replaced goes to history, not
    // the new one. Nothing is added when there was no old hash or the user is not local.
    String oldPassword = (String) getDbAttributeValue(PASSWORD_INDEX);
    if (isAttributeUpdated(PASSWORD_INDEX) && oldPassword != null && "Y".equals(getLocalUser())) {
      FlxPasswordHistoryDataObject history = new FlxPasswordHistoryDataObject();
      history.setUserId(getUserId());
      history.setPassword(oldPassword);
      new PasswordHistoryDBAccess(pTxn).addPasswordToHistory(history);
    }
  }

  @Override
  public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {
    super._beforeDML(pDMLType, pTxn);
    // Every insert, update and delete registers the trackers; the caches are cleared on commit.
    addCacheClearTracker(pTxn);
  }

  public void addCacheClearTracker(FlexTransaction pTxn) {
    final String methodName = "addCacheClearTracker";
    try {
      pTxn.addCommitTracker(new UserByIdCacheClearTracker(getUserId()));
      pTxn.addCommitTracker(new UserByUserNameCacheClearTracker(getUserName()));
      // A renamed user is also cleared under the old name.
      if (!isNew() && getDbAttributeValue(USERNAME_INDEX) != null) {
        pTxn.addCommitTracker(new UserByUserNameCacheClearTracker((String) getDbAttributeValue(USERNAME_INDEX)));
      }
    } catch (Exception e) {
      LOG.logWarning(methodName, "Failed adding User Details Cache Clear Tracker. ", e);
    }
  }

  public FlexRowJoinDef<FlxUserDBRow, FlxUserGroupDBRow> getFdUserGroupJoinDef() {
    return new FlexRowJoinDef<FlxUserDBRow, FlxUserGroupDBRow>("FdUserGroupDBRows")
        .parent(getDef(), USERID_INDEX)
        .child(FlxUserGroupDBRow.getTableDef(), FlxUserGroupDBRow.USERID_INDEX);
  }

  public FlexRowJoinDef<FlxUserDBRow, FlxUserExtGroupDBRow> getFdUserExtGroupJoinDef() {
    return new FlexRowJoinDef<FlxUserDBRow, FlxUserExtGroupDBRow>("FdUserExtGroupDBRows")
        .parent(getDef(), USERID_INDEX)
        .child(FlxUserExtGroupDBRow.getTableDef(), FlxUserExtGroupDBRow.USERID_INDEX);
  }

  public void setFdUserGroupDBRows(List<FlxUserGroupDBRow> pFdUserGroupDBRows) {
    mFdUserGroupDBRows = pFdUserGroupDBRows;
  }

  public void setFdUserExtGroupDBRows(List<FlxUserExtGroupDBRow> pFdUserExtGroupDBRows) {
    mFdUserExtGroupDBRows = pFdUserExtGroupDBRows;
  }

  /**
   * Read on first access through the current transaction.
   */
  public List<FlxUserGroupDBRow> getFdUserGroupDBRows() throws SQLException {
    // The lazy read uses FlexTransaction.getCurrent(), not a transaction passed in.
    if (mFdUserGroupDBRows == null) {
      new ReadJoinedDBRows<FlxUserDBRow, FlxUserGroupDBRow>(FlexTransaction.getCurrent(), this,
          getFdUserGroupJoinDef()).readChildRows();
    }
    return mFdUserGroupDBRows;
  }

  public List<FlxUserExtGroupDBRow> getFdUserExtGroupDBRows() throws SQLException {
    if (mFdUserExtGroupDBRows == null) {
      new ReadJoinedDBRows<FlxUserDBRow, FlxUserExtGroupDBRow>(FlexTransaction.getCurrent(), this,
          getFdUserExtGroupJoinDef()).readChildRows();
    }
    return mFdUserExtGroupDBRows;
  }
}
