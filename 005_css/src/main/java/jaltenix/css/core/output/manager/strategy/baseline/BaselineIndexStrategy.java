/*
 * Writes the header of a baseline document when the strategy is initialized: a RUN_DETAIL node,
 * one ENTITY_TYPE node per entity type, and one INCLUDED_STEP node, in that order. No records are
 * written; onWriteProcessGroupStep reports zero for each environment. Some values are read from
 * the first process group, its first step and the first data source, so the input needs at least
 * one of each.
 */
package jaltenix.css.core.output.manager.strategy.baseline;

import jaltenix.css.core.CoreConstants;
import jaltenix.css.core.output.document.input.DataNode;
import jaltenix.css.core.output.document.input.DataNode.INodeValue;
import jaltenix.css.core.output.document.input.DataNode.ListNodeValue;
import jaltenix.css.core.output.document.input.DataNode.ObjectNodeValue;
import jaltenix.css.core.output.document.input.DataNode.TextNodeValue;
import jaltenix.css.core.output.document.interfaces.IStructuralDoc;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.util.CoreUtils;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaselineIndexStrategy extends OutputStrategy<IStructuralDoc> {
    
    private static final FlexLogger LOG = FlexLogger.getLogger(BaselineIndexStrategy.class.getName());


    public BaselineIndexStrategy() {
        super();
    }
    
    public BaselineIndexStrategy(
            final List<? extends IOutputInstrumentation> pInstrumentation) {
        super(pInstrumentation);
    }
    
    @Override
    protected void onInitialize(
            final ModuleStepProcessorInput pInput) {

        super.onInitialize(pInput);
        
        writeRunDetails(pInput);
        
        writeEntityDetails(pInput);
        
        writeStepDetails(pInput);
    }

    private void writeEntityDetails(
            final ModuleStepProcessorInput pInput) {
        String methodName = "writeEntityDetails";
        LOG.logFineEntering(methodName, pInput);
        
        // Each type becomes one ENTITY_TYPE node holding TYPE_NAME and an ENTITY list with one
        // ENTITY_NAME object per name.
        Map<String, LinkedHashSet<String>> entitiesByType = getInputEntitiesByType(pInput);

        entitiesByType.forEach((type, entities) -> {
            ObjectNodeValue entityTypeObj = new ObjectNodeValue();
            entityTypeObj.put("TYPE_NAME", new TextNodeValue(type));
            entityTypeObj.put(
                    "ENTITY", 
                    new ListNodeValue(
                        entities.stream()
                            .map(e -> new ObjectNodeValue()
                                .with(
                                    "ENTITY_NAME", 
                                    new TextNodeValue(e)))
                            .toList()));
            
            getOutputDocument().writeNode(
                new DataNode().with("ENTITY_TYPE", entityTypeObj));
        });

        LOG.logFineExiting(methodName);
    }

    /**
     * Groups entity names by entity type, and takes each group's type from its first step.
     * LinkedHashMap and LinkedHashSet keep first-seen order and drop repeated names. For example,
     * two groups of type T with entities [A, B] and [B, C] give T -> [A, B, C].
     */
    private Map<String, LinkedHashSet<String>> getInputEntitiesByType(
            final ModuleStepProcessorInput pInput) {
        
        Map<String, LinkedHashSet<String>> entitiesByType = new LinkedHashMap<>();
        
        pInput.getProcessGroups().forEach(pg -> {
            List<ModuleEntity> e = pg.getEntities();
            
            if(FlexCommonUtils.isEmpty(pg.getProcessGroupSteps())
                    || FlexCommonUtils.isEmpty(e)
                    || e.get(0).isDefaultEntity()) {
                // A group with no steps, with no entities, or whose first entity is the default
                // one is skipped. The return leaves only this lambda, so the loop moves on to the
                // next group.
                return;
            }
            
            String entityType = pg.getProcessGroupSteps().get(0)
                .getModuleStep().getEntityTypeObject().getName();
            
            Set<String> typeEntities = entitiesByType.computeIfAbsent(
                    entityType,
                    k -> new LinkedHashSet<>());
            
            typeEntities.addAll(e.stream().map(ModuleEntity::getName).toList());
            
        });
        
        return entitiesByType;
    }

    private void writeRunDetails(
            final ModuleStepProcessorInput pInput) {
        
        String methodName = "writeRunDetails";
        LOG.logFineEntering(methodName, pInput);

        // The time is taken once so that BASELINE_NAME and START_DATE carry the same instant.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        
        ObjectNodeValue runDetails = new ObjectNodeValue();
        
        runDetails.put("RUN_TYPE",
                new TextNodeValue(pInput.getRunType()));

        runDetails.put("BASELINE_NAME",
            new TextNodeValue(getBaselineName(now, pInput)));

        runDetails.put("CSS_VERSION",
            new TextNodeValue(CoreConstants.VERSION));

        // Only the first data source names the environment; an empty list would throw
        // IndexOutOfBoundsException.
        runDetails.put("ENVIRONMENT_NAME",
            new TextNodeValue(pInput.getDataSources().get(0).getName()));
        
        runDetails.put("START_DATE",
            new TextNodeValue(now.toLocalDateTime()));

        WriteLegendInput lInput = new WriteLegendInput();
        
        // Each instrumentation may add to the legend input before its run options are read below.
        getInstrumentationHandler().notify(i -> i.modifyDocLegend(lInput));

        // Every run-option field is copied into the run details, with its key converted by
        // CoreUtils.toUpperSnakeCase.
        lInput.getRunOptionsGroup().getFields()
            .forEach((k, v) -> runDetails.put(
                    CoreUtils.toUpperSnakeCase(k), 
                    new TextNodeValue(v.getTextValue())));
        
        runDetails.put("IS_BASELINE", 
            new TextNodeValue(true));
        
        getOutputDocument().writeNode(
            new DataNode().with("RUN_DETAIL", new ObjectNodeValue(runDetails)));
        
        LOG.logFineExiting(methodName);
    }

    private void writeStepDetails(
            final ModuleStepProcessorInput pInput) {
        String methodName = "writeStepDetails";
        LOG.logFineEntering(methodName, pInput);

        // Steps from all groups are flattened into a single STEP list, ordered by group and then
        // by step within each group.
        getOutputDocument().writeNode(new DataNode().with(
            "INCLUDED_STEP", new ObjectNodeValue().with(
                "STEP", new ListNodeValue(
                    pInput.getProcessGroups().stream()
                        .flatMap(pg -> pg.getProcessGroupSteps().stream())
                        .map(this::toStepNodeObject)
                        .toList()))));

        LOG.logFineExiting(methodName);
    }

    private INodeValue toStepNodeObject(
            final ProcessGroupStep pProcessGroupStep) {
        
        ObjectNodeValue stepDetails = new ObjectNodeValue();
        
        // MODULE_NAME and CORE_MODULE_NAME are both filled from getBaseModule.
        stepDetails.put("MODULE_NAME", 
            new TextNodeValue(pProcessGroupStep.getModuleStep().getBaseModule()));

        stepDetails.put("STEP_NAME", 
            new TextNodeValue(pProcessGroupStep.getModuleStep().getCode()));
        
        stepDetails.put("STEP_TITLE", 
            new TextNodeValue(pProcessGroupStep.getModuleStep().getName()));
        
        stepDetails.put("CORE_MODULE_NAME", 
            new TextNodeValue(pProcessGroupStep.getModuleStep().getBaseModule()));
        
        stepDetails.put("CORE_MODULE_STEP_NAME",
            new TextNodeValue(pProcessGroupStep.getModuleStep().getBaseTopLevelStep()));
        
        return new ObjectNodeValue(stepDetails);
    }


    @Override
    public List<OutputStepWriteResult> onWriteProcessGroupStep(
            final ProcessGroupStep pProcessGroupStep, 
            final List<OutputStepData> pEnvironmentData) {
        
        // This document carries only header data, so every environment is reported with zero
        // records written.
        return pEnvironmentData.stream()
            .map(ed -> new OutputStepWriteResult(ed, 0))
            .toList();
    }
    
    /**
     * For base module M and data source D this returns "M XML Baseline 'D' " followed by the start
     * time in LocalDateTime text form. The method is protected, so subclasses can override it.
     */
    protected String getBaselineName(
            final Timestamp pStartDate, 
            final ModuleStepProcessorInput pInput) {
        
        // Only the first step of the first group supplies the module; the other groups do not
        // affect the name.
        String stepName = pInput.getProcessGroups().get(0)
            .getProcessGroupSteps().get(0)
            .getModuleStep().getBaseModule();
        
        return String.format("%s XML Baseline '%s' %s",
            stepName,
            pInput.getDataSources().get(0).getName(),
            pStartDate.toLocalDateTime());
    }
    
}
