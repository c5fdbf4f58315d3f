package jaltenix.core.dataaccess.jdbc.framework.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a container of Rows.
 */
public class RowsCollector<T> {
    public static final int CONTINUE = 0;
    public static final int BREAK = 1;

    private final List<T> mRows = new ArrayList<>();

    public List<T> getRows() {
        return mRows;
    }

    //Could collect rows or be the collecting point for reactive streams.
    public int add(T pRow) {
        mRows.add(pRow);
        // The base collector never asks the producer to stop.
        return CONTINUE;
    }

    public void onComplete() {
    }

    public void onError(Throwable t) {
    }
}
