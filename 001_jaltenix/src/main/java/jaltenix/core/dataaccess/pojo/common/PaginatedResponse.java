/*
 * Wraps one page of items with the paging numbers needed to ask for the next page. The offset
 * starts at 0 and the limit at 50. The total count is null until it is set. From these values it
 * derives the next offset and whether more rows remain.
 */
package jaltenix.core.dataaccess.pojo.common;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jaltenix.ff.common.core.pojos.BasePOJO;

import java.io.Serializable;
import java.util.List;

/**
 * PaginatedResponse
 * Generic Paginated Response POJO
 */
public class PaginatedResponse<T extends Serializable> extends BasePOJO
{
// ------------------------------ FIELDS ------------------------------

  private static final long serialVersionUID = 5713558445902767411L;
  /**
   * The default page size is 50 rows, used when no limit is set.
   */
  private Integer mLimit = 50;
  private Integer mCurrentOffset = 0;
  /**
   * Null means the total is unknown; getHasMore then answers false.
   */
  private Integer mTotalCount;
  private List<T> mItems;

// --------------------------- CONSTRUCTORS ---------------------------

  public PaginatedResponse()
  {
  }

  public PaginatedResponse(final List<T> pItems)
  {
    setItems(pItems);
  }

  public PaginatedResponse(final PaginatedResponse pOther)
  {
    setCurrentOffset(pOther.getCurrentOffset());
    setLimit(pOther.getLimit());
    setTotalCount(pOther.getTotalCount());
    // The other response's item list is taken by reference, so both objects share one list.
    setItems(pOther.getItems());
  }

  // -------------------------- ACCESSOR METHODS --------------------------
  public void setLimit(final Integer pLimit)
  {
    mLimit = pLimit;
  }

  public Integer getLimit()
  {
    return mLimit;
  }

  public void setCurrentOffset(final Integer pCurrentOffset)
  {
    mCurrentOffset = pCurrentOffset;
  }

  public Integer getCurrentOffset()
  {
    return mCurrentOffset;
  }

  public void setTotalCount(final Integer pTotalCount)
  {
    mTotalCount = pTotalCount;
  }

  public Integer getTotalCount()
  {
    return mTotalCount;
  }

  public void setItems(final List<T> pItems)
  {
    mItems = pItems;
  }

  public List<T> getItems()
  {
    return mItems;
  }

  // ------------------- COMPUTED GET METHODS ----------------------------

  @JsonIgnore
  public Integer getNext()
  {
    // For example, offset 100 with limit 50 gives 150. It is excluded from JSON output, while
    // hasMore is included.
    return mCurrentOffset + mLimit;
  }

  /**
   * Returns true if there is more records to fetch when considering the next page of results.
   */
  public Boolean getHasMore()
  {
    // Without a total, it cannot be told whether more rows exist, so it reports none.
    if (mTotalCount != null)
    {
      // For example, offset 100 and limit 50 against a total of 160 gives 150 < 160, which is
      // true; against a total of 150 it is false.
      return mCurrentOffset + mLimit < mTotalCount;
    }
    return false;
  }
}
