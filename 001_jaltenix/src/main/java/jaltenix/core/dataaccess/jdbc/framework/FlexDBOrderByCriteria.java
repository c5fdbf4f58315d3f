package jaltenix.core.dataaccess.jdbc.framework;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * The Order By clause and related criteria that can be added to a query or filter.
 */
public class FlexDBOrderByCriteria {
    private final FlexJDBCDef mDef;
    /**
     * Prefix is present even when empty; callers should check isEmpty before appending getOrderBy
     * to SQL.
     */
    private final StringBuilder mOrderBy = new StringBuilder(" ORDER BY ");
    /**
     * mFirst doubles as the empty flag: it turns false with the first added attribute and never
     * resets.
     */
    private boolean mFirst = true;
    /**
     * Records indexes and directions in parallel with the SQL text, so duplicates can be detected
     * without parsing it.
     */
    private final List<OrderBy> mStructure = new ArrayList<>();

    public class OrderBy {
        private final int mAttributeIndex;
        private final boolean mAscending;

        public OrderBy(int pAttributeIndex, boolean pAscending) {
            mAttributeIndex = pAttributeIndex;
            mAscending = pAscending;
        }

        public int getAttributeIndex() {
            return mAttributeIndex;
        }

        public boolean isAscending() {
            return mAscending;
        }
    }

    FlexDBOrderByCriteria(FlexJDBCDef pDef) {
        mDef = pDef;
    }

    /** True if there is something to order by */
    public boolean isNotEmpty() {
        return !mFirst;
    }

    /** True if there is nothing to order by */
    public boolean isEmpty() {
        return mFirst;
    }

    public String getOrderBy() {
        return mOrderBy.toString();
    }

    /** Adds an attribute to the Order By in ascending order, default for SQL. */
    public FlexDBOrderByCriteria ascending(int pAttributeIndex) {
        addCommaIfNecessary();
        // Position in getColumns is assumed to equal the attribute index; an out-of-range index
        // throws IndexOutOfBoundsException.
        var column = (FlexDBColumn) mDef.getColumns().get(pAttributeIndex);
        mOrderBy.append(column.getColumnName());
        mStructure.add(new OrderBy(pAttributeIndex, true));
        return this;
    }

    /** Adds an attribute to the Order By in descending order */
    public FlexDBOrderByCriteria descending(int pAttributeIndex) {
        addCommaIfNecessary();
        var column = (FlexDBColumn) mDef.getColumns().get(pAttributeIndex);
        mOrderBy.append(column.getColumnName());
        mOrderBy.append(" DESC");
        // For timestamp columns, sort nulls last
        if (Types.TIMESTAMP == column.getSqlType()) {
            // NULLS LAST is added only to descending timestamp sorts; ascending sorts keep the
            // database's default null placement.
            mOrderBy.append(" NULLS LAST");
        }
        mStructure.add(new OrderBy(pAttributeIndex, false));
        return this;
    }

    /** Adds an attribute to the Order By in ascending order, comparison will be non-case-sensitive */
    public FlexDBOrderByCriteria ascendingIgnoreCase(int pAttributeIndex) {
        addCommaIfNecessary();
        var column = (FlexDBColumn) mDef.getColumns().get(pAttributeIndex);
        // Only VARCHAR columns are wrapped in UPPER; other types sort as usual even in the
        // ignore-case methods.
        if (Types.VARCHAR == column.getSqlType()) {
            mOrderBy.append("UPPER(");
            mOrderBy.append(column.getColumnName());
            mOrderBy.append(")");
        } else {
            mOrderBy.append(column.getColumnName());
        }
        mStructure.add(new OrderBy(pAttributeIndex, true));
        return this;
    }

    /** Adds an attribute to the Order By in descending order, comparison will be non-case-sensitive */
    public FlexDBOrderByCriteria descendingIgnoreCase(int pAttributeIndex) {
        addCommaIfNecessary();
        var column = (FlexDBColumn) mDef.getColumns().get(pAttributeIndex);
        if (Types.VARCHAR == column.getSqlType()) {
            mOrderBy.append("UPPER(");
            mOrderBy.append(column.getColumnName());
            mOrderBy.append(")");
        } else {
            mOrderBy.append(column.getColumnName());
        }
        mOrderBy.append(" DESC");
        // For timestamp columns, sort nulls last
        if (Types.TIMESTAMP == column.getSqlType()) {
            mOrderBy.append(" NULLS LAST");
        }
        mStructure.add(new OrderBy(pAttributeIndex, false));
        return this;
    }

    private void addCommaIfNecessary() {
        if (!mFirst) {
            mOrderBy.append(", ");
        }
        mFirst = false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + System.identityHashCode(this)  // NOSONAR
            + " (" + mDef + ") - (" + mOrderBy + ")";
    }

    /**
     * Appends, in descending order, each primary key attribute that is not already part of the Order By.
     */
    public void appendPrimaryKeyOrderBy() {
        // Adding key columns last makes the order total among rows with equal leading values, so
        // paging is stable; each is added once.
        for (FlexDBColumn column : mDef.getColumns()) {
            if (column.isPrimaryKey() && !isAttributeAlreadyInOrderBy(column.getAttributeIndex())) {
                descending(column.getAttributeIndex());
            }
        }
    }

	private boolean isAttributeAlreadyInOrderBy(int pAttributeIndex) {
	    for (OrderBy o : mStructure) {
	        if (o.getAttributeIndex() == pAttributeIndex) {
	            return true;
            }
        }
        return false;
	}
}
