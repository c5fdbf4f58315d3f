/*
 * Returns the result of an admin operation as a result string together with a list of
 * LogFileDataObject entries; both start null and are only stored and returned as given.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.util.List;

/**
 * {@link FlexDataObject} for admin operation output
 */
public class AdminOperationOutput extends FlexDataObject {

    private static final long serialVersionUID = 2389076202758527229L;

    private String mOperationResult;
    private List<LogFileDataObject> mLogFiles;

    public void setLogFiles (List<LogFileDataObject> pLogFiles) {
        mLogFiles = pLogFiles;
    }

    public void setOperationResult (String pOperationResult) {
        mOperationResult = pOperationResult;
    }

    public String getOperationResult () {
        return mOperationResult;
    }

    public List<LogFileDataObject> getLogFiles () {
        return mLogFiles;
    }
}
