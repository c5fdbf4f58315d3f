/*
 * Writes audit change-history entries for realm rows from the row-tracker hooks. After a
 * successful insert it records one created entry for the realm and one per column with its new
 * value. After a successful delete it records one deleted entry. Before an update it compares each
 * tracked column with its stored value and records updated, activated or inactivated entries.
 * Every entry is built with CreateFlxChangeHistory on the transaction handed to the hook, is tied
 * to the realm object type and id, and gives generic attribute columns readable labels such as URL
 * or CONNECT_TIMEOUT.
 */
package jaltenix.core.security.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowDMLTracker;
import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.security.jdbc.entities.FlxRealmDBRow;
import jaltenix.core.services.jdbc.entities.tracker.CreateFlxChangeHistory;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;

/**
 * This DML tracker automatically tracks the changes made to the Realm DB Row. <br>
 * 
 * The changes are recorded as change history. These changes can be used for auditing purpose. <br>
 */

public class FlxRealmChangeHistoryDMLTracker extends FlexDBRowDMLTracker<FlxRealmDBRow>
{
  private static final String CLZ_NAM = FlxRealmChangeHistoryDMLTracker.class.getName();

  /**
   * Logger named after this class. Each method here logs entry, with the transaction as argument,
   * and exit at the finer level.
   */
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  /**
   * Builds the insert history, called only from _afterInsert once the insert has succeeded. Every
   * entry uses created(), and column entries carry only newValue because an inserted row has no
   * previous value. Entries are written one after another in a fixed order, so a SQLException from
   * one stops the rest.
   */
  private void recordChangeHistoryForInsert(FlexTransaction pTxn)
    throws SQLException
  {
    String methodName = "recordChangeHistoryForInsert";
    LOG.logFinerEntering(methodName, new Object[] { pTxn });

    // This first entry has no attribute, so it stands for the creation of the realm as a whole.
    // The entries that follow name the realm the same way, by id and current name, so they group
    // under it.
    new CreateFlxChangeHistory(pTxn).created()
                                    .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                               getRow().getRealmId(), getRow().getRealmName())
                                    .recordHistory();

    new CreateFlxChangeHistory(pTxn).created()
                                    .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                               getRow().getRealmId(), getRow().getRealmName())
                                    .attribute("DESCRIPTION")
                                    .newValue(getRow().getDescription())
                                    .recordHistory();

    // The generic attribute columns are labelled by meaning: attribute1 is USER_SEARCH_BASE,
    // attribute2 URL, attribute3 SYSTEM_USER_NAME and attribute4 USER_SEARCH_FILTER. The update
    // path uses the same mapping.
    new CreateFlxChangeHistory(pTxn).created()
                                    .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                               getRow().getRealmId(), getRow().getRealmName())
                                    .attribute("USER_SEARCH_BASE")
                                    .newValue(getRow().getAttribute1())
                                    .recordHistory();

    new CreateFlxChangeHistory(pTxn).created()
                                    .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                               getRow().getRealmId(), getRow().getRealmName())
                                    .attribute("URL")
                                    .newValue(getRow().getAttribute2())
                                    .recordHistory();

    new CreateFlxChangeHistory(pTxn).created()
                                    .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                               getRow().getRealmId(), getRow().getRealmName())
                                    .attribute("SYSTEM_USER_NAME")
                                    .newValue(getRow().getAttribute3())
                                    .recordHistory();

    new CreateFlxChangeHistory(pTxn).created()
                                    .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                               getRow().getRealmId(), getRow().getRealmName())
                                    .attribute("USER_SEARCH_FILTER")
                                    .newValue(getRow().getAttribute4())
                                    .recordHistory();

    // Attribute5 holds the group attribute name for SSO realms and the group search base otherwise
    if ("jaltenix.core.security.shiro.realm.FlexSSORealm".equals(getRow().getRealmClass()))
    {
      // The realm class decides the label for attribute5. Calling equals on the literal also
      // handles a null class: null, or any class other than the SSO realm, takes the else branch
      // and is labelled GROUP_SEARCH_BASE.
      new CreateFlxChangeHistory(pTxn).created()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), getRow().getRealmName())
                                      .attribute("GROUP_ATTRIBUTE_NAME")
                                      .newValue(getRow().getAttribute5())
                                      .recordHistory();
      
    }
    else
    {
      new CreateFlxChangeHistory(pTxn).created()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), getRow().getRealmName())
                                      .attribute("GROUP_SEARCH_BASE")
                                      .newValue(getRow().getAttribute5())
                                      .recordHistory();
    }
      
    

    new CreateFlxChangeHistory(pTxn).created()
                                    .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                               getRow().getRealmId(), getRow().getRealmName())
                                    .attribute("GROUP_SEARCH_FILTER")
                                    .newValue(getRow().getAttribute6())
                                    .recordHistory();

    // Attribute7 to attribute10 map to GROUP_MAPPING_ENABLED, CONNECT_TIMEOUT, READ_TIMEOUT and
    // FOLLOW_REFERRALS. Their values are passed as they are, with no conversion.
    new CreateFlxChangeHistory(pTxn).created()
                                    .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                               getRow().getRealmId(), getRow().getRealmName())
                                    .attribute("GROUP_MAPPING_ENABLED")
                                    .newValue(getRow().getAttribute7())
                                    .recordHistory();
    
    new CreateFlxChangeHistory(pTxn).created()
                                    .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                               getRow().getRealmId(), getRow().getRealmName())
                                    .attribute("CONNECT_TIMEOUT")
                                    .newValue(getRow().getAttribute8())
                                    .recordHistory();
    
    new CreateFlxChangeHistory(pTxn).created()
                                    .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                               getRow().getRealmId(), getRow().getRealmName())
                                    .attribute("READ_TIMEOUT")
                                    .newValue(getRow().getAttribute9())
                                    .recordHistory();
    
    new CreateFlxChangeHistory(pTxn).created()
                                    .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                               getRow().getRealmId(), getRow().getRealmName())
                                    .attribute("FOLLOW_REFERRALS")
                                    .newValue(getRow().getAttribute10())
                                    .recordHistory();
    
      // This entry only notes that a password was set. No value is attached, so the history never
      // holds the password itself.
      new CreateFlxChangeHistory(pTxn).created()
              .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                         getRow().getRealmId(), getRow().getRealmName())
              .attribute("PASSWORD")
              .recordHistory();

    // The realm index is turned into text by string concatenation, for example an index of 3 is
    // stored as "3". The update path formats REALM_ORDER the same way, so old and new values can
    // be compared directly.
    new CreateFlxChangeHistory(pTxn).created()
                                    .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                               getRow().getRealmId(), getRow().getRealmName())
                                    .attribute("REALM_ORDER")
                                    .newValue("" + getRow().getRealmIndex())
                                    .recordHistory();
    
    LOG.logFinerExiting(methodName);
  }

  /**
   * Calls the parent hook first, then writes history only when pSuccess is true. A failed insert
   * therefore leaves no audit entries.
   */
  @Override
  public void _afterInsert(FlexTransaction pTxn, boolean pSuccess)
    throws SQLException
  {
    String methodName = "_afterInsert";
    LOG.logFinerEntering(methodName, new Object[] { pTxn});
    super._afterInsert(pTxn, pSuccess);
    if (pSuccess)
    {
      recordChangeHistoryForInsert(pTxn);
    }
    LOG.logFinerExiting(methodName);
  }

  /**
   * Records the removal of a realm after the parent hook has run. Nothing is written when pSuccess
   * is false.
   */
  @Override
  public void _afterDelete(FlexTransaction pTxn, boolean pSuccess)
    throws SQLException
  {
    String methodName = "_afterDelete";
    LOG.logFinerEntering(methodName, new Object[] { pTxn });
    super._afterDelete(pTxn, pSuccess);
    
    if (pSuccess)
    {
      // Takes the name from the stored database value, not from getRealmName(), so the deleted
      // entry names the realm as it was saved even if the in-memory row was edited before
      // deletion.
      String nameDbValue = (String) getRow().getDbAttributeValue(FlxRealmDBRow.REALMNAME_INDEX);
      new CreateFlxChangeHistory(pTxn).deleted()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), nameDbValue)
                                      .recordHistory();
    }
    LOG.logFinerExiting(methodName);
  }

  /**
   * Builds the update history, called from _beforeUpdate. Each tracked column is checked with
   * isAttributeUpdated and gets an entry only when it changed. The old value comes from
   * getDbAttributeValue and the new value from the row's getter. Columns are checked in a fixed
   * order, and several entries can come from one update.
   */
  private void recordChangeHistoryForUpdate(FlexTransaction pTxn)
    throws SQLException
  {
    String methodName = "recordChangeHistoryForUpdate";
    LOG.logFinerEntering(methodName, new Object[] { pTxn });

    // Assumption: The realm name can be changed
    String nameDbValue = (String) getRow().getDbAttributeValue(FlxRealmDBRow.REALMNAME_INDEX);

    // Every entry in this method is filed under the stored name in nameDbValue, so a rename is
    // grouped with the realm's earlier history. Example: renaming "corp" to "corp2" writes an
    // entry under "corp" with old value "corp" and new value "corp2".
    if (getRow().isAttributeUpdated(FlxRealmDBRow.REALMNAME_INDEX))
    {
      new CreateFlxChangeHistory(pTxn).updated()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), nameDbValue)
                                      .attribute("NAME")
                                      .oldValue(nameDbValue)
                                      .newValue(getRow().getRealmName())
                                      .recordHistory();
    }

    // Each following block repeats the same pattern: check the column, cast its stored value to
    // String for the old value, and read the getter for the new value. A column that has not
    // changed writes nothing.
    if (getRow().isAttributeUpdated(FlxRealmDBRow.DESCRIPTION_INDEX))
    {
      new CreateFlxChangeHistory(pTxn).updated()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), nameDbValue)
                                      .attribute("DESCRIPTION")
                                      .oldValue((String) getRow().getDbAttributeValue(FlxRealmDBRow.DESCRIPTION_INDEX))
                                      .newValue(getRow().getDescription())
                                      .recordHistory();
    }

    
    if (getRow().isAttributeUpdated(FlxRealmDBRow.ATTRIBUTE1_INDEX))
    {
      new CreateFlxChangeHistory(pTxn).updated()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), nameDbValue)
                                      .attribute("USER_SEARCH_BASE")
                                      .oldValue((String) getRow().getDbAttributeValue(FlxRealmDBRow.ATTRIBUTE1_INDEX))
                                      .newValue(getRow().getAttribute1())
                                      .recordHistory();
    }

    if (getRow().isAttributeUpdated(FlxRealmDBRow.ATTRIBUTE2_INDEX))
    {
      new CreateFlxChangeHistory(pTxn).updated()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), nameDbValue)
                                      .attribute("URL")
                                      .oldValue((String) getRow().getDbAttributeValue(FlxRealmDBRow.ATTRIBUTE2_INDEX))
                                      .newValue(getRow().getAttribute2())
                                      .recordHistory();
    }

    if (getRow().isAttributeUpdated(FlxRealmDBRow.ATTRIBUTE3_INDEX))
    {
      new CreateFlxChangeHistory(pTxn).updated()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), nameDbValue)
                                      .attribute("SYSTEM_USER_NAME")
                                      .oldValue((String) getRow().getDbAttributeValue(FlxRealmDBRow.ATTRIBUTE3_INDEX))
                                      .newValue(getRow().getAttribute3())
                                      .recordHistory();
    }

    if (getRow().isAttributeUpdated(FlxRealmDBRow.ATTRIBUTE4_INDEX))
    {
      new CreateFlxChangeHistory(pTxn).updated()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), nameDbValue)
                                      .attribute("USER_SEARCH_FILTER")
                                      .oldValue((String) getRow().getDbAttributeValue(FlxRealmDBRow.ATTRIBUTE4_INDEX))
                                      .newValue(getRow().getAttribute4())
                                      .recordHistory();
    }

    // Uses the same class-based label choice as the insert path. It reads the row's current realm
    // class, so if the class changes in the same update, the label follows the new class.
    if (getRow().isAttributeUpdated(FlxRealmDBRow.ATTRIBUTE5_INDEX))
    {
      if ("jaltenix.core.security.shiro.realm.FlexSSORealm".equals(getRow().getRealmClass()))
      {
        new CreateFlxChangeHistory(pTxn).updated()
        .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                   getRow().getRealmId(), nameDbValue)
        .attribute("GROUP_ATTRIBUTE_NAME")
        .oldValue((String) getRow().getDbAttributeValue(FlxRealmDBRow.ATTRIBUTE5_INDEX))
        .newValue(getRow().getAttribute5())
        .recordHistory();
        }
        else
        {
          new CreateFlxChangeHistory(pTxn).updated()
                                          .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                     getRow().getRealmId(), nameDbValue)
                                          .attribute("GROUP_SEARCH_BASE")
                                          .oldValue((String) getRow().getDbAttributeValue(FlxRealmDBRow.ATTRIBUTE5_INDEX))
                                          .newValue(getRow().getAttribute5())
                                          .recordHistory();
        }
    }

    // Attribute6 is always labelled GROUP_SEARCH_FILTER, whatever the realm class. Only attribute5
    // depends on the class.
    if (getRow().isAttributeUpdated(FlxRealmDBRow.ATTRIBUTE6_INDEX))
    {
      new CreateFlxChangeHistory(pTxn).updated()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), nameDbValue)
                                      .attribute("GROUP_SEARCH_FILTER")
                                      .oldValue((String) getRow().getDbAttributeValue(FlxRealmDBRow.ATTRIBUTE6_INDEX))
                                      .newValue(getRow().getAttribute6())
                                      .recordHistory();
    }

    if (getRow().isAttributeUpdated(FlxRealmDBRow.ATTRIBUTE7_INDEX))
    {
      new CreateFlxChangeHistory(pTxn).updated()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), nameDbValue)
                                      .attribute("GROUP_MAPPING_ENABLED")
                                      .oldValue((String) getRow().getDbAttributeValue(FlxRealmDBRow.ATTRIBUTE7_INDEX))
                                      .newValue(getRow().getAttribute7())
                                      .recordHistory();
    }
    
    if (getRow().isAttributeUpdated(FlxRealmDBRow.ATTRIBUTE8_INDEX))
    {
      new CreateFlxChangeHistory(pTxn).updated()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), nameDbValue)
                                      .attribute("CONNECT_TIMEOUT")
                                      .oldValue((String) getRow().getDbAttributeValue(FlxRealmDBRow.ATTRIBUTE8_INDEX))
                                      .newValue(getRow().getAttribute8())
                                      .recordHistory();
    }
    
    if (getRow().isAttributeUpdated(FlxRealmDBRow.ATTRIBUTE9_INDEX))
    {
      new CreateFlxChangeHistory(pTxn).updated()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), nameDbValue)
                                      .attribute("READ_TIMEOUT")
                                      .oldValue((String) getRow().getDbAttributeValue(FlxRealmDBRow.ATTRIBUTE9_INDEX))
                                      .newValue(getRow().getAttribute9())
                                      .recordHistory();
    }
    
    if (getRow().isAttributeUpdated(FlxRealmDBRow.ATTRIBUTE10_INDEX))
    {
      new CreateFlxChangeHistory(pTxn).updated()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), nameDbValue)
                                      .attribute("FOLLOW_REFERRALS")
                                      .oldValue((String) getRow().getDbAttributeValue(FlxRealmDBRow.ATTRIBUTE10_INDEX))
                                      .newValue(getRow().getAttribute10())
                                      .recordHistory();
    }
    
    // A change to the secure attribute column is logged as PASSWORD with neither old nor new
    // value, so only the fact that it changed reaches the history.
    if (getRow().isAttributeUpdated(FlxRealmDBRow.SECATTRIBUTE1_INDEX))
    {
      new CreateFlxChangeHistory(pTxn).updated()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), nameDbValue)
                                      .attribute("PASSWORD")
                                      .recordHistory();
    }

    // The stored order is cast to Integer and concatenated, matching the insert format. Example:
    // moving from 2 to 5 records old "2" and new "5". A null stored value becomes the text "null".
    if (getRow().isAttributeUpdated(FlxRealmDBRow.REALMINDEX_INDEX))
    {
      new CreateFlxChangeHistory(pTxn).updated()
                                      .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                 getRow().getRealmId(), nameDbValue)
                                      .attribute("REALM_ORDER")
                                      .oldValue(""
                                                + ((Integer) getRow().getDbAttributeValue(FlxRealmDBRow.REALMINDEX_INDEX)))
                                      .newValue("" + getRow().getRealmIndex())
                                      .recordHistory();
    }

    // An active-flag change is not recorded as an attribute update but as its own action. New
    // value "Y" records activated(), and any other value, including null, records inactivated().
    // Neither entry carries values.
    if (getRow().isAttributeUpdated(FlxRealmDBRow.ISACTIVE_INDEX))
    {
      if ("Y".equals(getRow().getIsActive()))
        new CreateFlxChangeHistory(pTxn).activated()
                                        .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                   getRow().getRealmId(), nameDbValue)
                                        .recordHistory();
      else
        new CreateFlxChangeHistory(pTxn).inactivated()
                                        .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM,
                                                   getRow().getRealmId(), nameDbValue)
                                        .recordHistory();
    }
    LOG.logFinerExiting(methodName);
  }
  
  /**
   * Runs the parent hook first and then records the update history. Unlike the insert and delete
   * hooks, it has no success flag, so history is written whenever this hook fires, before the
   * update's result is known.
   */
  @Override
  public void _beforeUpdate(FlexTransaction pTxn)
    throws SQLException
  {
    String methodName = "_beforeUpdate";
    LOG.logFinerEntering(methodName, new Object[] { pTxn});
    super._beforeUpdate(pTxn);
    recordChangeHistoryForUpdate(pTxn);
    LOG.logFinerExiting(methodName);
  }
}
