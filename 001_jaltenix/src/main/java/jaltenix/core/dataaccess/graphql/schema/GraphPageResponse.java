/*
 * Holds one page of results: the items, a next value and a has-more flag, set through the
 * constructor or setters.
 */
package jaltenix.core.dataaccess.graphql.schema;

import jaltenix.ff.common.core.pojos.BasePOJO;

import java.util.List;

public class GraphPageResponse<T> extends BasePOJO
{
    private static final long serialVersionUID = -4651448035843187094L;

    private Integer mNext;
    private Boolean mHasMore;
    private List<T> mItems;

    /**
     * Leaves items, next and has-more all null until the setters run.
     */
    public GraphPageResponse()
    {

    }

    /**
     * Stores the given list reference without copying it, so later changes to that list show in
     * this page.
     */
    public GraphPageResponse(final List<T> pItems, final Integer pNext, final Boolean pHasMore)
    {
        mItems = pItems;
        mNext = pNext;
        mHasMore = pHasMore;
    }

    public void setNext(final Integer pNext)
    {
        mNext = pNext;
    }

    public Integer getNext()
    {
        return mNext;
    }

    public void setHasMore(final Boolean pHasMore)
    {
        mHasMore = pHasMore;
    }

    public Boolean getHasMore()
    {
        return mHasMore;
    }

    public void setItems(final List<T> pItems)
    {
        mItems = pItems;
    }

    public List<T> getItems()
    {
        return mItems;
    }
}
