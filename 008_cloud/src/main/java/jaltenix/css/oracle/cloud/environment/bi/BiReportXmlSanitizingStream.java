/*
 * Filters the decoded report bytes so that stray angle brackets inside column values of ROW
 * elements reach the XML parser escaped. Outside rows it copies tags whole while watching for
 * <ROWSET> and <ROW>. Inside a row it tracks the open column tag and escapes any '>' and any '<'
 * that does not begin that column's end tag. Each tag or rewritten fragment is read ahead into
 * mBuffer and then served one byte per read call.
 */
package jaltenix.css.oracle.cloud.environment.bi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Escapes stray '<' and '>' characters found inside column values of ROW elements
 * within a ROWSET, so the report output can be parsed as XML.
 */
public class BiReportXmlSanitizingStream extends InputStream {
    private final InputStream mInputStream;
    private byte[] mBuffer;
    private int mPosition;
    /**
     * Set when the first <ROWSET> tag is seen and never set back to false.
     */
    private boolean mInsideRowSetTag = false;
    private boolean mInsideRowTag = false;
    /**
     * Name of the column element open within the current row, or null between columns.
     */
    private String mCurrentTag;

    public BiReportXmlSanitizingStream(InputStream mInputStream) {
        this.mInputStream = mInputStream;
    }

    /**
     * Collects bytes from b up to and including the next '>', or to the end of input if none
     * follows. The result is a whole tag, or a value fragment that ends at the next '>'.
     */
    private String readAheadTillTagClosingDelimiter(int b) throws IOException {
        ByteArrayOutputStream entity = new ByteArrayOutputStream();
        entity.write(b);

        int next;
        while ((next = mInputStream.read()) != -1) {
            entity.write(next);
            if ('>' == next) {
                break;
            }
        }
        return entity.toString(StandardCharsets.UTF_8);
    }

    @Override
    public int read() throws IOException {
        // Serve from buffer if available
        if (mBuffer != null && mPosition < mBuffer.length) {
            return mBuffer[mPosition++] & 0xFF;
        }

        int b = mInputStream.read();
        if (b == -1) {
            return -1;
        }

        // A single byte is enough for the comparisons below, because every byte of a multibyte
        // UTF-8 character is 0x80 or above and never equals '<' or '>'.
        char ch = (char) b;
        if (mInsideRowSetTag && mInsideRowTag) {
            if (mCurrentTag == null) {
                if(ch=='<'){
                    String entityStr = readAheadTillTagClosingDelimiter(b);
                    // Upper-casing also accepts </row>; any other tag in this position is passed
                    // through as written.
                    if( entityStr.toUpperCase().startsWith("</ROW>")) {
                        mInsideRowTag = false;
                    } else if (!entityStr.endsWith("/>")) {
                        // Keeps the tag name without its brackets, e.g. "<NAME>" gives "NAME";
                        // attributes, if present, are dropped. An empty element sets no tag.
                        mCurrentTag = entityStr.substring(1, entityStr.length()-1).split("\\s+")[0];
                    }
                    mBuffer = entityStr.getBytes(StandardCharsets.UTF_8);
                    mPosition = 0;
                    return mBuffer[mPosition++] & 0xFF;
                }
            } else {
                if(ch =='>'){
                    // A '>' inside a value is emitted as &gt;, served one byte per read.
                    mBuffer = "&gt;".getBytes(StandardCharsets.UTF_8);
                    mPosition = 0;
                    return mBuffer[mPosition++] & 0xFF;
                } else if (ch=='<'){
                    // Example for column NAME: input <NAME>x<y</NAME> reaches here at the second
                    // '<' and reads <y</NAME>. That fragment does not start with the end tag but
                    // ends with it, so it becomes &lt;y</NAME> and the column closes. A fragment
                    // such as <b> with no end tag becomes &lt;b&gt; and the column stays open.
                    String entityStr = readAheadTillTagClosingDelimiter(b);
                    String endTag = "</" + mCurrentTag + ">";
                    // The end tag is compared with the input as written, since XML names are
                    // case-sensitive.
                    if( entityStr.startsWith(endTag)) {
                        mCurrentTag =null;
                    } else {
                        if( entityStr.endsWith(endTag)) {
                            entityStr= entityStr.substring(0, entityStr.length() - endTag.length());
                            entityStr = entityStr.replace("<","&lt;");
                            entityStr = entityStr.replace(">","&gt;");
                            entityStr = entityStr+endTag;
                            mCurrentTag= null;
                        } else {
                            entityStr = entityStr.replace("<","&lt;");
                            entityStr = entityStr.replace(">","&gt;");
                        }
                    }
                    mBuffer = entityStr.getBytes(StandardCharsets.UTF_8);
                    mPosition = 0;
                    return mBuffer[mPosition++] & 0xFF;
                }
            }
        } else {
            if(ch=='<'){
                String entityStr = readAheadTillTagClosingDelimiter(b);
                // The match is on the start of the tag text, so a ROWSET or ROW tag carrying
                // attributes is not recognised. <ROWSET> does not count as <ROW> because their
                // fifth characters differ.
                if( !mInsideRowSetTag && entityStr.toUpperCase().startsWith("<ROWSET>")) {
                    mInsideRowSetTag = true;
                }
                if( !mInsideRowTag && entityStr.toUpperCase().startsWith("<ROW>")) {
                    mInsideRowTag = true;
                }
                mBuffer = entityStr.getBytes(StandardCharsets.UTF_8);
                mPosition = 0;
                return mBuffer[mPosition++] & 0xFF;
            }
        }

        // Ordinary bytes, including whitespace between columns, pass through unchanged.
        return b;
    }
}
