package jaltenix.core.dataaccess.graphql;

import jaltenix.core.dataaccess.utils.FlexCoreContext;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.context.NamedContext;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;

import org.apache.shiro.subject.Subject;

/**
 * Per-execution state handed to data fetchers and batch loaders; the session and call ids and the
 * internal flag are copied once at construction.
 */
public class FlexGraphQLContext {
  private final FlexUserProfile mUserProfile;

  private final Subject mSubject;

  private String mInternalSessionId = null;

  private String mCallContextId = null;

  private boolean mInternalExecution = false;

  /**
   * Creates a context object for graphql processing.  This object will
   * be passed into the data-fetching and mutating methods of graphql graphs.
   *
   * @param pUserProfile the current user performing a graphql transaction
   * @param pSubject the security subject of the current user, or null
   */
  public FlexGraphQLContext(FlexUserProfile pUserProfile, Subject pSubject) {
    mUserProfile = pUserProfile;
    mSubject = pSubject;

    // These values are read from the thread's foundation context when the object is built, so
    // later context changes are not seen.
    NamedContext flexContext = FlexContext.singleton().getFlexFoundationContext();
    mInternalSessionId = flexContext.getString("internalSessionId");
    mCallContextId = flexContext.getString("callContextId");

    mInternalExecution = FlexCoreContext.singleton().isInternalExecution();
  }

  /**
   * Gets the flexUser profile
   * @return the user profile
   */
  public FlexUserProfile getUserProfile() {
    return mUserProfile;
  }


  public Subject getSubject(){
    return mSubject;
  }


  public String getInternalSessionId() {
    return mInternalSessionId;
  }


  public String getCallContextId() {
    return mCallContextId;
  }


  public boolean isInternalExecution() {
    return mInternalExecution;
  }
}
