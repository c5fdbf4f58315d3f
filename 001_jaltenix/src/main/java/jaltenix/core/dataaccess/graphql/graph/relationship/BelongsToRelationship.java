/*
 * Resolves a single related record for a GraphQL field: the fetcher reads a foreign key from the
 * parent source object and asks the target graph's DataLoader to load it, so lookups for many
 * parents are batched by the loader. A null key returns null for the field without touching the
 * loader. isMany reports false, so the inherited getKey falls back to the target's singular graph
 * key.
 */
package jaltenix.core.dataaccess.graphql.graph.relationship;

import jaltenix.core.dataaccess.graphql.graph.BaseGraph;
import jaltenix.core.dataaccess.graphql.interfaces.ForeignKeyGetter;

import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;

import org.dataloader.DataLoader;

/**
 * Used in these scenarios.
 * 
 * <pre>
 * e.g <br>
 * 
 * customer {
 *  id
 *  orderV2 {
 *     analyticGroup {
 *     	  analyticGroupName
 *     }
 *  }
 *  customeTeam{
 *  	teamName
 *  }
 * }
 * </pre>
 * 
 */
public class BelongsToRelationship<T> extends GraphRelationship<T> {

	public BelongsToRelationship(ForeignKeyGetter<T> pKeyGetter, BaseGraph pTargetGraph) {
		super(pKeyGetter, pTargetGraph);
	}

	public BelongsToRelationship(ForeignKeyGetter<T> pKeyGetter, BaseGraph pTargetGraph, String pKey) {
		super(pKeyGetter, pTargetGraph, pKey);
	}

	@SuppressWarnings({  "unchecked" })
	@Override
	public DataFetcher getDataFetcher() {
		return (DataFetchingEnvironment dataFetchingEnvironment) -> {
			T source = dataFetchingEnvironment.getSource();
			Object key = getSourceKeyGetter().get(source);
			if (key == null) {
				return null;
			}
			DataLoader<Object, Object> loader = dataFetchingEnvironment.getDataLoader(getTargetGraph().getGraphKey());
			return loader.load(key, dataFetchingEnvironment);
		};
	}

	@Override
	public Boolean isMany() {
		return false;
	}

}
