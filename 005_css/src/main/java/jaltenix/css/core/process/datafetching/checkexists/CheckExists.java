/*
 * Base for existence checks: each instance keeps a typed config and an environment fixed at
 * construction, while subclasses decide the answer in exists, which receives an environment of its
 * own. The constructor is package-private, so subclasses must live in this package.
 */
package jaltenix.css.core.process.datafetching.checkexists;

import jaltenix.css.core.environment.CSSEnvironment;

import java.io.Serializable;

public abstract class CheckExists<T extends Serializable> {
    private final T mConfig;
    private final CSSEnvironment mEnvironment;

    CheckExists(T pConfig, CSSEnvironment pEnvironment) {
        mConfig = pConfig;
        mEnvironment = pEnvironment;
    }

    public abstract boolean exists(CSSEnvironment pEnvironment);

    public T getConfig() {
        return mConfig;
    }

    public CSSEnvironment getEnvironment() {
        return mEnvironment;
    }
}
