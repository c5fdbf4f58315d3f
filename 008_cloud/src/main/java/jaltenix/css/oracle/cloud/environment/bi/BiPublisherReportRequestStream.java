/*
 * Runs a BI Publisher report through a SOAP POST and turns the ROW elements of its XML output into
 * a lazily produced Java stream. streamBIReportOutput builds the envelope with buildSoapRequest
 * and escapeXMLInputParam, sends it, and takes the possibly compressed body from
 * getResponseStream. A non-200 status is read whole by readAll and thrown. On success,
 * streamAndDecodeReport parses the SOAP body only as far as the reportBytes element. It then feeds
 * XmlTextInputStream, Base64 decoding and two filtering streams into an XMLStreamer that maps each
 * ROW. The connection stays open while rows are consumed and is released only when the caller
 * closes the returned stream.
 */
package jaltenix.css.oracle.cloud.environment.bi;

import jaltenix.css.core.util.XMLStreamer;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipException;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public class BiPublisherReportRequestStream {
    private static final FlexLogger LOG = FlexLogger.getLogger(BiPublisherReportRequestStream.class.getName());

    /**
     * Endpoint and credentials are fixed at construction, while each call to streamBIReportOutput
     * opens its own connection with them.
     */
    private final String mUrl;
    private final String mUsername;
    private final String mPassword;

    public BiPublisherReportRequestStream(String url, String username, String password) {
        this.mUrl = url;
        this.mUsername = username;
        this.mPassword = password;
    }

    /**
     * Streams Oracle BI Publisher report output as a lazy Stream
     * of POJOs created from <ROW> elements in the XML report.
     *
     * @param pReportPath   Full path to the BI report (e.g. "/Custom/Orders/Open.xdo")
     * @param pSql          SQL query to pass as parameter
     * @param pRowMapper    Converts each <ROW> into a POJO
     * @param <T>           Type of the POJO
     * @return              A lazy java.util.stream.Stream of T
     */
    public <T> Stream<T> streamBIReportOutput(String pReportPath, String pSql, XMLStreamer.RowMapper<T> pRowMapper) throws Exception {
        // Prepare SOAP envelope
        String inputBody = buildSoapRequest(pReportPath, pSql);
        // The body is encoded once up front because fixed-length streaming mode below needs the
        // exact byte count, which differs from the character count when the SQL holds non-ASCII
        // text.
        byte[] inputBodyBytes = inputBody.getBytes(StandardCharsets.UTF_8);

        // Open HTTP connection
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
        conn.setRequestProperty("SOAPAction", "runReport");
        conn.setRequestProperty("Accept-Encoding", "gzip");
        // The read timeout applies to each blocking read, including reads made later while the
        // caller walks the returned stream.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(300000);
        // Fixed-length mode sends the body without buffering it and sets Content-Length from this
        // count, so exactly inputBodyBytes must be written.
        conn.setFixedLengthStreamingMode(inputBodyBytes.length);
        conn.connect();

        // Write SOAP request body
        try (OutputStream os = conn.getOutputStream()) {
            os.write(inputBodyBytes);
        }

        // Read response code and stream
        int responseCode = conn.getResponseCode();
        InputStream responseStream = getResponseStream(conn);

        // Only 200 counts as success here, so any other 2xx status is still reported as an error,
        // with its body read from the normal input stream.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            // readAll turns a null stream into an empty string, which covers a connection that
            // offers no error body.
            String errorBody = readAll(responseStream);
            throw new RuntimeException("HTTP " + responseCode + " Error Response:\n" + errorBody);
        }

        // Stream report rows as POJOs
        Stream<T> resultStream = streamAndDecodeReport(responseStream, pRowMapper);

        // Ensure connection cleanup when stream is closed
        return resultStream.onClose(() -> {
            try {
                responseStream.close();
                conn.disconnect();
            } catch (IOException ignored) {}
        });
    }

    /**
     * Chooses the normal body for 2xx statuses and the error body otherwise. It wraps that body in
     * a gzip or deflate decoder when Content-Encoding names one, and returns it raw for a missing
     * or other encoding.
     */
    private InputStream getResponseStream(HttpURLConnection conn) throws IOException {
        String methodName = "getResponseStream";
        int status = conn.getResponseCode();
        InputStream responseStream = (status >= 200 && status < 300)
                ? conn.getInputStream()
                : conn.getErrorStream();

        InputStream decodedStream = responseStream;
        String encoding = conn.getContentEncoding();

        try {
            // contains() rather than equals(), so a header value such as x-gzip also selects the
            // gzip decoder.
            if (encoding != null && encoding.contains("gzip")) {
                // The GZIPInputStream constructor reads the gzip header at once, so a body that is
                // not gzip despite the header fails here with ZipException and falls into the
                // catch below.
                decodedStream = new GZIPInputStream(responseStream);
            } else if (encoding != null && encoding.contains("deflate")) {
                decodedStream = new InflaterInputStream(responseStream);
            }
            return decodedStream;
        } catch (ZipException e) {
            // Content-Encoding says gzip/deflate but body is actually plain
            LOG.logSevere(methodName, e,"ResponseStream encoding mismatch - falling back to unencoded stream");
            // Return raw stream instead
            return responseStream;
        }
    }

    /**
     * Fills the four placeholders in order with the report path, SQL, user name and password. Each
     * value is XML-escaped so quotes or angle brackets in the SQL cannot break the envelope, and a
     * null becomes an empty element.
     */
    private String buildSoapRequest(String reportPath, String sql) {
        return """
                 <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/"
                                  xmlns:rep="http://xmlns.oracle.com/oxp/service/v2">
          <soapenv:Header/>
          <soapenv:Body>
            <rep:runReport>
              <rep:reportRequest>
                <rep:reportAbsolutePath>%s</rep:reportAbsolutePath>
                <rep:byPassCache>true</rep:byPassCache>
                <rep:attributeFormat>xml</rep:attributeFormat>
                <rep:sizeOfDataChunkDownload>-1</rep:sizeOfDataChunkDownload>
                <rep:parameterNameValues>
                  <rep:listOfParamNameValues>
                    <rep:item>
                      <rep:name>sql</rep:name>
                      <rep:values>
                        <rep:item>%s</rep:item>
                      </rep:values>
                    </rep:item>
                  </rep:listOfParamNameValues>
                </rep:parameterNameValues>
              </rep:reportRequest>
              <rep:userID>%s</rep:userID>
              <rep:password>%s</rep:password>
            </rep:runReport>
          </soapenv:Body>
        </soapenv:Envelope>
        """.formatted(escapeXMLInputParam(reportPath), escapeXMLInputParam(sql), escapeXMLInputParam(mUsername),
                escapeXMLInputParam(mPassword));
    }

    /**
     * '&' is replaced first so the ampersands added by the later replacements are not escaped
     * again. For example a<b&c becomes a&lt;b&amp;c, whereas replacing '<' first would give
     * a&amp;lt;b&amp;c.
     */
    private String escapeXMLInputParam(String input) {
        if (input == null) {
            return "";
        }
        return input.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Streams and decodes <reportBytes> content using Base64 -> sanitized XML stream.
     * Automatically maps each <ROW> element to a POJO using provided RowMapper.
     */
    protected <T> Stream<T> streamAndDecodeReport(InputStream soapStream, XMLStreamer.RowMapper<T> mapper) throws Exception {
        // With DTD support and external entities switched off, the response cannot make the parser
        // load or expand declared entities.
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        XMLStreamReader reader = factory.createXMLStreamReader(soapStream);

        // Advances the shared reader to the first reportBytes start tag under any namespace
        // prefix, since getLocalName drops the prefix; nothing after the first match is examined
        // here.
        while (reader.hasNext()) {
            int event = reader.next();
            if (event == XMLStreamConstants.START_ELEMENT && "reportBytes".equals(reader.getLocalName())) {
                // Stream and decode Base64 content
                InputStream decodedStream = Base64.getDecoder().wrap(new XmlTextInputStream(reader));
                // XmlTextInputStream keeps advancing the same reader, so the Base64 text is
                // decoded chunk by chunk as read instead of being collected into one string. The
                // decoded bytes then pass through ReplaceEntitiesStream and
                // BiReportXmlSanitizingStream before row mapping.
                InputStream safeStream = new BiReportXmlSanitizingStream(new ReplaceEntitiesStream(decodedStream));

                // Process decoded XML (no gzip here)
                return new XMLStreamer("ROW").processXmlStream(safeStream, mapper);
            }
        }

        // Reached when the parser hits the end of the document without any reportBytes start tag.
        throw new FlexRuntimeException("No <reportBytes> element found in SOAP response");
    }

    /**
     * Reads entire InputStream into a String (for error responses only).
     */
    private static String readAll(InputStream is) throws IOException {
        if (is == null) {
            return "";
        }
        // Reads line by line, so every line ending becomes "\n" and a final one is added even if
        // the body lacked it; the stream is closed on return.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            return sb.toString();
        }
    }

    /**
     * A lightweight adapter that concatenates all text content inside <reportBytes> element.
     */
    private static class XmlTextInputStream extends InputStream {
        /**
         * Shared with streamAndDecodeReport, so every read from this stream consumes events from
         * the outer parser.
         */
        private final XMLStreamReader reader;
        /**
         * Bytes of the current text chunk and the read position in it; null until the first fill.
         */
        private byte[] buffer = null;
        private int pos = 0;

        XmlTextInputStream(XMLStreamReader reader) {
            this.reader = reader;
        }

        @Override
        public int read() throws IOException {
            // Bytes are masked to 0..255 so a data byte is never mistaken for the -1 end marker.
            if (buffer != null && pos < buffer.length) {
                return buffer[pos++] & 0xFF;
            }
            if (!fillBuffer()) {
                return -1;
            }
            return buffer[pos++] & 0xFF;
        }

        /**
         * Moves to the next non-empty CHARACTERS event and loads it as UTF-8; Base64 text is
         * ASCII, so bytes match characters one to one. Returns false at the reportBytes end tag or
         * the end of the document, which read turns into end of stream. Other events are skipped.
         * Parser exceptions are wrapped because InputStream.read may only throw IOException.
         */
        private boolean fillBuffer() throws IOException {
            try {
                while (reader.hasNext()) {
                    int event = reader.next();
                    if (event == XMLStreamConstants.CHARACTERS) {
                        String text = reader.getText();
                        if (text != null && !text.isEmpty()) {
                            buffer = text.getBytes(StandardCharsets.UTF_8);
                            pos = 0;
                            return true;
                        }
                    } else if (event == XMLStreamConstants.END_ELEMENT && "reportBytes".equals(reader.getLocalName())) {
                        return false; // End of reportBytes element
                    }
                }
                return false;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }
}
