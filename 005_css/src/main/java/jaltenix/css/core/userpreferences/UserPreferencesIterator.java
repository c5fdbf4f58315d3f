/*
 * Visits every preference in a group tree, hands each one to an asynchronous action, and blocks
 * until all the returned futures finish. The walk is depth first and reaches a group's subgroups
 * before its own preferences. Futures collect in a list field shared across the walk and cleared
 * after each onEach, so two overlapping calls on one instance would share that list.
 */
package jaltenix.css.core.userpreferences;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public class UserPreferencesIterator {


	  private final UserPreferencesGroup mUserPreferences;
	  private final List<CompletableFuture<Void>> mProcesses = new ArrayList<>();

	public UserPreferencesIterator(UserPreferencesGroup pUserPreferences) {
		mUserPreferences = pUserPreferences;
	}

	public void onEach(Function<? super UserPreference, CompletableFuture<Void>> action) {
		iterateSubGroups(mUserPreferences, action);

		// allOf over an empty array completes at once, so a tree without preferences returns
		// immediately.
		final CompletableFuture<Void> processesComplete = CompletableFuture.allOf(mProcesses.toArray(new CompletableFuture<?>[0]));
		// If any future completed exceptionally, join throws CompletionException and the clear
		// below is not reached, so the old futures stay in the list for the next call.
		processesComplete.join();
		mProcesses.clear();
	}

	private void iterateSubGroups(UserPreferencesGroup pUserPreferences,
								  Function<? super UserPreference, CompletableFuture<Void>> action) {
		if (FlexCommonUtils.isNotEmpty(pUserPreferences.getSubGroupObjects())) {
			for (var subGroup : pUserPreferences.getSubGroupObjects()) {
				iterateSubGroups(subGroup, action);
			}
		}

		if (FlexCommonUtils.isNotEmpty(pUserPreferences.getPreferences())) {
			for (var preference : pUserPreferences.getPreferences()) {
				// Each action starts during the walk, so earlier actions may still be running
				// while later preferences are reached.
				mProcesses.add(action.apply(preference));
			}
		}
	}

}
