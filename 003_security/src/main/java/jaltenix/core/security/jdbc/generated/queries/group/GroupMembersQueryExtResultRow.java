/*
 * Adds GraphQL resolver methods to a group member row, turning its stored group id, user id and
 * user names into asynchronous lookups. Each method takes a data loader from the request's
 * environment and queues one key. The loader can then batch the lookups from many rows before
 * their futures complete.
 */
package jaltenix.core.security.jdbc.generated.queries.group;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.security.graphql.graph.jdbc.group.GroupGraph;
import jaltenix.core.security.graphql.graph.jdbc.user.UserGraph;
import jaltenix.core.security.pojo.FlxGroupDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class GroupMembersQueryExtResultRow extends GroupMembersQueryResultRow
{
	private static final long serialVersionUID = 2157900936159498007L;

	@GraphQueryFieldMeta(skipSchema = true)
	public CompletableFuture<FlxGroupDataObject> getGroup(DataFetchingEnvironment pEnvironment)
	{
		// This loader is found by the group graph's key and is keyed by Long group id; the
		// environment is passed along as the key context.
		DataLoader<Long, FlxGroupDataObject> loader = pEnvironment.getDataLoader(GroupGraph.singleton().getGraphKey());
		return loader.load(getGroupId(), pEnvironment);
	}

	@GraphQueryFieldMeta(skipSchema = true)
	public CompletableFuture<FlxUserDataObject> getUser(DataFetchingEnvironment pEnvironment)
	{
		DataLoader<Long, FlxUserDataObject> loader = pEnvironment.getDataLoader(UserGraph.singleton().getGraphKey());
		return loader.load(getUserId(), pEnvironment);
	}

	@GraphQueryFieldMeta(skipSchema = true)
	public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment pEnvironment)
	{
		// Creator and updater are stored as names, so these two methods look users up through the
		// loader registered as usersByName, keyed by String rather than by id.
		DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
		return loader.load(getCreatedBy(), pEnvironment);
	}

	@GraphQueryFieldMeta(skipSchema = true)
	public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment pEnvironment)
	{
		DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
		return loader.load(getUpdatedBy(), pEnvironment);
	}
}
