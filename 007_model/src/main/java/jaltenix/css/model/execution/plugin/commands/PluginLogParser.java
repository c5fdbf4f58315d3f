package jaltenix.css.model.execution.plugin.commands;

import jaltenix.css.model.pojo.ExecutionLogsDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Timestamp;

import javax.annotation.Nonnull;

class PluginLogParser {
    private static final String CLZ_NAM = PluginLogParser.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * parse the log line. Delimiters left inside the message are replaced with newlines.
     *
     * @param pLogLine
     * @return an {@link ExecutionLogsDataObject} object
     */
    static ExecutionLogsDataObject parse(@Nonnull String pLogLine) {
        ExecutionLogsDataObject log = null;
        try {
            //start parsing only if the that message has the delimeter present
            if (pLogLine.startsWith("¦")) {//format the message
                // The limit of 6 keeps further delimiters inside the message token; tokens[0] is
                // the empty text before the leading delimiter.
                String[] tokens = pLogLine.split("¦", 6);
                // A delimited line with fewer than six fields falls through to the plain INFO
                // form.
                if (tokens.length == 6) {
                    log = new ExecutionLogsDataObject();
                    log.setMessageDate(toTimestamp(tokens[1]));
                    log.setThreadNumber(tokens[2]);
                    log.setLogLevel(tokens[3]);
                    log.setClassAndMethod(tokens[4]);
                    log.setMessage(tokens[5].replaceAll("¦", "\n"));
                }
            }

            if (log == null) {
                //lines not in the delimited format are kept as plain INFO messages
                log = new ExecutionLogsDataObject();
                log.setMessageDate(new Timestamp(System.currentTimeMillis()));
                log.setLogLevel("INFO");
                log.setMessage(pLogLine);
            }
        } catch (Exception e) {
            //lines that cannot be parsed are dropped
            log = null;
        }
        return log;
    }

    private static Timestamp toTimestamp(String pString) {
        try {
            // Expects epoch milliseconds; anything else falls back to the current time with a
            // warning.
            return new Timestamp(Long.parseLong(pString));
        } catch (Exception e) {
            LOG.logWarning("toTimestamp", e, "failed to convert {0}", new Object[]{pString});
            return new Timestamp(System.currentTimeMillis());
        }
    }
}
