package jaltenix.css.core.process.datafetching;

import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStepParameter;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Attaches the records of the sub step nodes to the records of their parent node. A sub step
 * record belongs to a parent record when its join key columns ({@code CSS_JOIN_KEY_<i>}, one per
 * parameter of the sub step) equal the parent's {@code parentFieldCode} fields. With recursive
 * parameters, whose join keys follow the parameters' ones, a sub step record whose key equals the
 * {@code parentFieldCode} fields of another record of the same parent becomes that record's child
 * instead. Child records that no parent matches are dropped.
 */
class ModuleStepChildMapper
{
  private static final FlexLogger LOG = FlexLogger.getLogger(ModuleStepChildMapper.class.getName());

  private final ModuleStepDataNode mRoot;
  private final ProcessGroupStep mProcessGroupStep;

  ModuleStepChildMapper(ModuleStepDataNode pRoot, ProcessGroupStep pProcessGroupStep)
  {
    mRoot = pRoot;
    mProcessGroupStep = pProcessGroupStep;
  }

  /**
   * Returns the root node's records with their child records attached
   */
  Stream<DataRecord> map()
  {
    LOG.logFinest("map", "Mapping child records of step {0}", mProcessGroupStep.getModuleStep().getCode());
    Stream<DataRecord> records = mRoot.getDataStore().getDataRecords();
    if(FlexCommonUtils.isEmpty(mRoot.getChildren()))
    {
      return records;
    }
    Map<ModuleStepDataNode, Map<String, List<DataRecord>>> childIndexes = indexChildren(mRoot);
    return records.map(record -> attachChildren(record, childIndexes));
  }

  private Map<ModuleStepDataNode, Map<String, List<DataRecord>>> indexChildren(ModuleStepDataNode pNode)
  {
    Map<ModuleStepDataNode, Map<String, List<DataRecord>>> indexes = new LinkedHashMap<>();
    for(ModuleStepDataNode child : pNode.getChildren())
    {
      indexes.put(child, indexNode(child));
    }
    return indexes;
  }

  /**
   * Groups the node's records (with their own children attached) by join key, arranging recursive
   * records within each group
   */
  private Map<String, List<DataRecord>> indexNode(ModuleStepDataNode pNode)
  {
    SubBaseModuleStep subStep = (SubBaseModuleStep) pNode.getFetchContext().getBaseModuleStep();
    List<DataRecord> records;
    try(Stream<DataRecord> stream = pNode.getDataStore().getDataRecords())
    {
      records = stream.toList();
    }
    if(FlexCommonUtils.isNotEmpty(pNode.getChildren()))
    {
      Map<ModuleStepDataNode, Map<String, List<DataRecord>>> childIndexes = indexChildren(pNode);
      records.forEach(record -> attachChildren(record, childIndexes));
    }

    List<SubBaseModuleStepParameter> parameters = getParameters(subStep);
    Map<String, List<DataRecord>> index = records.stream().collect(Collectors.groupingBy(
      record -> joinKey(record, 0, parameters.size()), LinkedHashMap::new, Collectors.toList()));
    if(FlexCommonUtils.isNotEmpty(subStep.getRecursiveParameters()))
    {
      index.replaceAll((key, group) -> arrangeRecursive(subStep, parameters.size(), group));
    }
    return index;
  }

  private List<DataRecord> arrangeRecursive(SubBaseModuleStep pSubStep, int pOffset, List<DataRecord> pGroup)
  {
    List<SubBaseModuleStepParameter> recursive = pSubStep.getRecursiveParameters();
    Map<String, DataRecord> byId = new HashMap<>();
    pGroup.forEach(record -> byId.putIfAbsent(parentKey(record, recursive), record));

    List<DataRecord> roots = new ArrayList<>();
    Map<DataRecord, Boolean> attached = new IdentityHashMap<>();
    for(DataRecord record : pGroup)
    {
      DataRecord parent = byId.get(joinKey(record, pOffset, recursive.size()));
      if(parent != null && parent != record)
      {
        parent.addChildRecord(pSubStep, record);
        attached.put(record, true);
      }
    }
    pGroup.stream().filter(record -> !attached.containsKey(record)).forEach(roots::add);
    return roots;
  }

  private DataRecord attachChildren(DataRecord pRecord, Map<ModuleStepDataNode, Map<String, List<DataRecord>>> pChildIndexes)
  {
    pChildIndexes.forEach((childNode, index) -> {
      SubBaseModuleStep subStep = (SubBaseModuleStep) childNode.getFetchContext().getBaseModuleStep();
      List<DataRecord> children = index.get(parentKey(pRecord, getParameters(subStep)));
      if(FlexCommonUtils.isNotEmpty(children))
      {
        pRecord.addChildRecords(subStep, children);
      }
    });
    return pRecord;
  }

  private static List<SubBaseModuleStepParameter> getParameters(SubBaseModuleStep pSubStep)
  {
    return FlexCommonUtils.isEmpty(pSubStep.getParameters()) ? List.of() : pSubStep.getParameters().get(0);
  }

  /**
   * Values of the join key columns pStart .. pStart + pCount - 1 of a sub step record
   */
  private static String joinKey(DataRecord pRecord, int pStart, int pCount)
  {
    List<String> values = new ArrayList<>();
    for(int i = 0; i < pCount; i++)
    {
      values.add(value(pRecord, new SubBaseModuleStepParameter().getChildJoinKey(pStart + i)));
    }
    return String.join("\u0000", values);
  }

  /**
   * Values of the parent fields the parameters refer to
   */
  private static String parentKey(DataRecord pRecord, List<SubBaseModuleStepParameter> pParameters)
  {
    return pParameters.stream().map(p -> value(pRecord, p.getParentFieldCode())).collect(Collectors.joining("\u0000"));
  }

  private static String value(DataRecord pRecord, String pFieldCode)
  {
    DataRecord.DataRecordField field = pRecord.getRecordField(pFieldCode);
    return field == null ? "" : Objects.toString(field.value(), "");
  }
}
