/*
 * Carries the input for generating a two-factor authenticator setup: the user name, which is
 * marked required for GraphQL input, plus an optional label and issuer. The label starts with a
 * fixed default and the issuer starts as null, so a caller that sets neither still sends a label.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphInputFieldMeta;
import jaltenix.ff.common.core.pojos.BasePOJO;

public class GenerateTwoFactorAuthInput extends BasePOJO {

    private static final long serialVersionUID = -233047205063917394L;

    private String mUsername;

    /**
     * Used when setAuthenticatorLabel is never called; calling it with null replaces the default
     * with null.
     */
    private String mAuthenticatorLabel = "FlexDeploy";

    private String mAuthenticatorIssuer;

    public GenerateTwoFactorAuthInput() {
    }

    public void setUsername(String pUsername) {
        mUsername = pUsername;
    }

    @GraphInputFieldMeta(required = true)
    public String getUsername() {
        return mUsername;
    }

    public void setAuthenticatorLabel(String pAuthenticatorLabel) {
        mAuthenticatorLabel = pAuthenticatorLabel;
    }

    public String getAuthenticatorLabel() {
        return mAuthenticatorLabel;
    }

    public void setAuthenticatorIssuer(String pAuthenticatorIssuer) {
        mAuthenticatorIssuer = pAuthenticatorIssuer;
    }

    public String getAuthenticatorIssuer() {
        return mAuthenticatorIssuer;
    }
}
