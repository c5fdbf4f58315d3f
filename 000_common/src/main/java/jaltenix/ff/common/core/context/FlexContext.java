/*
 * Gives each thread its own user profile and named contexts behind one shared instance: a
 * ThreadLocal holds a RootContext, and each getter creates what is missing, so no getter returns
 * null. State stays with the thread until removeRootContext(); on pooled threads that call keeps
 * the next task from seeing the last one's profile and contexts.
 */
package jaltenix.ff.common.core.context;

import jaltenix.ff.common.core.userprofile.FlexUserProfile;

import java.util.HashMap;
import java.util.Map;

/**
 * Context of the current thread: the user profile and named contexts. Everything is created on
 * first use, so nothing returned is null; removeRootContext() clears the thread.
 */
public class FlexContext
{
  private static final FlexContext INSTANCE = new FlexContext();

  private static final String FLEX_FOUNDATION_CONTEXT = "jaltenix.ff.foundation";

  /**
   * withInitial builds a fresh RootContext on a thread's first get, including the first get after
   * remove().
   */
  private static final ThreadLocal<RootContext> ROOT = ThreadLocal.withInitial(RootContext::new);

  private FlexContext()
  {
  }

  public static FlexContext singleton()
  {
    return INSTANCE;
  }

  public FlexUserProfile getUserProfile()
  {
    RootContext root = ROOT.get();
    if (root.mUserProfile == null)
      root.mUserProfile = new FlexUserProfile();
    return root.mUserProfile;
  }

  public void setUserProfile(FlexUserProfile pUserProfile)
  {
    ROOT.get().mUserProfile = pUserProfile;
  }

  public NamedContext getContext(String pName)
  {
    return ROOT.get().mContexts.computeIfAbsent(pName, pKey -> new NamedContext());
  }

  public NamedContext getFlexFoundationContext()
  {
    return getContext(FLEX_FOUNDATION_CONTEXT);
  }

  public void removeRootContext()
  {
    ROOT.remove();
  }

  private static class RootContext
  {
    private FlexUserProfile mUserProfile;
    private final Map<String, NamedContext> mContexts = new HashMap<>();
  }
}
