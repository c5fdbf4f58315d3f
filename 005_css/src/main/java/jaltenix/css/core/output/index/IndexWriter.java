/*
 * Builds and writes a table of contents for output documents. An IDocEagerIndex document gets a
 * full index, built from the processor input, at the START or END position it reports. An
 * IDocDeferredIndex document gets only a marker there; addProcessGroup and addStep record which
 * document each group and step went to, and onFinalized writes an index linking into those
 * documents. The entry list is built once, handed to instrumentation for changes, and cached, so
 * every later document receives that same list.
 */
package jaltenix.css.core.output.index;

import jaltenix.css.core.instrumentation.InstrumentationHandler;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.document.interfaces.IPresentationalDoc;
import jaltenix.css.core.output.document.link.ProcessGroupLink;
import jaltenix.css.core.output.document.link.ProcessGroupStepLink;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

public class IndexWriter {

    private static final FlexLogger LOG = FlexLogger.getLogger(IndexWriter.class.getName());

    private final InstrumentationHandler<IOutputInstrumentation> mInstrumentationHandler;
    private List<IndexEntry> mIndexEntries; // cached entries, built lazily on first use
    /**
     * Maps each process group, in first-seen order, to its steps, each paired with the deferred
     * document it was written to.
     */
    private final Map<ProcessGroup, List<Pair<IDocDeferredIndex, ProcessGroupStep>>> mDeferredIndexItems = new LinkedHashMap<>();
    /**
     * Holds the (group name, step name) pairs already indexed, used to mark later occurrences of a
     * step as continued.
     */
    private final HashSet<Pair<String, String>> mSeenSteps = new HashSet<>();
    /**
     * Holds the deferred document registered for each group. put overwrites, so the latest
     * registration wins.
     */
    private final Map<ProcessGroup, IDocDeferredIndex> mProcessGroupLookup = new HashMap<>();

    public IndexWriter(InstrumentationHandler<IOutputInstrumentation> pHandler) {
        mInstrumentationHandler = pHandler;
    }

    public void onIndexStart(IDocIndex pDocument, ModuleStepProcessorInput pInput) {
        if (pDocument.getIndexPosition() == IDocIndex.IndexPosition.START) {
            writeIndexSection(pDocument, pInput);
        }
    }

    public void onIndexEnd(IDocIndex pDocument, ModuleStepProcessorInput pInput) {
        if (pDocument.getIndexPosition() == IDocIndex.IndexPosition.END) {
            writeIndexSection(pDocument, pInput);
        }
    }

    public void onFinalized(IDocIndex pDocument) {
        // Only deferred documents write their index at finalization, since they have only a marker
        // in place until then.
        if (pDocument instanceof IDocDeferredIndex deferredIndex) {
            deferredIndex.writeIndex(getIndexInput(this::toDeferredIndexInput));
        }
    }

    public void addProcessGroup(IDocIndex pDocument, ProcessGroup pProcessGroup) {
        if (pDocument instanceof IDocDeferredIndex deferredIndex) {
            // putIfAbsent keeps any steps already recorded if the same group is registered again.
            mDeferredIndexItems.putIfAbsent(pProcessGroup, new ArrayList<>());
            mProcessGroupLookup.put(pProcessGroup, deferredIndex);
        }
    }

    public void addStep(IDocIndex pDocument, ProcessGroupStep pStep) {
        if (pDocument instanceof IDocDeferredIndex deferredIndex) {
            // Creates the group's entry if a step arrives before its group. Such a group has no
            // lookup document, so its link's external reference ends up null.
            mDeferredIndexItems.computeIfAbsent(pStep.getProcessGroup(), k -> new ArrayList<>()).add(Pair.of(deferredIndex, pStep));
        }
    }

    private void writeIndexSection(IDocIndex pDocument, ModuleStepProcessorInput pInput) {
        // The bold, extra-large "Contents" heading is only written to presentational documents.
        if (pDocument instanceof IPresentationalDoc outputDoc) {
            outputDoc.writeText(new TextValue("Contents", TextStyle.builder().withBold(true).withFontSize(TextStyle.TextFontSize.XL).build()));
        }

        // The deferred check comes first, so a document implementing both interfaces gets only the
        // marker here.
        if (pDocument instanceof IDocDeferredIndex deferredIndex) {
            deferredIndex.writeIndexMarker();
        } else if (pDocument instanceof IDocEagerIndex eagerIndex) {
            eagerIndex.writeIndex(getIndexInput(() -> toEagerIndexInput(pInput)));
        }
    }

    private List<IndexEntry> getIndexInput(Supplier<List<IndexEntry>> pInput) {
        // Only the first call's supplier is ever used, and later suppliers are ignored. If an
        // eager document triggers the build first, deferred documents later receive the eager
        // entries.
        if (mIndexEntries == null) {
            // Copied into an ArrayList because Stream.toList returns an unmodifiable list and
            // instrumentation may edit the entries.
            List<IndexEntry> entries = new ArrayList<>(pInput.get());
            mInstrumentationHandler.notify(inst -> inst.modifyDocIndex(entries));
            mIndexEntries = entries;
        }
        return mIndexEntries;
    }

    private List<IndexEntry> toEagerIndexInput(ModuleStepProcessorInput pInput) {
        final String methodName = "toEagerIndexInput";
        LOG.logFinestEntering(methodName, pInput);
        // Creates one bold entry per process group, linked by group name, with one child per step.
        // No document is passed for the steps, so they never get the continued suffix.
        List<IndexEntry> entries = new ArrayList<>(pInput.getProcessGroups().stream().map(
                pg -> {
                    var entry = new IndexEntry(new TextValue(pg.getName(), TextStyle.builder().withBold(true).build(), new ProcessGroupLink(pg)));
                    pg.getProcessGroupSteps().forEach(s -> entry.addChildEntry(toIndexEntry(s, null)));
                    return entry;
                }
        ).toList());
        LOG.logFinestExiting(methodName, entries);
        return entries;
    }

    private List<IndexEntry> toDeferredIndexInput() {
        final String methodName = "toDeferredIndexInput";
        LOG.logFinestEntering(methodName);

        List<IndexEntry> entries = mDeferredIndexItems.entrySet().stream()
                                        .map(
                                                pg -> {
                                                    var link = new ProcessGroupLink(pg.getKey());
                                                    // The cast assumes deferred documents are also
                                                    // IOutputDocument. A group with no registered
                                                    // document gets a null external reference.
                                                    link.setExternalReference((IOutputDocument) mProcessGroupLookup.get(pg.getKey()));

                                                    var indexEntry = new IndexEntry(
                                                        new TextValue(pg.getKey().getName(),
                                                                      TextStyle.builder().withBold(true).build(),
                                                                      link)
                                                    );
                                                    // Steps appear in the order addStep was called, each
                                                    // linked to the document it was written to.
                                                    pg.getValue().forEach(step -> indexEntry.addChildEntry(toIndexEntry(step.getRight(), step.getLeft())));
                                                    return indexEntry;
                                                }
                                        ).toList();
        LOG.logFinestExiting(methodName, entries);
        return entries;
    }

    private IndexEntry toIndexEntry(ProcessGroupStep pStep, @Nullable IDocDeferredIndex pDocument) {
        String title = pStep.getModuleStep().getName();
        var splitTitleLookup = Pair.of(pStep.getProcessGroup().getName(), title);

        // deals with split steps
        if (mSeenSteps.contains(splitTitleLookup) && pDocument != null) {
            title = String.format("%s (...continued)", title);
        }
        // Recorded on every call, including eager builds, so any later deferred lookup sees these
        // pairs as already seen.
        mSeenSteps.add(splitTitleLookup);

        var link = new ProcessGroupStepLink(pStep);
        link.setExternalReference((IOutputDocument) pDocument);

        return new IndexEntry(new TextValue(title, TextStyle.builder().build(), link));
    }

}
