/*
 * Holds one user-to-group link row, a user id and a group id plus audit and version columns, and
 * lets a GraphQL query resolve the linked group, the linked user and the creating and updating
 * users on demand. The resolver methods load nothing themselves. Each one looks up a DataLoader
 * registered in the DataFetchingEnvironment and queues a key, so lookups from many rows can be
 * batched. The group and user loaders are keyed by Long id under keys taken from the graph
 * singletons. The audit-user loaders are keyed by user name under the fixed key "usersByName", so
 * every one of these loaders must be registered for the request before these fields resolve.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.graphql.graph.jdbc.group.GroupGraph;
import jaltenix.core.security.graphql.graph.jdbc.user.UserGraph;

import graphql.schema.DataFetchingEnvironment;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class FlxUserGroupDataObject extends FlexDataObject {
   
	private static final long serialVersionUID = 5292251857919008086L;

	// Columns
      private Long           mUserId; 
      private Long           mGroupId; 
      private Timestamp      mCreatedOn; 
      private String         mCreatedBy;
      private Timestamp      mUpdatedOn;
      private String         mUpdatedBy;
      private Integer        mVersionNumber;

   
   public Long getUserId() {
      return mUserId;
   }
   
   public void setUserId(Long pUserId) {
      mUserId = pUserId;
   }
   
   public Long getGroupId() {
      return mGroupId;
   }
   
   public void setGroupId(Long pGroupId) {
      mGroupId = pGroupId;
   }
   
   
   /**
    * Marked read-only for the OpenAPI schema, so the creation time appears in output models but is
    * not offered as client input; the public setter still lets server code assign it.
    */
   @Schema(accessMode = Schema.AccessMode.READ_ONLY)
   public Timestamp getCreatedOn() {
   
      return mCreatedOn;
   }
   
   public void setCreatedOn(Timestamp pCreatedOn) {
      mCreatedOn = pCreatedOn;
   }
   
   @Schema(accessMode = Schema.AccessMode.READ_ONLY)
   public String getCreatedBy() {
   
      return mCreatedBy;
   }
   
   public void setCreatedBy(String pCreatedBy) {
      mCreatedBy = pCreatedBy;
   }
   
   @Schema(accessMode = Schema.AccessMode.READ_ONLY)
   public Timestamp getUpdatedOn() {

      return mUpdatedOn;
   }

   public void setUpdatedOn(Timestamp pUpdatedOn) {
      mUpdatedOn = pUpdatedOn;
   }
   
   @Schema(accessMode = Schema.AccessMode.READ_ONLY)
   public String getUpdatedBy() {

      return mUpdatedBy;
   }

   public void setUpdatedBy(String pUpdatedBy) {
      mUpdatedBy = pUpdatedBy;
   }
   
   /**
    * Declared nullable in the GraphQL query type, so a null version number is returned as null
    * rather than raising a field error.
    */
   @GraphQueryFieldMeta(nullable = true)
   public Integer getVersionNumber() {
      
      return mVersionNumber;
   }
   
   public void setVersionNumber(Integer pVersionNumber) {
      
      mVersionNumber = pVersionNumber;
   }

   /**
    * Returns a future, not the group: the group id is queued on the group loader and the future
    * completes when that loader dispatches its batch. The environment is passed as the key
    * context, so the batch function can read request data for each key.
    */
   public CompletableFuture<FlxGroupDataObject> getGroup(DataFetchingEnvironment pEnvironment){
      DataLoader<Long, FlxGroupDataObject> loader = pEnvironment.getDataLoader(GroupGraph.singleton().getGraphKey());
      return loader.load(this.getGroupId(), pEnvironment);
   }

   public CompletableFuture<FlxUserDataObject> getUser(DataFetchingEnvironment pEnvironment){
      DataLoader<Long, FlxUserDataObject> loader = pEnvironment.getDataLoader(UserGraph.singleton().getGraphKey());
      return loader.load(this.getUserId(), pEnvironment);
   }

   /**
    * Keyed by the user name held in mCreatedBy rather than by an id, so it goes through the
    * name-keyed loader; getUpdatedByUser uses the same loader with mUpdatedBy.
    */
   public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment pEnvironment) {
      DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
      return loader.load(this.getCreatedBy(), pEnvironment);
   }

   public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment pEnvironment) {
      DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
      return loader.load(this.getUpdatedBy(), pEnvironment);
   }

}
