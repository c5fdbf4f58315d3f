package jaltenix.css.model.enums;

/**
 * The list of supported CSS Application Types
 */
@SuppressWarnings("unused")
public enum CSSApplicationTypeEnum {
    ORACLE_CLOUD("Oracle Fusion Cloud"),
    ORACLE_EBS("E-Business Suite");

    private final String mDisplayName;

    CSSApplicationTypeEnum(String pDisplayName) {
        this.mDisplayName = pDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Returns the Application Type for the enum constant name
     * 
     * @param pType Application Type name
     * @return Application Type, or null if none matches
     */
    public static CSSApplicationTypeEnum getInstance(String pType) {
        // Matches on the constant name (e.g. "ORACLE_EBS"), not the display name, and is
        // case-sensitive.
        for (CSSApplicationTypeEnum t : CSSApplicationTypeEnum.values()) {
            if (t.name().equals(pType)) {
                return t;
            }
        }

        // A null or unknown name gives null rather than an exception, so callers must check the
        // result.
        return null;
    }
}
