package jaltenix.css.core.metadata;

import jaltenix.css.core.metadata.pojo.CSSModule;
import jaltenix.css.core.metadata.pojo.ModuleGroup;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * For iterating a ModuleGroup object passed to the metadata.
 */
public class ModulesIterator {
    /**
     * The top level module group (contains a group of modules(Files hooked into the metadata for running the analysis))
     */
    private final ModuleGroup mModuleGroups;
    /**
     * Collects the future from every action in one walk so they can all run together before onEach
     * waits.
     */
    private final List<CompletableFuture<Void>> mProcesses = new ArrayList<>();

    public ModulesIterator(ModuleGroup pModuleGroup) {
        mModuleGroups = pModuleGroup;
    }

    /**
     * The action must return a non-null future, because allOf rejects null elements. onEach blocks
     * until every module's future is done, and join rethrows a failure wrapped in
     * CompletionException.
     */
    public void onEach(Function<? super CSSModule, CompletableFuture<Void>> action) {
        iterateSubGroups(mModuleGroups, action);
        /* Wait for all collected processes to complete */
        CompletableFuture<Void> processesComplete = CompletableFuture.allOf(mProcesses.toArray(new CompletableFuture[0]));
        processesComplete.join();
        mProcesses.clear();
    }

    /**
     * The walk is depth first: a group's subgroups are visited before its own modules. Null or
     * empty lists are skipped.
     */
    private void iterateSubGroups(final ModuleGroup pModuleGroups, Function<? super CSSModule, CompletableFuture<Void>> action) {
        if (FlexCommonUtils.isNotEmpty(pModuleGroups.getSubModuleGroups())) {
            for (ModuleGroup subGroup : pModuleGroups.getSubModuleGroups()) {
                iterateSubGroups(subGroup, action);
            }
        }
        if(FlexCommonUtils.isNotEmpty(pModuleGroups.getModules())) {
            for (CSSModule module : pModuleGroups.getModules()) {
                mProcesses.add(action.apply(module));
            }
        }
    }
}
