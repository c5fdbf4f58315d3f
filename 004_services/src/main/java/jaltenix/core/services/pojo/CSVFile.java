package jaltenix.core.services.pojo;

import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.pojos.BasePOJO;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

/**
 * POJO representation of a CSV File
 */
public class CSVFile extends BasePOJO
{

  private static final long serialVersionUID = -359872330810693200L;

  /** Logger Variables **/
  private static final String CLZ_NAM = CSVFile.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  /** List of Rows in the CSV File **/
  private final List<CSVRow> mRows = new ArrayList<CSVRow>();
  
  /** Headers in the CSV File **/
  private Map<String, Integer> mHeaderMap = new HashMap<String, Integer>();
  
  /**
   * @param pIS Input Stream to read the CSV File
   * @throws FlexCheckedException if the CSV File has issues
   */
  public CSVFile(InputStream pIS) throws FlexCheckedException
  {
    read(pIS);
  }

  /**
   * @return the rows of the CSV File.
   */
  public List<CSVRow> getRows()
  {
    // Returns the live list, so caller changes are seen by this object.
    return mRows;
  }

  
  /**
   * Process the CSV File
   */
  private void read(InputStream pIS) throws FlexCheckedException
  {
    String methodName = "read";
    try
    {
      // Create the reader for the CSV File and parse it; both are closed afterwards.
      try (Reader reader = new InputStreamReader(pIS, StandardCharsets.UTF_8);
           CSVParser parser = CSVFormat.EXCEL.withHeader().parse(reader))
      {
        // Header names come from the first record because of withHeader(); that line is never
        // returned as a data row.
        LOG.logInfo(methodName, "File headers {0}", new Object[] { parser.getHeaderMap().keySet() });
        // getRecords() loads every remaining record into memory at once, so memory use grows with
        // file size.
        List<CSVRecord> records = parser.getRecords();
        
        for (CSVRecord record : records)
        {
          // Each row keeps the header-to-value map of its record; duplicate header names cause the
          // parser to fail, which surfaces as FlexCheckedException.
          mRows.add(new CSVRow(record.toMap()));
        }
        // The header map is only replaced after every row is read, so on failure it keeps its
        // earlier empty value.
        mHeaderMap = parser.getHeaderMap();
      }
    }
    catch (Exception ioe)
    {
      // Every failure, whether I/O, a malformed record or a runtime error, is wrapped so callers
      // handle one checked type.
      throw new FlexCheckedException("CSV File read failed", ioe);
    }

  }

  /**
   * @return the headers of the CSV File
   */
  public Map<String, Integer> getHeaderMap()
  {
    return mHeaderMap;
  }
  
  @Override
  public String toString()
  {
    return getClass().getName() + " Rows=" + mRows.size();
  }

}
