/*
 * Abstract credential value type that adds only a fixed serialization id to FlexDataObject.
 */
package jaltenix.core.credential.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

/**
 * POJO to represent a credential
 *
 */
public abstract class CredentialValuePojo extends FlexDataObject {

	private static final long serialVersionUID = 5283276527917188053L;

}
