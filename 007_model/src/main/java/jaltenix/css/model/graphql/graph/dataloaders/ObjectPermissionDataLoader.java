/*
 * Loads the current user's permissions for objects identified by an object type and id pair. A
 * batch of such keys is split by object type, and each type's ids are sent in one
 * CurrentUserPermissionAPI call. The responses are combined and matched back through their
 * type-and-id key. A static helper can then add permissions to a pending response when the current
 * user, read from FlexContext, owns the object.
 */
package jaltenix.css.model.graphql.graph.dataloaders;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.css.model.api.CurrentUserPermissionAPI;
import jaltenix.css.model.pojo.ObjectPermissionResponse;
import jaltenix.css.model.pojo.ObjectTypeIdKey;
import jaltenix.css.model.security.CSSSecurityActionType;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.ff.common.core.context.FlexContext;

import graphql.schema.DataFetchingEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/**
 * Retrieves the current user's permissions on objects, grouped by object type
 */
public class ObjectPermissionDataLoader extends FlexGraphQLDataLoader<ObjectPermissionResponse, ObjectTypeIdKey> {

  public static final String LOADER_KEY = "objectPermissions";

  @Override
  protected ObjectPermissionResponse getDefaultObject(ObjectTypeIdKey pKey) {
    return new ObjectPermissionResponse(pKey);
  }

  @Override
  public String getKey() {
    return LOADER_KEY;
  }

  @Override
  protected List<ObjectPermissionResponse> getIN(List<ObjectTypeIdKey> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
    List<ObjectPermissionResponse> response = new ArrayList<>();
    // Distinct types keep their first-seen order, giving one API call per type. For keys (A,1),
    // (B,2), (A,3) the types are [A, B]; A is queried with ids [1, 3] and B with [2].
    List<CSSSecurityObjectType> objectTypes = pKeys.stream().map(ObjectTypeIdKey::getObjectType).distinct().collect(Collectors.toList());
    for (CSSSecurityObjectType objectType : objectTypes) {
      List<Long> ids = pKeys.stream()
          .filter(key -> objectType.equals(key.getObjectType()))
          .map(ObjectTypeIdKey::getId).collect(Collectors.toList());
      response.addAll(new CurrentUserPermissionAPI().getObjectPermissionsIN(objectType, ids));
    }
    return response;
  }

  @Override
  public ObjectTypeIdKey getPrimaryKey(ObjectPermissionResponse pItem) {
    return pItem.getId();
  }

  /**
   * Helper function that adds the given permissions when the current user is the owner of the object
   */
  public static CompletableFuture<ObjectPermissionResponse> ensureOwnerPermissions(
      CompletableFuture<ObjectPermissionResponse> pFuture,
      Long pOwnerId, List<CSSSecurityActionType> pPermissions) {

    // The user id is read when the helper is called, not when the future completes, so the
    // caller's context is the one checked.
    Long userId = FlexContext.singleton().getUserProfile().getUserInternalId();
    return pFuture.thenApply((ObjectPermissionResponse permissionObj) -> {

      // If current user is the owner then add the given permissions
      if (pOwnerId.equals(userId)) {
        List<CSSSecurityActionType> permissions = permissionObj.getPermissions();
        pPermissions.forEach(perm -> {
          // Each given permission is added at most once, directly into the response's own list.
          // Existing [P] plus given [P, Q] becomes [P, Q].
          if (!permissions.contains(perm)) {
            permissions.add(perm);
          }
        });
      }
      // A non-owner gets the response back unchanged; in both cases the same object is passed on.
      return permissionObj;
    });
  }

}
