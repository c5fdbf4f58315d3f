package jaltenix.core.credential.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;
import java.util.List;

/**
 * The data object for the credential store api text.
 *
 */
public class CredentialStoreApiTextDataObject
    extends FlexDataObject
{
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 3815223346439088673L;

    /**
     * Attribute names left out of the inherited string form, so the api text is never printed.
     */
    private static final List<String> OMITTED
        = List.of ("mCredentialStoreApiText");

    private Long mCredentialStoreApiTextId;

    private String mCredentialStoreApiText;

    private Long mCredentialStoreDefId;

    /**
     * Orders the texts within one credential store definition.
     */
    private Integer mSequenceNumber;

    private Timestamp mCreatedOn;

    private String mCreatedBy;

    private Timestamp mUpdatedOn;

    private String mUpdatedBy;

    private Integer mVersionNumber;

    /**
     * Returns a shared immutable list; callers that try to change it get an exception.
     */
    protected List<String> toStringOmittedAttributes ()
    {
        return OMITTED;
    }

    /**
     * @return the credentialStoreApiTextId
     */
    public Long getCredentialStoreApiTextId ()
    {
        return mCredentialStoreApiTextId;
    }

    /**
     * @param pCredentialStoreApiTextId the credentialStoreApiTextId to set
     */
    public void setCredentialStoreApiTextId (Long pCredentialStoreApiTextId)
    {
        this.mCredentialStoreApiTextId = pCredentialStoreApiTextId;
    }

    /**
     * @return the credentialStoreApiText
     */
    public String getCredentialStoreApiText ()
    {
        return mCredentialStoreApiText;
    }

    /**
     * @param pCredentialStoreApiText the credentialStoreApiText to set
     */
    public void setCredentialStoreApiText (String pCredentialStoreApiText)
    {
        this.mCredentialStoreApiText = pCredentialStoreApiText;
    }

    /**
     * @return the credentialStoreDefId
     */
    public Long getCredentialStoreDefId ()
    {
        return mCredentialStoreDefId;
    }

    /**
     * @param pCredentialStoreDefId the credentialStoreDefId to set
     */
    public void setCredentialStoreDefId (Long pCredentialStoreDefId)
    {
        this.mCredentialStoreDefId = pCredentialStoreDefId;
    }

    public Integer getSequenceNumber ()
    {
        return mSequenceNumber;
    }

    /**
     * @param pSequenceNumber the sequenceNumber to set
     */
    public void setSequenceNumber (Integer pSequenceNumber)
    {
        this.mSequenceNumber = pSequenceNumber;
    }

    /**
     * @return the createdOn
     */
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    public Timestamp getCreatedOn ()
    {
        return mCreatedOn;
    }

    /**
     * @param pCreatedOn the createdOn to set
     */
    public void setCreatedOn (Timestamp pCreatedOn)
    {
        this.mCreatedOn = pCreatedOn;
    }

    /**
     * @return the createdBy
     */
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    public String getCreatedBy ()
    {
        return mCreatedBy;
    }

    /**
     * @param pCreatedBy the createdBy to set
     */
    public void setCreatedBy (String pCreatedBy)
    {
        this.mCreatedBy = pCreatedBy;
    }

    /**
     * @return the updatedOn
     */
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    public Timestamp getUpdatedOn ()
    {
        return mUpdatedOn;
    }

    /**
     * @param pUpdatedOn the updatedOn to set
     */
    public void setUpdatedOn (Timestamp pUpdatedOn)
    {
        this.mUpdatedOn = pUpdatedOn;
    }

    /**
     * @return the updatedBy
     */
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    public String getUpdatedBy ()
    {
        return mUpdatedBy;
    }

    /**
     * @param pUpdatedBy the updatedBy to set
     */
    public void setUpdatedBy (String pUpdatedBy)
    {
        this.mUpdatedBy = pUpdatedBy;
    }

    /**
     * @return the versionNumber
     */
    @GraphQueryFieldMeta(nullable = true)
    public Integer getVersionNumber ()
    {
        return mVersionNumber;
    }

    /**
     * @param pVersionNumber the versionNumber to set
     */
    public void setVersionNumber (Integer pVersionNumber)
    {
        this.mVersionNumber = pVersionNumber;
    }

}
