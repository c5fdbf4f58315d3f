package jaltenix.css.plugin;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Console format of the plugin process, read back by the server line by line:
 * {@code ¦<epoch millis>¦<thread>¦<LEVEL>¦<class.method>¦<message>}, with the line breaks of the
 * message (and of an exception's stack trace) written as {@code ¦}.
 */
public class CSSPluginLogFormatter extends Formatter {
    /**
     * The server splits lines on this character, so it also stands in for every line break in the
     * message.
     */
    private static final String DELIMITER = "¦";

    @Override
    public String format(LogRecord pRecord) {
        StringBuilder message = new StringBuilder(String.valueOf(formatMessage(pRecord)));
        if (pRecord.getThrown() != null) {
            StringWriter stackTrace = new StringWriter();
            pRecord.getThrown().printStackTrace(new PrintWriter(stackTrace));
            // The stack trace starts on a new line, so its frames become further fields after the
            // message.
            message.append(System.lineSeparator()).append(stackTrace);
        }
        // stripTrailing drops the stack trace's last line break, so no empty field is left and
        // each record ends in exactly one line separator. "a\nb" is written as "...¦a¦b".
        return DELIMITER + pRecord.getMillis() +
                DELIMITER + pRecord.getLongThreadID() +
                DELIMITER + pRecord.getLevel().getName() +
                DELIMITER + pRecord.getSourceClassName() + "." + pRecord.getSourceMethodName() +
                DELIMITER + message.toString().stripTrailing().replaceAll("\r?\n", DELIMITER) +
                System.lineSeparator();
    }
}
