/*
 * Holds the parts of a baseline filename, either parsed from a dash-separated name or taken from a
 * module step, and rebuilds the name from them. If the name has no dash, or splits into anything
 * other than three or four parts, parsing leaves every field null and isValid reports false. The
 * sequence key groups names by module, step and additional identifier only.
 */
package jaltenix.css.core.util;

import jaltenix.css.core.metadata.pojo.ModuleStep;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Triple;

/**
 * Baseline filenames are formatted: (Prefix)-(ModuleCode)(-ModuleStepCode)(-AdditionalIdentifier).(ext)
 */
public class BaselineFilename {
    private final String mSeparator = "-";

    private String mPrefix;
    @Nullable
    private String mAdditionalIdentifier;
    private String mModuleCode;
    private String mModuleStepCode;
    /**
     * Stays 0 unless a parsed name ends its last part with an underscore suffix; the module step
     * constructor never sets it.
     */
    private int mSequence;

    public BaselineFilename(String pFilename) {
        parseFromString(pFilename);
    }

    public BaselineFilename(String pPrefix, ModuleStep pModuleStep) {
        // Dashes in the prefix become underscores so that a rebuilt name still splits into the
        // expected parts.
        mPrefix = pPrefix.replace(mSeparator, "_");
        mModuleCode = pModuleStep.getBaseModule();
        mModuleStepCode = pModuleStep.getBaseTopLevelStep();
        mAdditionalIdentifier = pModuleStep.getBaselineAdditionalIdentifier();
    }

    private void parseFromString(String pFilename) {
        if (!pFilename.contains(mSeparator)) {
            return;
        }
        List<String> parts = Arrays.stream(pFilename.split(mSeparator)).map(String::trim).toList();
        if (parts.size() != 3 && parts.size() != 4) {
            return;
        }
        mPrefix = parts.get(0);
        mModuleCode = parts.get(1);
        // No additional identifier
        if (parts.size() == 3) {
            var stepCode = removeExtensionFromPart(parts.get(2));
            // Example: PRE-MOD-STEP_2.xml gives step code STEP and sequence 2.
            mModuleStepCode = removeAndAssignSequenceIfNeeded(stepCode);
        } else {
            // With four parts the step code is kept as is, and only the last part loses its
            // extension and sequence; for example, PRE-MOD-STEP-EXTRA_3.xml gives EXTRA and 3.
            mModuleStepCode = parts.get(2);
            var additionalIdentifier = removeExtensionFromPart(parts.get(3));
            mAdditionalIdentifier = removeAndAssignSequenceIfNeeded(additionalIdentifier);
        }
    }

    private String removeAndAssignSequenceIfNeeded(String pFilePart) {
        String result = pFilePart;
        if (pFilePart.contains("_")) {
            String[] parts = pFilePart.split("_");
            result = parts[0];
            // Reads only the segment right after the first underscore; a non-numeric segment
            // throws NumberFormatException, and any text after a second underscore is dropped.
            mSequence = Integer.parseInt(parts[1]);
        }
        return result;
    }

    private String removeExtensionFromPart(String pFilePart) {
        // Keeps only the text before the first dot, so a part like A.B.xml becomes A.
        return pFilePart.split("\\.")[0];
    }

    /**
     * @return The name of the file up to (but not including) the extension.
     */
    public String getName() {
        String name = String.format("%s %s %s%s%s", mPrefix, mSeparator, mModuleCode, mSeparator, mModuleStepCode);
        if (mAdditionalIdentifier != null) {
            name = String.format("%s%s%s", name, mSeparator, mAdditionalIdentifier);
        }
        return name;
    }

    public String getNameWithExt() {
        return getName() + ".xml";
    }

    public String getPrefix() {
        return mPrefix;
    }

    public String getModuleCode() {
        return mModuleCode;
    }

    public String getModuleStepCode() {
        return mModuleStepCode;
    }

    @Nullable
    public String getAdditionalIdentifier() {
        return mAdditionalIdentifier;
    }

    public int getSequence() {
        return mSequence;
    }

    public boolean isValid() {
        return mPrefix != null && mModuleCode != null && mModuleStepCode != null;
    }

    /**
     * Returns null when isValid fails, such as for a name without a dash.
     */
    @Nullable
    public Triple<String, String, String> getSequenceKey() {
        if (!isValid()) {
            return null;
        }
        return Triple.of(getModuleCode(), getModuleStepCode(), getAdditionalIdentifier());
    }
}
