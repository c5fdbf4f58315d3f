/*
 * Serves module-step data from a directory of baseline XML files rather than from a live
 * connection. At construction it groups the directory's files under a three-part sequence key that
 * BaselineFilename derives from each file name. Both fetch methods rebuild that key from the
 * requested module step to find the files. getTotalCount reads one count element from a single
 * matching file. getData streams every matching file in name order, narrows rows to the requested
 * entity and the step filters, and turns each row map into a DataRecord tree; the files stay open
 * until the returned Stream is closed.
 */
package jaltenix.css.core.environment;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.filter.DataRecordFilter;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.util.BaselineFilename;
import jaltenix.css.core.util.XMLStreamer;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.lang3.tuple.Triple;

@SuppressWarnings("all")
public class CSSBaselineSource extends CSSDataSource
{

    private static final FlexLogger LOG = FlexLogger.getLogger(CSSBaselineSource.class.getName());

    /**
     * Files per sequence key, each list sorted by file name. The map is filled once in the
     * constructor, so later lookups never rescan the directory and files added afterwards are not
     * seen.
     */
    protected final Map<Triple<String, String, String>, List<File>> mDataFilesByModuleStep;

    public CSSBaselineSource(String pName, Map<String, Serializable> pProperties)
    {
        super(pName, pProperties);

        mDataFilesByModuleStep = initDataFiles(pProperties);
    }


    /**
     * Lists the directory named by the "__FILE_LOCATION" property and puts each file under the key
     * BaselineFilename derives from its name. Files for which no key comes back (null) are left
     * out. The property must be present, since its toString is called directly.
     */
    private Map<Triple<String, String, String>, List<File>> initDataFiles(Map<String, Serializable> pProperties)
    {
        String methodName = "initDataFiles";
        LOG.logFinestEntering(methodName, pProperties);

        Map<Triple<String, String, String>, List<File>> fileMap = new HashMap<>();

        File sourceDir = new File(pProperties.get("__FILE_LOCATION").toString());
        File[] files = FlexFileUtils.listFiles(sourceDir);

        for (File file : files)
        {
            Triple<String, String, String> key = new BaselineFilename(file.getName()).getSequenceKey();

            if (key != null)
            {
                fileMap.computeIfAbsent(key, k -> new ArrayList<>())
                        .add(file);
            }
        }

        // Sorting compares names as plain strings, so under one key "step_10.xml" comes before
        // "step_9.xml"; getData reads the files in this order.
        fileMap.values()
               .forEach(stepFileList -> stepFileList.sort(
                       Comparator.comparing(File::getName)
               ));

        LOG.logFinest(methodName, "Available baseline files include: {0}", fileMap);

        LOG.logFinestExiting(methodName);

        return fileMap;
    }

    /**
     * Returns 0 in several cases: there is no module step, no baseline files exist for its key, no
     * file ends in the expected name, or no count element is found for the entity. Unlike getData,
     * a step missing from the baseline is only logged here, not thrown.
     */
    @Override
    public Integer getTotalCount(ModuleStepFetchContext pFetchContext) throws EnvironmentConnectionException, EnvironmentFetchingException
    {
        String methodName = "getTotalCount";
        int totalRecordCount = 0;
        ModuleEntity entity = pFetchContext.getEntity();
        if (pFetchContext.getModuleStep() != null)
        {
            // The empty name lets BaselineFilename work from the module step alone. Its key must
            // equal the one initDataFiles derived from the file names, or the lookup below finds
            // nothing.
            BaselineFilename baselineFile = new BaselineFilename("", pFetchContext.getModuleStep());
            Triple<String, String, String> stepFilesKey = baselineFile.getSequenceKey();
            List<File> stepFiles = mDataFilesByModuleStep.get(stepFilesKey);

            if (FlexCommonUtils.isEmpty(stepFiles))
            {
                LOG.logInfo(methodName, "Step {0} is not part of baseline. skipping...", stepFilesKey);
            }
            else
            {

                // Only the file whose name ends in the step's base name plus ".xml" is read for
                // the count; other files under the same key are ignored here.
                String firstFileName = baselineFile.getName() + ".xml";
                LOG.logInfo(methodName, "Retrieving step data {0} from baseline", firstFileName);

                File stepFile = stepFiles.stream()
                                         .filter(f -> f.getName().endsWith(firstFileName))
                                         .findFirst()
                                         .orElse(null);
                if (stepFile != null)
                {
                    XMLInputFactory factory = XMLInputFactory.newInstance();
                    // Turns off resolution of external entities for this parser.
                    factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                    XMLStreamReader reader = null;
                    FileInputStream fis = null;
                    try
                    {
                        LOG.logInfo(methodName, "Retrieve total count from {0}",
                                stepFile.getName());


                        fis = new FileInputStream(stepFile);
                        reader = factory.createXMLStreamReader(fis, "UTF-8");

                        // For the default entity the flag starts true, so the first
                        // TOTAL_RECORD_COUNT counts. Otherwise it becomes true only after an
                        // ENTITY_NAME element whose text equals the entity's name, and every later
                        // ENTITY_NAME sets it again. Example: for entity "B" and the sequence
                        // ENTITY_NAME A, TOTAL_RECORD_COUNT 5, ENTITY_NAME B, TOTAL_RECORD_COUNT
                        // 7, the result is 7.
                        boolean inCorrectEntity = entity.isDefaultEntity();
                        while (reader.hasNext())
                        {
                            int event = reader.next();
                            if (event != XMLStreamReader.START_ELEMENT)
                            {
                                continue;
                            }
                            if (inCorrectEntity && "TOTAL_RECORD_COUNT".equals(reader.getLocalName()))
                            {
                                // Stops at the first matching count. Non-numeric text throws
                                // NumberFormatException, which the catch below rethrows unchecked.
                                totalRecordCount = Integer.parseInt(reader.getElementText());
                                break;
                            }
                            else if ("ENTITY_NAME".equals(reader.getLocalName()))
                            {
                                inCorrectEntity = entity.getName().equals(reader.getElementText());
                            }
                        }
                        LOG.logInfo(methodName, "Retrieved total count {0}", totalRecordCount);
                    }
                    catch (Exception pE)
                    {
                        // Any parse or I/O failure leaves as an unchecked RuntimeException rather
                        // than as one of the checked exceptions in the signature, so callers
                        // catching only those will not see it.
                        throw new RuntimeException(pE);
                    }
                    finally
                    {
                        if (reader != null)
                        {
                            try
                            {
                                reader.close();
                            }
                            catch (Exception e)
                            {
                                //DO NOTHING
                            }
                        }
                        // Closed on its own because closing an XMLStreamReader does not close the
                        // input source beneath it.
                        FlexCommonUtils.closeInputStream(fis);
                    }
                }
                else
                {
                    LOG.logWarning(methodName, "Baseline file not found for {0}",
                            stepFilesKey);
                }
            }
        }
        return totalRecordCount;
    }

    /**
     * When there is no module step, an empty stream is returned. A step with no baseline files
     * raises MissingBaselineStepException, which lets callers tell a missing step from an empty
     * one.
     */
    @Override
    public Stream<DataRecord> getData(ModuleStepFetchContext pFetchContext) throws EnvironmentConnectionException, EnvironmentFetchingException
    {

        String methodName = "getData";

        if (pFetchContext.getModuleStep() == null)
        {
            return Stream.of();
        }

        Triple<String, String, String> stepFilesKey = new BaselineFilename("", pFetchContext.getModuleStep()).getSequenceKey();

        List<File> stepFiles = mDataFilesByModuleStep.get(stepFilesKey);

        if (FlexCommonUtils.isEmpty(stepFiles))
        {
            LOG.logInfo(methodName, "Step {0} is not part of baseline. skipping...", stepFilesKey);
            throw new MissingBaselineStepException(pFetchContext.getModuleStep().getName());
        }
        else
        {
            LOG.logInfo(methodName, "Retrieving step data {0} from baseline", stepFilesKey);
        }


        // Every file of the step is opened here, before any record is read, so that the onClose
        // handler below has the full list. The caller must close the returned Stream, for example
        // with try-with-resources, or all these files stay open.
        List<InputStream> streams = stepFiles.stream()
                                             .map(this::getFileStream)
                                             .toList();

        Stream<DataRecord> responseStream = streams.stream()
                                                   .flatMap(stream ->
                                                   {
                                                       try
                                                       {
                                                           // Each file gets its own XMLStreamer, configured
                                                           // with the step's top-level step, and flatMap joins
                                                           // the files' records in list order.
                                                           XMLStreamer xmlStreamer = new XMLStreamer(pFetchContext.getModuleStep().getBaseTopLevelStep());

                                                           // For a non-default entity, the start predicate is
                                                           // true only for an ENTITY_NAME element whose text
                                                           // equals the entity's name. The stop predicate is
                                                           // true for any ENTITY_NAME element.
                                                           if (!pFetchContext.getEntity().isDefaultEntity())
                                                           {
                                                               xmlStreamer.withCanStart(reader ->
                                                               {
                                                                   if (reader.getLocalName().equals("ENTITY_NAME"))
                                                                   {
                                                                       String entityName = reader.getElementText();
                                                                       return entityName.equals(pFetchContext.getEntity().getName());
                                                                   }
                                                                   return false;
                                                               });
                                                               xmlStreamer.withCanStop(reader -> reader.getLocalName().equals("ENTITY_NAME"));
                                                           }

                                                           // Each row map becomes a DataRecord tree through
                                                           // toDataRecord, built against the fetch context's
                                                           // base module step.
                                                           Stream<DataRecord> records = xmlStreamer.processXmlStream(stream, row -> toDataRecord(row, pFetchContext.getBaseModuleStep()));

                                                           // Step filters are wrapped around each file's
                                                           // records only when the context carries at least one
                                                           // filter.
                                                           if (FlexCommonUtils.isNotEmpty(pFetchContext.getStepFilters().getStepFilters()))
                                                           {
                                                               records = new DataRecordFilter(records, pFetchContext.getStepFilters().getStepFilters()).apply();
                                                           }

                                                           return records;
                                                       }
                                                       catch (Exception pE)
                                                       {
                                                           throw new RuntimeException(pE);
                                                       }
                                                   });

        // Closing the returned stream closes the opened files in list order; an IOException is
        // swallowed.
        return responseStream.onClose(() ->
        {
            try
            {
                for (InputStream stream : streams)
                {
                    stream.close();
                }
            }
            catch (IOException e)
            {
                //DO NOTHING
            }
        });
    }

    /**
     * Wraps the checked FileNotFoundException in FlexRuntimeException so the method can serve as
     * the stream mapping function above, which cannot throw checked exceptions.
     */
    private InputStream getFileStream(File pFile)
    {
        try
        {
            return new FileInputStream(pFile);
        }
        catch (FileNotFoundException pE)
        {
            throw new FlexRuntimeException(pE);
        }
    }


    /**
     * Builds the record for one row. List values become child records of the sub-step whose code
     * equals the key, recursing with that sub-step, and every other value becomes a field.
     * Example: {ID="1", LINES=[{A="x"},{A="y"}]} with a sub-step coded "LINES" gives one field ID
     * and two LINES child records, each holding field A.
     */
    protected DataRecord toDataRecord(Map<String, Object> pData, BaseModuleStep pStep)
    {
        DataRecord record = new DataRecord(pStep);
        pData.forEach((key, value) ->
        {
            if (value instanceof List)
            {
                List<?> listValue = (List<?>) value;

                SubBaseModuleStep childStep = pStep.getSubSteps()
                                                   .stream()
                                                   .filter(ss -> ss.getCode().equals(key))
                                                   .findFirst()
                                                   .orElse(null);
                // A list under a key that matches no sub-step code is dropped without a log entry.
                // This return leaves only the current forEach entry, not the method.
                if (childStep == null)
                {
                    return;
                }

                record.addChildRecords(childStep, listValue.stream()
                                                           .map(c -> toDataRecord((Map<String, Object>) c, childStep))
                                                           .toList());
            }
            else
            {
                // Each non-list value must implement Serializable, or the cast throws
                // ClassCastException.
                record.addRecordField(key, (Serializable) value);
            }
        });

        return record;
    }


    /**
     * A String that FlexCommonUtils.isLong accepts is parsed, and a Long is used as is. Anything
     * else, such as "N/A" or an Integer, is logged and answered with -1. The status is null in
     * every case.
     */
    @Override
    public CSSDataSource.DateParseResponse getMillisecondsFromDateTimeField(DataRecord.DataRecordField pField)
    {
        String methodName = "getMillisecondsFromDateTimeField";

        if (pField.value() instanceof String strValue && FlexCommonUtils.isLong(strValue))
        {
            return new CSSDataSource.DateParseResponse(Long.parseLong(strValue), null);
        }
        else if (pField.value() instanceof Long lValue)
        {
            return new CSSDataSource.DateParseResponse(lValue, null);
        }
        LOG.logWarning(methodName, "Could not extract millisecond value from date: {0}", pField.value());
        return new CSSDataSource.DateParseResponse(-1L, null);

    }
}
