/*
 * Holds the mutable statistics for one module step against one data source and entity. RunSummary
 * fills it in over several callbacks before reading it back.
 */
package jaltenix.css.core.output.summary.run;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.summary.SummaryInput;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.sql.Timestamp;

public class RunSummaryInput extends SummaryInput
{
    private CSSDataSource mDataSource;
    private String mEntity;
    /**
     * Number of records written to the output for this combination, taken from the write result
     * count.
     */
    private int mRecordsShown;
    /**
     * Total record count of the output step, which can exceed the records shown.
     */
    private int mTotalRecords;
    /**
     * Set at construction, so the measured step time starts when the entry is created unless
     * setStartTime replaces it.
     */
    private Timestamp mStartTime = new Timestamp(System.currentTimeMillis());
    /**
     * Stays null until the write completes.
     */
    private Timestamp mEndTime;
    /**
     * The output document current when the step's data was about to be written.
     */
    private IOutputDocument mOutputDocument;
    
    public RunSummaryInput(ProcessGroupStep pStep)
    {
        super(pStep);
    }

    public CSSDataSource getDataSource()
    {
        return mDataSource;
    }

    public void setDataSource(CSSDataSource pDataSource)
    {
        mDataSource = pDataSource;
    }

    public String getEntity()
    {
        return mEntity;
    }

    public void setEntity(String pEntity)
    {
        mEntity = pEntity;
    }

    public int getRecordsShown()
    {
        return mRecordsShown;
    }

    public void setRecordsShown(int pRecordsShown)
    {
        mRecordsShown = pRecordsShown;
    }

    public int getTotalRecords()
    {
        return mTotalRecords;
    }

    public void setTotalRecords(int pTotalRecords)
    {
        mTotalRecords = pTotalRecords;
    }

    public Timestamp getStartTime()
    {
        return mStartTime;
    }

    public void setStartTime(Timestamp pStartTime)
    {
        mStartTime = pStartTime;
    }

    public Timestamp getEndTime()
    {
        return mEndTime;
    }

    public void setEndTime(Timestamp pEndTime)
    {
        mEndTime = pEndTime;
    }

    public IOutputDocument getOutputDocument()
    {
        return mOutputDocument;
    }

    public void setOutputDocument(IOutputDocument pStepOutputDocument)
    {
        mOutputDocument = pStepOutputDocument;
    }
}
