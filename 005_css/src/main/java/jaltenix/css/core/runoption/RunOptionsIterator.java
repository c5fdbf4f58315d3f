package jaltenix.css.core.runoption;

import jaltenix.css.core.metadata.pojo.RunOptionsGroup;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * An iterator for the {@linkplain RunOptionsGroup} class, which fetches all of the sub run option groups,
 * and then provides a consumer to handle the {@linkplain jaltenix.css.core.metadata.pojo.RunOption} instances.
 */
public class RunOptionsIterator
{
   /** The Run options to iterate */
   private final RunOptionsGroup mRunOptions;

   /** The processes involved in the run option. */
   private final List<CompletableFuture<Void>> mProcesses = new ArrayList<>();

   public RunOptionsIterator(final RunOptionsGroup pRunOptions)
   {
      mRunOptions = pRunOptions;
   }

   /**
    * Performs an action on every run option.
    *
    * @param pAction the action
    */
   public void onEach(final Function<? super jaltenix.css.core.metadata.pojo.RunOption, CompletableFuture<Void>> pAction)
   {
      iterateSubGroups(mRunOptions, pAction);

      // Every action future collected during the walk is combined here; an option whose action
      // fails makes the join throw.
      final CompletableFuture<Void> processesComplete = CompletableFuture.allOf(mProcesses.toArray(new CompletableFuture[0]));

      /* This guarantees that the operations are done */
      processesComplete.join();
      // Cleared after the join so the same iterator can run onEach again without waiting on or
      // repeating futures from the previous pass.
      mProcesses.clear();
   }

   /**
    * Iterates the sub run option groups, preforming the actions on each option.
    *
    * @param pRunOptions the parent run options group
    * @param pAction the action to take
    */
   private void iterateSubGroups(final RunOptionsGroup pRunOptions, final Function<? super jaltenix.css.core.metadata.pojo.RunOption, CompletableFuture<Void>> pAction)
   {
      // Sub groups are walked before this group's own options, so nested options are started
      // first; all actions begin before any is awaited.
      if (FlexCommonUtils.isNotEmpty(pRunOptions.getSubGroupObjects()))
      {
         for (final RunOptionsGroup subGroup : pRunOptions.getSubGroupObjects())
         {
            iterateSubGroups(subGroup, pAction);
         }
      }

      if (FlexCommonUtils.isNotEmpty(pRunOptions.getOptions()))
      {
         for (final jaltenix.css.core.metadata.pojo.RunOption option : pRunOptions.getOptions())
         {
            // Each action must return a non-null future, since allOf rejects null elements.
            mProcesses.add(pAction.apply(option));
         }
      }
   }
}
