/*
 * Writes each process group step's data records into a structural document, one node per record.
 * Steps of a non-default entity are wrapped in ENTITY markers. writeStep picks the wrapped or the
 * plain path for each OutputStepData, and writeStepData writes a total-count node followed by the
 * converted records, then returns how many it wrote. mCurrentEntityName is set only while a
 * wrapper is open, so onRequestNewDocument can split an open entity across two files.
 */
package jaltenix.css.core.output.manager.strategy.baseline;

import jaltenix.css.core.output.document.input.DataNode;
import jaltenix.css.core.output.document.input.DataNode.ListNodeValue;
import jaltenix.css.core.output.document.input.DataNode.ObjectNodeValue;
import jaltenix.css.core.output.document.input.DataNode.TextNodeValue;
import jaltenix.css.core.output.document.interfaces.IStructuralDoc;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.output.manager.strategy.report.DataRecordDisplayFormatter;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class BaselineDataStrategy extends OutputStrategy<IStructuralDoc> {

    private static final FlexLogger LOG = FlexLogger.getLogger(BaselineDataStrategy.class.getName());
    
    /**
     * When true, every record is run through DataRecordDisplayFormatter before it is written. Only
     * the three-argument constructor can set it.
     */
    private boolean mFormatDates = false;

    /**
     * This is non-null only between writeEntityOpen and writeEntityClose in writeEntityWrapper. A
     * document switch reads it to decide whether an ENTITY element must be split.
     */
    private String mCurrentEntityName;
    
    public BaselineDataStrategy() {
        super();
    }
    
    public BaselineDataStrategy(
            final List<? extends IOutputInstrumentation> pInstrumentation) {
        super(pInstrumentation);
    }
    
    public BaselineDataStrategy(
            final List<? extends IOutputInstrumentation> pInstrumentation, 
            final boolean pFormatDates) {
        
        super(pInstrumentation);
        
        mFormatDates = pFormatDates;
    }
    
    @Override
    public List<OutputStepWriteResult> onWriteProcessGroupStep(
            final ProcessGroupStep pProcessGroupStep, 
            final List<OutputStepData> pEnvironmentData) {
        String methodName = "onWriteProcessGroupStep";
        LOG.logFineEntering(methodName, pProcessGroupStep, pEnvironmentData);
        
        List<OutputStepWriteResult> recordsWritten = writeStep(pEnvironmentData);

        LOG.logFineExiting(methodName);
        
        return recordsWritten;
    }

    @Override
    public void onEmptyProcessGroupStep(
            final ProcessGroupStep pProcessGroupStep,
            final List<OutputStepData> pNodeData) {        
        // Even an empty step is written, so the output still gets its TOTAL_RECORD_COUNT node and
        // any ENTITY markers. The per-environment results are dropped here.
        super.onEmptyProcessGroupStep(pProcessGroupStep, pNodeData);
        
        writeStep(pNodeData);
    }    

    private List<OutputStepWriteResult> writeStep(
            final List<OutputStepData> pData) {
        
        return pData.stream()
            .map(outputData -> {

                int count = 0;
                
                if(outputData.getEntity() != null
                        && !outputData.getEntity().isDefaultEntity()) {
                    // Writing is passed in as a supplier so the wrapper can emit the opening
                    // marker before any records and the closing marker after all of them.
                    count = writeEntityWrapper(
                        outputData, 
                        () -> writeStepData(outputData));
                } else {
                    count = writeStepData(outputData);
                }

                return new OutputStepWriteResult(outputData, count);
            })
            .toList();
    }
    
    @Override
    protected Stream<DataRecord> requestDataRecordsForWrite(
            final OutputStepData pData) {
        
        Stream<DataRecord> recordStream = super.requestDataRecordsForWrite(pData);
        
        if(mFormatDates) {
            // The map is lazy, so formatting runs on each record only as writeStepData consumes
            // the stream. The record itself is passed on after format() runs.
            recordStream = recordStream.map(r -> {
                new DataRecordDisplayFormatter(
                    r, 
                    getOutputConfiguration(),
                    pData.getDataSource()).format();
                return r;
            });
        }

       return recordStream;
    }

    private int writeEntityWrapper(
            final OutputStepData pOutputData, final Supplier<Integer> pDataWriter) {

        ModuleEntity entity = pOutputData.getEntity();
        
        // The name is set before opening so that a rollover during pDataWriter.get() can reopen
        // the entity under the same name. It is cleared afterwards so that later rollovers add no
        // markers.
        mCurrentEntityName = entity.getName();
        
        writeEntityOpen(mCurrentEntityName, getOutputDocument());
        
        int recordsWritten = pDataWriter.get();

        writeEntityClose(getOutputDocument());
        
        mCurrentEntityName = null;
        
        return recordsWritten;
    }

    private void writeEntityOpen(
            final String pEntityName, final IStructuralDoc pOutputDoc) {
        pOutputDoc.writeText("<ENTITY>");
        pOutputDoc.writeNode(new DataNode().with(
            "ENTITY_NAME", new TextNodeValue(pEntityName)));
    }
    
    private void writeEntityClose(final IStructuralDoc pOutputDoc) {
        pOutputDoc.writeText("</ENTITY>");
    }


    private int writeStepData(
            final OutputStepData firstEnv) {
        
        // An AtomicInteger is used because the forEach lambda cannot change a local int.
        AtomicInteger recordCount = new AtomicInteger(0);
        
        Stream<DataRecord> dataRecords = requestDataRecordsForWrite(firstEnv);
        
        // The count node comes before the records. Its value is taken from getTotalRecordCount,
        // not from the records counted below.
        getOutputDocument().writeNode(new DataNode()
                .with("TOTAL_RECORD_COUNT", new TextNodeValue(firstEnv.getTotalRecordCount())));
        
        String stepCode = firstEnv.getStep().getCode();            

        // Each record becomes a node keyed by the step code, so a step coded S yields one S node
        // per record.
        dataRecords
            .map(r -> new DataNode().with(stepCode, toOutputRecord(r)))                
            .forEach(n -> {
                recordCount.getAndIncrement();
                getOutputDocument().writeNode(n);
            });            

        return recordCount.get();
    }


    /**
     * Converts a record recursively: each field becomes a text entry under its name, and each
     * group of child records becomes a list under the child step's code. For example, a record
     * with field ID and two children under step code C becomes {ID: text, C: [child1, child2]}.
     */
    private ObjectNodeValue toOutputRecord(final DataRecord pRecord) {
        ObjectNodeValue node = new ObjectNodeValue();
        
        pRecord.getRecordFields().forEach(f -> 
            node.put(f.name(), new TextNodeValue(f.getStringValue())));
        
        pRecord.getChildRecords().forEach((s, r) ->             
            node.put(s.getCode(), 
                new ListNodeValue(
                    r.stream().map(this::toOutputRecord).toList())));
        
        return node;
    }

    @Override
    public void onRequestNewDocument(
            final IStructuralDoc pCurrentDoc,
            final IStructuralDoc pNextDoc) {

        super.onRequestNewDocument(pCurrentDoc, pNextDoc);
        
        // The entity is closed first so that the DOCUMENT_CONTINUE link falls outside the ENTITY
        // element. The reopen follows PREVIOUS_DOCUMENT, so the records that follow land inside an
        // ENTITY again.
        if(mCurrentEntityName != null) {
            writeEntityClose(pCurrentDoc);
        }
        
        pCurrentDoc.writeNode(new DataNode()
                .with("DOCUMENT_CONTINUE", 
                    new TextNodeValue(pNextDoc.getFile().getName())));

        pNextDoc.writeNode(new DataNode()
                .with("PREVIOUS_DOCUMENT", 
                    new TextNodeValue(pCurrentDoc.getFile().getName())));
        
        if(mCurrentEntityName != null) {
            writeEntityOpen(mCurrentEntityName, pNextDoc);
        }
    }
}
