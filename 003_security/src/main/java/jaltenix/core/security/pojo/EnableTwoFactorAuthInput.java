/*
 * Carries a user id and a shared secret key as input for enabling two-factor authentication. Both
 * getters are annotated as required on input and non-nullable in the query schema.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphInputFieldMeta;
import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.ff.common.core.pojos.BasePOJO;

public class EnableTwoFactorAuthInput extends BasePOJO
{
    private static final long serialVersionUID = 9067628316670032044L;

    private Long        mUserId;
    private String      mSharedSecretKey;
    
    public void setUserId(Long pUserId)
    {
        mUserId = pUserId;
    }
    
    /**
     * These two annotations make the field mandatory for input and non-null in output schemas; the
     * setter itself accepts null.
     */
    @GraphInputFieldMeta(required = true)
    @GraphQueryFieldMeta(nullable = false)
    public Long getUserId()
    {
        return mUserId;
    }
    
    public void setSharedSecretKey(String pSharedSecretKey)
    {
        mSharedSecretKey = pSharedSecretKey;
    }
    
    @GraphInputFieldMeta(required = true)
    @GraphQueryFieldMeta(nullable = false)
    public String getSharedSecretKey()
    {
        return mSharedSecretKey;
    }
}
