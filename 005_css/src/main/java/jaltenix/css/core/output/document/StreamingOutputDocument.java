/*
 * Streams a document as UTF-8 text straight to its file and counts the encoded bytes, so callers
 * can use needsNewDocument to tell when the configured cap is exceeded and start another document.
 * The constructor opens the file, so it is created or truncated as soon as the object exists.
 * writeToDocument appends text and flushes, and finalizeDocument closes the stream.
 * replaceFileContent works on what is already on disk; because every write is flushed, that is
 * everything written so far.
 */
package jaltenix.css.core.output.document;

import com.google.common.io.CountingOutputStream;

import jaltenix.css.core.output.document.interfaces.IDocSplit;
import jaltenix.css.core.output.exception.OutputDocumentException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StreamingOutputDocument extends OutputDocument implements IDocSplit {
    private static final FlexLogger LOG = FlexLogger.getLogger(StreamingOutputDocument.class.getName());

    protected OutputStreamWriter mOutputWriter;
    protected CountingOutputStream mCountingOutputStream;

    public StreamingOutputDocument(File pFile) {
        super(pFile);
        try {
            // FileOutputStream creates the file or truncates an existing one. The constructor
            // throws OutputDocumentException without declaring it, so that exception must be
            // unchecked.
            mCountingOutputStream = new CountingOutputStream(new FileOutputStream(getFile()));
            // The counter sits beneath the encoder, so it counts UTF-8 bytes rather than
            // characters: "é" adds 2.
            mOutputWriter = new OutputStreamWriter(mCountingOutputStream, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new OutputDocumentException("Error occurred while initiating document", e);
        }
    }

    @Override
    public void finalizeDocument() {
        try {
            mOutputWriter.flush();
            mOutputWriter.close();
        } catch (IOException pE) {
            throw new FlexRuntimeException(pE);
        }
    }

    @Override
    public boolean needsNewDocument() {
        long bytesWritten = getBytesWritten();

        // The test is strictly greater than, so at the default cap a document of exactly
        // 26,214,400 bytes returns false and 26,214,401 returns true. The check runs after
        // writing, so a file can overshoot the cap by up to one write.
        return bytesWritten > getMaxFileBytes();
    }

    public long getBytesWritten() { return mCountingOutputStream.getCount(); }

    protected void writeToDocument(String pContent) {
        try {
            mOutputWriter.write(pContent);
            // Flushing on every call keeps the byte count exact for needsNewDocument.
            mOutputWriter.flush();
        } catch (Exception e) {
            // The message includes the entire content that failed to write.
            throw new OutputDocumentException(String.format("Error while writing [%s] to document: %s", pContent, getFile()), e);
        }
    }

    public void replaceFileContent(String pTextToReplace, String pReplacementText) {
        File file = getFile();
        // The temporary file sits beside the original; FileWriter overwrites any file already at
        // that path.
        File tempFile = new File(file.getAbsolutePath() + ".tmp");

        try (BufferedReader reader = new BufferedReader(new FileReader(file, StandardCharsets.UTF_8));
             BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile, StandardCharsets.UTF_8))) {

            String line;
            boolean replaced = false;

            while ((line = reader.readLine()) != null) {
                // Only the first occurrence in the whole file is replaced. Matching is done line
                // by line, so text that spans a line break is never found.
                if (!replaced && line.contains(pTextToReplace)) {
                    // The quoting makes both strings literal, so regex characters and $ or \ in
                    // the replacement are used as written.
                    line = line.replaceFirst(Pattern.quote(pTextToReplace), Matcher.quoteReplacement(pReplacementText));
                    replaced = true;
                }
                writer.write(line);
                // newLine writes the platform line separator after every line, so line endings can
                // change and a final newline is added even when the original had none.
                writer.newLine();
            }
        }
        catch (IOException e) {
            throw new FlexRuntimeException(e);
        }

        // The original is deleted before the temporary file is renamed; if either step fails, a
        // FlexRuntimeException is thrown.
        if (!file.delete() || !tempFile.renameTo(file)) {
            throw new FlexRuntimeException(new IOException("Failed to replace original file after text substitution."));
        }
    }
}
