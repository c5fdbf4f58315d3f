package jaltenix.css.oracle.cloud.environment.bi;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Rewrites XML character entities on the fly so that bare ampersands and the five predefined
 * entities missing their semicolon become well formed, e.g. "&lt" becomes "&lt;" and "&x" becomes
 * "&amp;x".
 */
public class ReplaceEntitiesStream extends InputStream
{
    private final InputStream mInputStream;

    /**
     * Holds the rewritten bytes of the last entity; bytes are served from here until mPosition
     * reaches its length.
     */
    private byte[] mBuffer;

    private int mPosition;

    public ReplaceEntitiesStream(InputStream pInputStream)
    {
        // Buffered, so that the mark and reset in readEntity are supported.
        mInputStream = new BufferedInputStream(pInputStream);
    }

    /**
     * Read the characters of an entity from the stream into a separate buffer
     *
     * @param pCharacter
     *            The first character
     *
     * @return the entity text read
     *
     * @throws IOException
     *             if reading the underlying stream fails
     */
    private String readEntity(int pCharacter) throws IOException
    {
        final ByteArrayOutputStream entity = new ByteArrayOutputStream();

        entity.write(pCharacter);

        while (true)
        {
            // The mark covers the single byte read next.
            mInputStream.mark(10);

            final int next = mInputStream.read();

            if (next == -1)
            {
                return entity.toString(StandardCharsets.UTF_8);
            }

            // A second ampersand starts a new entity, so it is pushed back to be handled by the
            // next read rather than swallowed here.
            if (next == '&')
            {
                mInputStream.reset();

                return entity.toString(StandardCharsets.UTF_8);
            }

            entity.write(next);

            // Stops on the terminating semicolon, on the first non-letter, or at six bytes, the
            // length of "&apos;"; the stopping byte is kept in the entity text.
            if ((next == ';') || !Character.isLetter(next) || (entity.size() >= 6))
            {
                return entity.toString(StandardCharsets.UTF_8);
            }
        }
    }

    @Override
    public int read() throws IOException
    {
        if ((mBuffer == null) || (mPosition >= mBuffer.length))
        {
            final int value = mInputStream.read();
            final char ch = (char) value;

            if (value == -1)
            {
                return -1;
            }

            if (ch == '&')
            {
                // We got an entity
                String entityStr = readEntity(value);

                // Only a bare known name is fixed; "&lt " ends in a space, matches neither pattern
                // and has its ampersand escaped.
                if (!entityStr.matches("&(lt|gt|amp|apos|quot);") && entityStr.matches("&(lt|gt|amp|apos|quot)"))
                {
                    // This entity lacked a ;
                    entityStr = entityStr.replace("&lt", "&lt;");
                    entityStr = entityStr.replace("&gt", "&gt;");
                    entityStr = entityStr.replace("&amp", "&amp;");
                    entityStr = entityStr.replace("&apos", "&apos;");
                    entityStr = entityStr.replace("&quot", "&quot;");
                }
                else if (!entityStr.matches("&(lt|gt|amp|apos|quot);"))
                {
                    // Not a known entity, escape the ampersand
                    entityStr = entityStr.replace("&", "&amp;");
                }

                mBuffer = entityStr.getBytes(StandardCharsets.UTF_8);
                mPosition = 0;

                // The first byte is returned now and the rest come from mBuffer on later calls.
                return mBuffer[mPosition++] & 0xFF;
            }

            return value;
        }
        else
        {
            return mBuffer[mPosition++] & 0xFF;
        }
    }
}
