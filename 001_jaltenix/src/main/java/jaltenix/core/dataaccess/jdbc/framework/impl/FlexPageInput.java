package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.ff.common.core.pojos.BasePOJO;

/**
 * This is the POJO to provide the inputs for Pagination.
 */
public class FlexPageInput extends BasePOJO {
    /** The Constant serialVersionUID. */
	private static final long	serialVersionUID	= 3081988044381828546L;
	/** Max rows to be in the page. */
	private Integer				mLimit;
	/** Starting row for a page. */
	private Integer				mOffset;
	/** Should we return total current count of rows or not. */
	private boolean				mReturnTotalCount	= false;
	
	/**
	 * Instantiates a new page input.
	 */
	public FlexPageInput() {
		// Delegates to the two-argument constructor, so the defaults are a limit of 50 and an
		// offset of 0.
		this(null, null);
	}
	public FlexPageInput(Integer pLimit, Integer pOffset) {
		setLimit(pLimit);
		setOffset(pOffset);
	}
	public FlexPageInput(Integer pLimit, Integer pOffset, boolean pReturnTotalCount) {
		setLimit(pLimit);
		setOffset(pOffset);
		setReturnTotalCount(pReturnTotalCount);
	}
	
	/**
	 * Sets the limit on number of rows in a page.
	 * 
	 * @param pCount
	 *            The number of rows.
	 */
	public void setLimit(Integer pCount) {
	    // A null limit becomes 50, so mLimit is never null after the setter has run.
	    pCount = (pCount == null) ? 50 : pCount;
		mLimit = pCount;
	}

	/**
	 * Gets the limit.
	 * 
	 * @return The number of rows.
	 */
	public Integer getLimit() {
		// Any negative limit means no limit and is returned as Integer.MAX_VALUE. The stored value
		// stays negative.
		if (mLimit < 0) {
			return Integer.MAX_VALUE;
		}
		return mLimit;
	}

	/**
	 * Sets the offset where we want to start the page.
	 * 
	 * @param pOffset
	 *            The starting point as the offset.
	 */
	public void setOffset(Integer pOffset) {
	    // A null offset becomes 0.
	    pOffset = (pOffset == null) ? 0 : pOffset;
		mOffset = pOffset;
	}

	/**
	 * Gets the offset.
	 * 
	 * @return The starting offset.
	 */
	public Integer getOffset() {
		return mOffset;
	}

	/**
	 * Gets the page number.
	 * 
	 * @return The page number.
	 */
	public Integer getPage() {
	    int limit = (mLimit == null) ? 50 : mLimit.intValue();
	    int offset = (mOffset == null) ? 0 : mOffset.intValue();
		// A 1-based page number using integer division. For example, offset 120 with limit 50
		// gives page 3. A limit of 0 throws ArithmeticException. A negative limit is used raw
		// here, not as MAX_VALUE.
		return offset / limit + 1;
	}

	/**
	 * Sets the flag to indicate if total count of rows is needed or not in the
	 * output.
	 * 
	 * @param pReturnTotalCount
	 *            The flag.
	 */
	public void setReturnTotalCount(boolean pReturnTotalCount) {
		mReturnTotalCount = pReturnTotalCount;
	}

	/**
	 * Checks if is return total count.
	 * 
	 * @return The flag.
	 */
	public boolean isReturnTotalCount() {
		return mReturnTotalCount;
	}

	@Override
	public String toString() {
		return getClass().getName() + "(offset=" + mOffset + ", limit="	+ mLimit +", reqTotal=" + mReturnTotalCount + ")";
	}
}
