/*
 * Holds what every relationship kind shares: the getter that pulls a key from the source object,
 * the target graph, an optional explicit field key and a non-null flag. Subclasses supply the
 * DataFetcher and say whether the relationship yields many records. getKey combines that answer
 * with the target graph to name the field when no key was given.
 */
package jaltenix.core.dataaccess.graphql.graph.relationship;

import jaltenix.core.dataaccess.graphql.graph.BaseGraph;
import jaltenix.core.dataaccess.graphql.interfaces.ForeignKeyGetter;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import graphql.schema.DataFetcher;

public abstract class GraphRelationship<T> {

	private ForeignKeyGetter<T> mSourceKeyGetter;
	private BaseGraph mTargetGraph;
	private String mKey;
	/**
	 * Stays false unless nonNull() is called, which returns this so it can be chained after
	 * construction.
	 */
	private Boolean mIsNonNull = false;

	public GraphRelationship() {
	}

	public GraphRelationship(ForeignKeyGetter<T> pKeyGetter, BaseGraph pTargetGraph) {
		this.mSourceKeyGetter = pKeyGetter;
		this.mTargetGraph = pTargetGraph;
	}

	public GraphRelationship(ForeignKeyGetter<T> pKeyGetter, BaseGraph pTargetGraph, String pKey) {
		this.mSourceKeyGetter = pKeyGetter;
		this.mTargetGraph = pTargetGraph;
		this.mKey = pKey;
	}

	public abstract DataFetcher getDataFetcher();

	public abstract Boolean isMany();

	public GraphRelationship<T> nonNull() {
		mIsNonNull = true;
		return this;
	}

	public Boolean isNonNull() {
		return mIsNonNull;
	}

	public void setSourceKeyGetter(ForeignKeyGetter<T> pSourceKeyGetter) {
		mSourceKeyGetter = pSourceKeyGetter;
	}

	public ForeignKeyGetter<T> getSourceKeyGetter() {
		return mSourceKeyGetter;
	}

	public void setTargetGraph(BaseGraph pTargetGraph) {
		mTargetGraph = pTargetGraph;
	}

	public BaseGraph getTargetGraph() {
		return mTargetGraph;
	}

	public String getKey() {
		// A non-empty explicit key wins; otherwise a to-many relationship uses the target's plural
		// graph name and a single one uses its graph key.
		if (FlexCommonUtils.isNotEmpty(mKey)) {
			return mKey;
		} else {
			return (isMany() ? mTargetGraph.getPluralGraphName() : mTargetGraph.getGraphKey());
		}
	}

}
