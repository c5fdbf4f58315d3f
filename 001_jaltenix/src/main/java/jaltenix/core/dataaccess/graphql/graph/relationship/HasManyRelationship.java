/*
 * Resolves a to-many field: the fetcher takes a key from the parent source, maps it to a list of
 * target ids with the id getter, and hands that list to the target graph's DataLoader through
 * loadMany. Around that lookup it copies the user profile and Shiro subject from the GraphQL
 * context onto the current thread. A finally block then clears the subject binding and removes the
 * root context, so the id getter runs with the caller's identity.
 */
package jaltenix.core.dataaccess.graphql.graph.relationship;

import jaltenix.core.dataaccess.graphql.FlexGraphQLContext;
import jaltenix.core.dataaccess.graphql.graph.BaseGraph;
import jaltenix.core.dataaccess.graphql.interfaces.ForeignKeyGetter;
import jaltenix.core.dataaccess.graphql.interfaces.HasManyIdGetter;
import jaltenix.ff.common.core.context.FlexContext;

import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;

import java.util.List;

import org.apache.shiro.subject.support.SubjectThreadState;
import org.apache.shiro.util.ThreadState;
import org.dataloader.DataLoader;

public class HasManyRelationship<T> extends GraphRelationship<T> {

	/**
	 * Maps the source key to the list of target ids that is passed to loadMany.
	 */
	private HasManyIdGetter mTargetIdGetter;

	public HasManyRelationship(ForeignKeyGetter<T> pSourceKeyGetter, HasManyIdGetter pTargetIdGetter, BaseGraph pTargetGraph) {
		super(pSourceKeyGetter, pTargetGraph);
		this.mTargetIdGetter = pTargetIdGetter;
	}

	public HasManyRelationship() {
		super();
	}

	@SuppressWarnings({  "unchecked" })
	@Override
	public DataFetcher getDataFetcher() {
		return (DataFetchingEnvironment dataFetchingEnvironment) -> {

			ThreadState threadState = null;
			FlexGraphQLContext context = dataFetchingEnvironment.getContext();

			// restore shiro session for thread
			FlexContext.singleton().setUserProfile(context.getUserProfile());
			try {
				threadState = new SubjectThreadState(context.getSubject());
				threadState.bind();

				T source = dataFetchingEnvironment.getSource();
				Object sourceKey = getSourceKeyGetter().get(source);
				List<Object> targetKeys = mTargetIdGetter.get(sourceKey);
				DataLoader<Object, Object> loader = dataFetchingEnvironment.getDataLoader(getTargetGraph().getGraphKey());
				return loader.loadMany(targetKeys);
			} finally {
				// threadState is still null if building the SubjectThreadState threw, leaving
				// nothing to clear.
				if (threadState != null) {
					threadState.clear();
				}
				FlexContext.singleton().removeRootContext();
			}
		};
	}

	@Override
	public Boolean isMany() {
		return true;
	}

}
