package jaltenix.css.core.util;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class CoreUtils {

    public static String toUpperSnakeCase(String pTargetText) {
        return FlexCommonUtils.fromPascalOrCamelCaseToUppercaseSnakeCase(pTargetText)
                .replaceAll("\\s", "");
    }

    /**
     * The counter is shared across the stream, so indexes follow encounter order only for
     * sequential streams; starts at 0.
     */
    public static <T, R> Stream<R> mapWithIndex(Stream<T> stream, BiFunction<T, Integer, R> mapper) {
        AtomicInteger index = new AtomicInteger();
        return stream.map(e -> mapper.apply(e, index.getAndIncrement()));
    }

    public static String toSafeLowerCase(@Nullable String pToLowerCase) {
        return pToLowerCase == null ? "" : pToLowerCase.toLowerCase();
    }

    /**
     * Sanitizes a filename by removing invalid characters and ensuring the name is safe for use.
     * <ul>
     *     <li>Use <code>int</code> max length of <code>255</code> if you don't know a good limit</li>
     *     <li>This method removes invalid characters, trims leading/trailing spaces and dots, and truncates the name to the specified maximum length.</li>
     *     <li>If the input name is null or empty, it returns an empty string.</li>
     * </ul>
     * @param name the original file name to sanitize
     * @param pMaxLength the maximum length for the sanitized filename
     * @return a sanitized filename with invalid characters removed and trimmed to the specified maximum length
     */
    public static String sanitizeFilename(String name, int pMaxLength) {
        if (FlexCommonUtils.isEmpty(name)) {
            return "";
        }
        // 1. Remove invalid characters: \ / : * ? " < > |
        String invalidChars = "[\\\\/:*?\"<>|]";
        // Removes the characters listed above wherever they occur, not just at the ends.
        String sanitized = name.replaceAll(invalidChars, "");
        // 2. Trim leading and trailing spaces/dots
        sanitized = sanitized.replaceAll("^[ .]+", "");
        sanitized = sanitized.replaceAll("[ .]+$", "");
        // 3. Limit total length
        if (sanitized.length() > pMaxLength) {
            // Truncation comes last, so a cut can leave a new trailing space or dot; a negative
            // pMaxLength throws StringIndexOutOfBoundsException.
            sanitized = sanitized.substring(0, pMaxLength);
        }
        return sanitized;
    }

    /**
     * Logs the full message to the provided log function, splitting it into chunks if necessary.<br>
     * If the message exceeds a certain length, it will be split into smaller parts.<br>
     * Example of the printed messages:
     * <pre>
     *         (1/2): Total tokens sent this call: 216972
     *         (2/2): Estimated remaining tokens for this minute: 2000000
     * </pre>
     * @param pMethodName The name of the method calling this function, typically the caller's class name.
     * @param pMessage The message to log.
     * @param pLogFunction A BiConsumer that takes the method name and message as parameters and logs it.
     */
    public static void logFullMessageInChunks(String pMethodName, String pMessage,
            BiConsumer<String, String> pLogFunction) {
        if (FlexCommonUtils.isEmpty(pMessage)) {
            return;
        }
        // Branch: message too large to log in one chunk. Split and print ok
        List<String> selectChunks = FlexCommonUtils.splitStringIntoChunks(pMessage, 3900);
        if (FlexCommonUtils.isNotEmpty(selectChunks) && selectChunks.size() > 1) {
            for (int index = 0; index < selectChunks.size(); index++) {
                String currentChunk = selectChunks.get(index);
                String message = String.format("(%s/%s): %s", index + 1, selectChunks.size(), currentChunk);
                pLogFunction.accept(pMethodName, message);
            }
            // Branch: message is small enough to log in one go. Print ok with a single call
        } else {
            // Also reached when chunking returns nothing, so the raw message is still logged once.
            pLogFunction.accept(pMethodName, pMessage);
        }
    }
}
