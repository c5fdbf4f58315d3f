package jaltenix.css.core.metadata.tokens;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class MetadataTokens {

    /**
     * Map.of rejects null values. The AS_OF_DATE default here is replaced with the current time
     * by each constructor.
     */
    private final static Map<MetadataTokenKey, Serializable> DEFAULT_TOKENS = Map.of(
            MetadataTokenKey.LANGUAGE, "US",
            MetadataTokenKey.NLS_LANGUAGE, "AMERICAN",
            MetadataTokenKey.AS_OF_DATE, System.currentTimeMillis(),
            MetadataTokenKey.ENTITIES, new ArrayList<>());

    private final Map<MetadataTokenKey, Serializable> mTokens;

    public MetadataTokens() {
        // A copy is taken so each instance can overwrite its own defaults.
        mTokens = new HashMap<>(DEFAULT_TOKENS);
        mTokens.put(MetadataTokenKey.AS_OF_DATE, System.currentTimeMillis());
    }

    public MetadataTokens(@Nullable Map<String, Serializable> pTokens) {
        mTokens = new HashMap<>(DEFAULT_TOKENS);
        mTokens.put(MetadataTokenKey.AS_OF_DATE, System.currentTimeMillis());

        if (pTokens == null) {
            return;
        }

        for (Map.Entry<String, Serializable> entry : pTokens.entrySet()) {
            // Keys must be enum constant names such as "AS_OF_DATE", not token text; an unknown
            // name throws IllegalArgumentException. A supplied value overrides its default.
            mTokens.put(MetadataTokenKey.valueOf(entry.getKey()), entry.getValue());
        }
    }

    public Serializable getTokenValue(MetadataTokenKey pKey) {
        return mTokens.get(pKey);
    }

    /**
     * Retrieves a new map whose keys are the formatted tokens used to replace values in the
     * un-parsed metadata values.
     *
     * @return Map&lt;String, String&gt; replacement tokens and values.
     */
    public Map<String, String> getReplacementTokens() {
        final Map<String, String> replacementTokens = new HashMap<>();

        // Every key has a default value, so all four default tokens are always present; tokens
        // with a null value map to null.
        mTokens.forEach((key, value) -> replacementTokens.put(key.getReplacementToken(), key.toReplacementValue(value)));

        return replacementTokens;
    }

    @Override
    public String toString() {
        return mTokens.toString();
    }
}
