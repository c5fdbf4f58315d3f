package jaltenix.css.plugin.input;

/**
 * Kinds of data source a plugin run reads from.
 */
public enum PluginDataSourceTypeEnum {
    /**
     * Only BASELINE_REQUEST reads files of an earlier execution. ENVIRONMENT reads none.
     */
    ENVIRONMENT(false),
    BASELINE_REQUEST(true);

    private final boolean mUsesArtifacts;

    PluginDataSourceTypeEnum(boolean pUsesArtifacts) {
        mUsesArtifacts = pUsesArtifacts;
    }

    /**
     * True when the source reads files of an earlier execution (handed over under input/).
     */
    public boolean usesArtifacts() {
        return mUsesArtifacts;
    }
}
