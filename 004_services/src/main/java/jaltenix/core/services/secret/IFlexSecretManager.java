/*
 * Contract for looking up a stored Secret by id and for encrypting and decrypting string values.
 */
package jaltenix.core.services.secret;

import jaltenix.ff.common.core.exceptions.FlexCheckedException;

public interface IFlexSecretManager {
    Secret getSecret(Long pSecretId) throws FlexCheckedException;

    String encrypt(String pValue);

    String decrypt(String pValue);
}
