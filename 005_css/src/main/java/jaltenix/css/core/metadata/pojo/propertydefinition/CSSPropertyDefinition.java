/*
 * Serializable property definition that adds an encryption flag, an active flag, a sequence number
 * and a list of credential types to the fields it inherits. CSSPropertyDefinitionSet sorts its
 * definitions by the sequence number, so definitions left at the default 0 share first place.
 */
package jaltenix.css.core.metadata.pojo.propertydefinition;

import com.fasterxml.jackson.annotation.JsonFormat;

import jaltenix.css.core.metadata.pojo.BasePropertyDefinition;

import java.util.List;

/**
 * Simple POJO which maps a basic CSS property definition.
 */
public class CSSPropertyDefinition extends BasePropertyDefinition {

	private static final long serialVersionUID = 7586085681031116571L;
	
	private boolean mIsEncrypted;
	private boolean mIsActive;
	private int mSequenceNumber;
	
	/**
	 * Lets JSON give a single string where a list is expected, so "credentialType": "X" reads as
	 * the one-element list ["X"].
	 */
	@JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
	private List<String> mCredentialType;

    public boolean isEncrypted() {
		return mIsEncrypted;
	}

	public void setEncrypted(boolean pEncrypted) {
		this.mIsEncrypted = pEncrypted;
	}

	public int getSequenceNumber() {
		return mSequenceNumber;
	}

	public void setSequenceNumber(int pSequenceNumber) {
		this.mSequenceNumber = pSequenceNumber;
	}

	public boolean isActive() {
		return mIsActive;
	}

	public void setActive(boolean pActive) {
		this.mIsActive = pActive;
	}

	@JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
	public List<String> getCredentialType() {
		return mCredentialType;
	}

	@JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
	public void setCredentialType(List<String> pCredentialType) {
		this.mCredentialType = pCredentialType;
	}
}
