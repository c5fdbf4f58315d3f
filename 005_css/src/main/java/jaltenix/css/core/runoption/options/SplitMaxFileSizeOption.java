/*
 * Copies the MAXIMUM_FILE_SIZE option, given in megabytes, into the output configuration as bytes
 * whenever the configuration is set. It always validates and contributes no legend entries.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SplitMaxFileSizeOption extends OutputRunOption {

    private static final long serialVersionUID = -1425514243145043156L;

    private final Integer mMaxFileSizeInMB;

    public SplitMaxFileSizeOption(Map<RunOptionEnum, Serializable> pAllOptions) {
        super(pAllOptions);

        // A missing key gives null; a non-Integer value makes the cast throw ClassCastException.
        mMaxFileSizeInMB = (Integer) pAllOptions.get(RunOptionEnum.MAXIMUM_FILE_SIZE);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void setOutputConfiguration(OutputConfiguration pOutputConfiguration) {
        super.setOutputConfiguration(pOutputConfiguration);

        // When the option is absent, the configuration keeps its existing maximum. Example: a
        // value of 5 gives 5 * 1024 * 1024 = 5242880 bytes.
        if (mMaxFileSizeInMB != null) {
            pOutputConfiguration.setMaxFileSize(mMaxFileSizeInMB * 1024 * 1024);
        }
    }

    @Override
    public List<OutputLegendField> getRunOptionGroupLegendValues() {
        // This option adds nothing to the run option legend.
        return List.of();
    }
}
