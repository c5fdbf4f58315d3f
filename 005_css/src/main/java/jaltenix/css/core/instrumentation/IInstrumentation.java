package jaltenix.css.core.instrumentation;

import java.io.Serializable;

/**
 * A callback handler to provide events to external consumers
 * via running the defined functions either synchronously or
 * asynchronously.
 */
public interface IInstrumentation extends Serializable {
    /**
     * Returns whether this concrete implementation should be run
     * synchronously or asynchronously. This method is used when
     * instrumentation methods are invoked to determine whether to
     * run the function via a blocking or non-blocking approach.
     *
     * @return Whether this implementation should be run
     * synchronously or asynchronously
     */
    default boolean isSynchronous() {
        // Defaulting to true means an implementation runs on the caller's thread, and is also the
        // only kind InstrumentationHandler.run will call, unless it overrides this.
        return true;
    }
}
