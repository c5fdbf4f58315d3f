/*
 * Carries a credential's type and its list of CredentialValue parts, and flattens those parts into
 * a map keyed by property name.
 */
package jaltenix.core.services.secret;

import jaltenix.fd.model.integration.credstore.CredentialValue;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Secret implements Serializable {
    private static final long serialVersionUID = 6407975235510086474L;

    /**
     * Starts empty, so getSecretValuesMap on a fresh Secret returns an empty map.
     */
    private List<CredentialValue> mValues = new ArrayList<CredentialValue>();
    private CredentialTypeEnum mCredentialType;

    public List<CredentialValue> getValues() {
        return mValues;
    }

    public void setValues(List<CredentialValue> pValues) {
        this.mValues = pValues;
    }

    /**
     * A part with an empty suffix goes under the bare prefix and any other part under
     * prefix_suffix. For example, prefix DB with suffixes USER and empty gives the keys DB_USER
     * and DB. Duplicate keys keep the last value in list order, and a list set to null makes the
     * loop throw.
     */
    public Map<String, Serializable> getSecretValuesMap(String pPrefixName) {
        Map<String, Serializable> secretPropertiesMap = new HashMap<String, Serializable>();

        for (CredentialValue credValue : mValues) {
            if (FlexCommonUtils.isEmpty(credValue.getSuffix())) {
                secretPropertiesMap.put(pPrefixName, credValue.getValue());
            } else {
                secretPropertiesMap.put(pPrefixName + "_" + credValue.getSuffix(), credValue.getValue());
            }
        }

        return secretPropertiesMap;
    }

    public CredentialTypeEnum getCredentialType() {
        return mCredentialType;
    }

    public void setCredentialType(CredentialTypeEnum pCredentialType) {
        this.mCredentialType = pCredentialType;
    }

}
