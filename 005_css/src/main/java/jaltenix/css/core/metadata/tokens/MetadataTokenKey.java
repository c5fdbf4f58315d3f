/*
 * Names the replacement tokens found in unparsed metadata text and turns each token's value into
 * the text put in its place. getReplacementToken builds the marker form, a leading colon plus the
 * name and, for AS_OF_DATE only, a trailing colon, while toReplacementValue formats the value, by
 * default with toString. MetadataTokens pairs both for every stored value to build its replacement
 * map. Four keys override toReplacementValue with quoting, list joining or date conversion.
 */
package jaltenix.css.core.metadata.tokens;

import jaltenix.css.core.process.input.ModuleEntity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

public enum MetadataTokenKey {
	/**
	 * Abstract representation of the ":Language" replacement token.
	 */
    LANGUAGE("Language") {
        @Override
        public String toReplacementValue(Serializable pIncoming) {
            // Quoted as a SQL string literal, so US becomes 'US'.
            return safeQuoteStringValue(pIncoming);
        }
    },
    NLS_LANGUAGE("NLSLanguage") {
        @Override
        public String toReplacementValue(Serializable pIncoming) {
            return safeQuoteStringValue(pIncoming);
        }
    },
    ENTITY_LIST_EMPTY("ENTITY_ID_LIST_EMPTY"),
    ENTITIES("ENTITY_ID_LIST") {
        @Override
        public String toReplacementValue(Serializable pIncoming) {
            if (pIncoming == null) {
                return null;
            }
            // Each list element must be a String, since it is cast before wrapping; results are
            // joined with a comma and space, and an empty list gives an empty string.
            if (pIncoming instanceof List<?> listValue) {
                return listValue.stream()
                        .map(v -> new ModuleEntity((String) v, "").getSqlValue())
                        .collect(Collectors.joining(", "));
            }
            return new ModuleEntity(pIncoming.toString(), "").getSqlValue();
        }
    },
    ENTITY_ID("entity_id"),
    AS_OF_DATE("AS_OF_DATE") {
        @Override
        protected boolean hasTrailingMarker() {
            return true;
        }

        @Override
        public String toReplacementValue(Serializable pIncoming) {
            if (pIncoming == null) {
                return null;
            }

            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Formats in UTC, so a Long of 0 gives TO_DATE('1970-01-01', 'YYYY-MM-DD') whatever
            // the host time zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (pIncoming instanceof Date dateValue) {
                return String.format("TO_DATE('%s', 'YYYY-MM-DD')", dateFormat.format(dateValue));
            } else if (pIncoming instanceof Long longValue) {
                return String.format("TO_DATE('%s', 'YYYY-MM-DD')", dateFormat.format(longValue));
            }

            // Any other type, such as a ready date string, falls back to its toString unchanged.
            return super.toReplacementValue(pIncoming);
        }
    };


    private final String mReplacementToken;

    MetadataTokenKey(String pReplacementToken) {
        this.mReplacementToken = pReplacementToken;
    }

    protected boolean hasTrailingMarker() {
        return false;
    }

    public String toReplacementValue(Serializable pIncoming) {
        if (pIncoming == null) {
            return null;
        }
        return pIncoming.toString();
    }

    public String getReplacementToken() {
        return getReplacementToken(false);
    }

    public String getReplacementToken(boolean pOmitMarkers) {
        if (pOmitMarkers) {
            return mReplacementToken;
        }
        final StringBuilder sb = new StringBuilder(":").append(mReplacementToken);

        if (hasTrailingMarker()) {
            sb.append(":");
        }
        return sb.toString();
    }

    protected String safeQuoteStringValue(Serializable pValue) {
        if (pValue == null) {
            return null;
        }
        String strValue = pValue.toString();

        // Strips at most one quote from each end, then doubles inner quotes: O'Brien becomes
        // 'O''Brien' and 'US' stays 'US'.
        if (strValue.startsWith("'")) {
            strValue = strValue.substring(1);
        }
        if (strValue.endsWith("'")) {
            strValue = strValue.substring(0, strValue.length() - 1);
        }

        return "'" + strValue.replace("'", "''") + "'";
    }
}
