/*
 * Exposes two-factor authentication operations, each of which opens its own transaction named
 * after the calling method, hands it to a fresh TwoFactorAuthDBAccess and delegates one piece of
 * work to it. Methods that change state commit before the try-with-resources block closes the
 * transaction, while the isTwoFactorAuthEnabled, generateTwoFactorAuthentication and
 * isRememberedDevice calls return without calling commit. Any exception, including one raised
 * while closing the transaction, is passed through handleException and the result is thrown, so
 * the exit log line is written only on success. No state is shared between calls beyond the static
 * logger.
 */
package jaltenix.core.security.api;

import jaltenix.core.security.jdbc.TwoFactorAuthDBAccess;
import jaltenix.core.security.pojo.EnableTwoFactorAuthInput;
import jaltenix.core.security.pojo.FlxTwoFactorAuthDeviceDataObject;
import jaltenix.core.security.pojo.GenerateTwoFactorAuthInput;
import jaltenix.core.security.pojo.GenerateTwoFactorAuthResponse;
import jaltenix.core.security.pojo.TwoFactorAuthInput;
import jaltenix.ff.common.core.logging.FlexLogger;

public class TwoFactorAuthAPI extends FlexCoreSecurityServicesAPI {

 private static final String CLZ_NAM = TwoFactorAuthAPI.class.getName();
 private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
 

 public boolean isTwoFactorAuthEnabled(String pUsername) {
  final String methodName = "isTwoFactorAuthEnabled";
  LOG.logInfoEntering(methodName, new Object[] {pUsername});
  boolean enabled = false;
  // The transaction lives only for this call; as a try-with-resources resource it is closed
  // whether the lookup succeeds or throws.
  try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
   TwoFactorAuthDBAccess dbAccess = new TwoFactorAuthDBAccess(transaction);
   enabled = dbAccess.isTwoFactorAuthEnabled(pUsername);
  } catch (Exception e) {
   // Whatever handleException returns is thrown, so callers never get the raw exception and this
   // method never falls through to return the default false after a failure.
   throw handleException(e);
  }
  LOG.logInfoExiting(methodName, enabled);
  return enabled;
 }
 
 public GenerateTwoFactorAuthResponse generateTwoFactorAuthentication(GenerateTwoFactorAuthInput pInput) {
  final String methodName = "generateTwoFactorAuthentication";

  LOG.logInfoEntering(methodName, new Object[] { pInput });
  GenerateTwoFactorAuthResponse response = null;
  try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
   TwoFactorAuthDBAccess dbAccess = new TwoFactorAuthDBAccess(transaction);
   // The response is built entirely by the database access class; this method adds only
   // transaction handling, logging and exception translation.
   response = dbAccess.generateTwoFactorAuthentication(pInput);
  } catch (Exception e) {
   throw handleException(e);
  }
  LOG.logInfoExiting(methodName);
  return response;
 }

 public void enableTwoFactorAuthentication(EnableTwoFactorAuthInput pInput) {
  final String methodName = "enableTwoFactorAuthentication";

  LOG.logInfoEntering(methodName, new Object[] { pInput });
  try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
   TwoFactorAuthDBAccess dbAccess = new TwoFactorAuthDBAccess(transaction);
   dbAccess.enableTwoFactorAuthentication(pInput);
   // The commit comes after the update, so a failure inside enableTwoFactorAuthentication skips
   // it.
   transaction.commit();
  } catch (Exception e) {
   throw handleException(e);
  }
  LOG.logInfoExiting(methodName);
 }

 public void disableTwoFactorAuthentication(String pUsername) {
  final String methodName = "disableTwoFactorAuthentication";

  LOG.logInfoEntering(methodName, new Object[] { pUsername });
  try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
   TwoFactorAuthDBAccess dbAccess = new TwoFactorAuthDBAccess(transaction);
   dbAccess.disableTwoFactorAuthentication(pUsername);
   transaction.commit();
  } catch (Exception e) {
   throw handleException(e);
  }
  LOG.logInfoExiting(methodName);
 }

  public boolean isValidCode(TwoFactorAuthInput pInput) {
  final String methodName = "isValidCode";
  LOG.logInfoEntering(methodName, new Object[] { pInput });
  boolean valid = false;
  try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
   TwoFactorAuthDBAccess dbAccess = new TwoFactorAuthDBAccess(transaction);
   valid = dbAccess.isValidCode(pInput);
   // Unlike isTwoFactorAuthEnabled and isRememberedDevice, this check commits its transaction
   // after the lookup.
   transaction.commit();
  } catch (Exception e) {
   throw handleException(e);
  }
  LOG.logInfoExiting(methodName, valid);
  return valid;
 }

 public void removeUserRecoveryCode(Long pUserId) {
  final String methodName = "removeUserRecoveryCode";
  
  LOG.logInfoEntering(methodName, new Object[] {pUserId});
  try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
   // The access object is used once and discarded, so it is created inline.
   new TwoFactorAuthDBAccess(transaction).removeUserRecoveryCode(pUserId);
   transaction.commit();
  } catch (Exception e) {
   throw handleException(e);
  }
  LOG.logInfoExiting(methodName);
 }

  public boolean isRememberedDevice(String pUsername, FlxTwoFactorAuthDeviceDataObject pDevice) {
  final String methodName = "isRememberedDevice";

  LOG.logInfoEntering(methodName, new Object[] { pUsername, pDevice });
  boolean bypass = false;
  try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
   TwoFactorAuthDBAccess dbAccess = new TwoFactorAuthDBAccess(transaction);
   bypass = dbAccess.isRememberedDevice(pUsername, pDevice);
  } catch (Exception e) {
   throw handleException(e);
  }
  LOG.logInfoExiting(methodName, bypass);
  return bypass;
 }

  public void sendBackupCode(String pUsername) {
  final String methodName = "sendBackupCode";
  
  LOG.logInfoEntering(methodName, new Object[] {pUsername});
  try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
   TwoFactorAuthDBAccess dbAccess = new TwoFactorAuthDBAccess(transaction);
   // Generation and sending share one transaction and the commit follows both, so a failure while
   // sending means the commit below is never reached.
   Object[] values = dbAccess.generateBackupCodeForUser(pUsername);
   // Only the first two elements of the returned array are used, as strings; an array shorter than
   // two or a null element raises an exception that handleException translates like any database
   // failure.
   dbAccess.sendBackupCode(pUsername, values[0].toString(), values[1].toString());
   transaction.commit();
  } catch (Exception e) {
   throw handleException(e);
  }
  LOG.logInfoExiting(methodName);
 }

}
