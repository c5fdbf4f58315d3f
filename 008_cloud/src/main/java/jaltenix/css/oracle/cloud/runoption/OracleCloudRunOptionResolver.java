package jaltenix.css.oracle.cloud.runoption;

import jaltenix.css.core.runoption.options.SeededDataOptions;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.css.orchestration.RunOptionResolver;

import java.io.Serializable;
import java.util.Map;

/**
 * Run option resolver for Oracle Cloud: seeded data is recognised by the Oracle Cloud seed users.
 */
public class OracleCloudRunOptionResolver extends RunOptionResolver
{
    /**
     * Replaces only the seeded data options; every other run option is resolved by
     * RunOptionResolver.
     */
    @Override
    protected SeededDataOptions getSeededDataOptions(final Map<RunOptionEnum, Serializable> pRunOptions)
    {
        return new OracleCloudSeededDataOptions(pRunOptions);
    }
}
