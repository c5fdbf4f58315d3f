/*
 * Collects query rows by passing each one through a function and keeping only the results. The
 * results go into a list in arrival order, or, when distinct is requested, into a hash set where
 * equal results collapse into one.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCRow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

public class TransformingRowsCollector<T extends FlexJDBCRow, X> extends RowsCollector<T> {

    public static final int CONTINUE = 0;

    private final Collection<X> mOutput;
    private final Function<T, X> mTransformFunction;

    public TransformingRowsCollector(Function<T, X> pTransformFunction) {
        this(pTransformFunction, false);
    }

    public TransformingRowsCollector(Function<T, X> pTransformFunction, boolean pDistinct) {
        mTransformFunction = pTransformFunction;
        if (pDistinct) {
            mOutput = new HashSet<>();
        } else {
            mOutput = new ArrayList<>();
        }
    }

    @Override
    public List<T> getRows() {
        // The rows themselves are never stored, so results can only be read through getOutput.
        throw new FlexFrameworkException("Cannot call get Rows on TransformingRowsCollector.");
    }

    @Override
    public int add(T pRow) {
        mOutput.add(mTransformFunction.apply(pRow));
        // Every row, whatever its content, returns CONTINUE (0).
        return CONTINUE;
    }

    /**
     * The live collection is returned, not a copy, so later add calls show up in it.
     */
    public Collection<X> getOutput() {
        return mOutput;
    }
}
