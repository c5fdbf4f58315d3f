/*
 * Holds the parameters of an admin debugging operation: a logger name and log level to act on, an
 * optional Groovy script, and a file name with a line count. All fields are plain get/set pairs
 * with no validation, so any mix of values, including nulls, can be set.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.css.model.enums.LogLevelEnum;

/**
 * {@link FlexDataObject} for admin debugging
 */
public class AdminOperationInput extends FlexDataObject {

    private static final long serialVersionUID = -8213836388057186059L;

    /**
     * Defaults to the "jaltenix" logger and INFO level, so an input that sets neither still names
     * a logger and level.
     */
    private String mLoggerName = "jaltenix";

    private LogLevelEnum mLogLevel = LogLevelEnum.INFO;

    /**
     * Null until set; unlike the logger name and level, there is no default script.
     */
    private String mGroovyScript = null;

    private String mFileName;

    /**
     * Boxed Integer, so an unset count reads as null rather than 0.
     */
    private Integer mNumberOfLines;

    public void setLoggerName(String pLoggerName) {
        mLoggerName = pLoggerName;
    }

    public String getLoggerName() {
        return mLoggerName;
    }

    /**
     * Accepts null, which replaces the INFO default with no level at all.
     */
    public void setLogLevel(LogLevelEnum pLogLevel) {
        mLogLevel = pLogLevel;
    }

    public LogLevelEnum getLogLevel() {
        return mLogLevel;
    }

    public void setGroovyScript(String pGroovyScript) {
        mGroovyScript = pGroovyScript;
    }

    public String getGroovyScript() {
        return mGroovyScript;
    }

    public void setFileName(String pFileName) {
        mFileName = pFileName;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setNumberOfLines(Integer pNumberOfLines) {
        mNumberOfLines = pNumberOfLines;
    }

    public Integer getNumberOfLines() {
        return mNumberOfLines;
    }
}
