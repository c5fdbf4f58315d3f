/*
 * Returns the secret for a credential id. It looks the credential up in the shared CredentialCache
 * and uses the secret already cached on that credential, or else asks the credential's
 * CredentialStore with the credential's inputs and stores the answer back on the credential.
 * Whatever the store returns is then wrapped into a Secret tagged with the credential type. Store
 * failures become FlexCheckedException messages naming the credential and its scope. The encrypt
 * and decrypt methods are separate and only hand the value to a new PropertyEncryption.
 */
package jaltenix.css.model.secret;

import jaltenix.core.credential.cache.CredentialCache;
import jaltenix.core.credential.integration.credstore.Credential;
import jaltenix.core.credential.utils.PropertyEncryption;
import jaltenix.core.services.secret.CredentialTypeEnum;
import jaltenix.core.services.secret.IFlexSecretManager;
import jaltenix.core.services.secret.Secret;
import jaltenix.fd.model.integration.credstore.CredentialStore;
import jaltenix.fd.model.integration.credstore.CredentialValue;
import jaltenix.fd.model.integration.util.ApiException;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.exceptions.FlexExternalProcessFailedException;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * CSS Secret manager.
 */
public class CSSSecretManager implements IFlexSecretManager {

    /*
     * Returns the secret of the given credential, fetching it from the
     * credential store and caching it when not cached yet.
     */
    public Secret getSecret(Long pCredentialId) throws FlexCheckedException {
        CredentialCache cache = CredentialCache.singleton();
        Credential credential = cache.getCredential(pCredentialId);
        // An unknown id stops here, so every later line can dereference the credential without a
        // null check.
        if (credential == null) {
            throw new FlexCheckedException("Credential " + pCredentialId + " was not found.");
        }

        Serializable secret = credential.getCachedSecret();

        // A null cached secret is the only thing that triggers a store call. If the store itself
        // returns null, that null is cached, so the next call asks the store again.
        if (secret == null) {
            CredentialStore store = cache.getCredentialStore(credential.getCredentialStoreId());
            Map<String, Serializable> inputs = credential.getInputs();

            try {
                secret = store.getSecret(inputs);
                // This is reached only after a successful fetch. A failure caches nothing, so the
                // next getSecret call retries the store.
                credential.setCachedSecret(secret);

            } catch (FlexExternalProcessFailedException fepe) {
                String errors = fepe.getErrors();
                // With no error text, the process return code is used instead. For example, empty
                // errors with return code 2 give "Error - 2".
                if (FlexCommonUtils.isEmpty(errors)) {
                    errors = "" + fepe.getReturnCode();
                }
                throw new FlexCheckedException(
                        "Failed to get credential [" + credential.getCredentialName() + "] at scope ["
                                + credential.getCredentialScope() + "], " + "Error - " + errors);
            } catch (ApiException ae) {
                String error = ae.getMessage();
                if (error != null) {
                    // Removes the exception class name from the message so it does not appear in
                    // the user-facing text. A null message is passed on as the text "null".
                    error = error.replace("jaltenix.fd.model.integration.util.ApiException", "");
                }
                throw new FlexCheckedException(
                        "Failed to get credential [" + credential.getCredentialName() + "] at scope ["
                                + credential.getCredentialScope() + "], " + "Error - " + error);

            } catch (Exception e) {
                // This catch must stay after the two narrower ones, because they are subclasses or
                // siblings of Exception. It is the only branch that keeps the original exception
                // as the cause.
                String error = e.getMessage();
                throw new FlexCheckedException(
                        "Failed to get credential [" + credential.getCredentialName() + "] at scope ["
                                + credential.getCredentialScope() + "], " + "Error - " + error,
                        e);
            }
        }

        return _toSecret(secret, credential.getCredentialType());
    }

    /**
     * A new PropertyEncryption is made on every call, so this class holds no encryption state.
     */
    public String encrypt(String pValue) {
        return new PropertyEncryption().encrypt(pValue);
    }

    public String decrypt(String pEncryptedValue) {
        return new PropertyEncryption().decrypt(pEncryptedValue);
    }

    /*
     * Constructs and returns the Secret from result.
     */
    private Secret _toSecret(Serializable pStoreResult, CredentialTypeEnum credentialType) {
        Secret secret = new Secret();
        // A List result is taken to hold CredentialValue items through an unchecked cast. Any
        // other non-list result is cast to String, and that cast throws ClassCastException for
        // other types.
        if (pStoreResult instanceof List) {
            secret.getValues().addAll((List<CredentialValue>) pStoreResult);
        } else {
            CredentialValue credVal = new CredentialValue();
            credVal.setValue((String) pStoreResult);
            secret.getValues().add(credVal);
        }
        // The type comes from the credential, not from the store result, so it is set on both the
        // cached and the freshly fetched path.
        secret.setCredentialType(credentialType);
        return secret;
    }

}
