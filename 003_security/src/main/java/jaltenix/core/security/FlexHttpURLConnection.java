package jaltenix.core.security;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import jaltenix.ff.common.core.exceptions.FlexCheckedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipException;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Wrapper over HttpURLConnection that defaults to GET, asks for gzip and decodes gzip or deflate
 * responses.
 */
public class FlexHttpURLConnection {


    private final HttpURLConnection conn;

    public FlexHttpURLConnection(String urlStr) throws IOException {
        this(urlStr, true);
    }
    public FlexHttpURLConnection(String urlStr, boolean gzipEncoding) throws IOException {
        this( (HttpURLConnection)new URL(urlStr).openConnection(), gzipEncoding);
        // These timeouts are set only when the connection is built from a URL string; a connection
        // passed in keeps its own.
        conn.setConnectTimeout(30_000); //30 second timeout
        conn.setReadTimeout(120_000); //120 second timeout
    }
    public FlexHttpURLConnection(HttpURLConnection conn){
        this(conn, true);
    }
    public FlexHttpURLConnection(HttpURLConnection conn, boolean gzipEncoding){
        this.conn = conn;

        // GET is set up front so a caller only needs to change the method for other verbs.
        setRequestMethod(REST_METHOD.GET);
        if(gzipEncoding){
            setGzipCompression();
        }
        
    }

    public enum REST_METHOD {
        GET, POST, HEAD, OPTIONS, PUT, DELETE, TRACE
    }

    public void setRequestMethod(REST_METHOD method) {
        try {
            conn.setRequestMethod(method.name());
        } catch (ProtocolException e) {
            // ProtocolException means the method was rejected, for example after the connection is
            // open; it is thrown again unchecked.
            throw new RuntimeException(e);
        }
    }

    public void setRequestProperty(String name, String value) {
        conn.setRequestProperty(name, value);
    }

    public void setChunkedStreamingMode(int chunksize) {
        conn.setChunkedStreamingMode(chunksize);
    }

    private void setGzipCompression() {
        // Only gzip is requested, but getDecodedInputStream also handles a deflate reply.
        conn.setRequestProperty("Accept-Encoding", "gzip");
    }

    public void setDoOutput(){
        conn.setDoOutput(true);
    }

    public OutputStream getOutputStream() throws IOException { return conn.getOutputStream(); }

    public void setOneWayCall(){
        // For calls where no response body will be read.
        conn.setDoInput(false);
    }

    /**
     * Sets a specified timeout value, in milliseconds, to be used
     * when opening a communications link to the resource referenced
     * by this URLConnection.
     *
     * @param timeoutMillis an {@code int} that specifies the connect
     *        timeout value in milliseconds
     */
    public void setConnectTimeout(int timeoutMillis){
        conn.setConnectTimeout(timeoutMillis); 
    }

    /**
     * Sets the read timeout to a specified timeout, in
     * milliseconds. A non-zero value specifies the timeout when
     * reading from Input stream when a connection is established to a
     * resource. If the timeout expires before there is data available
     * for read, a java.net.SocketTimeoutException is raised. A
     * timeout of zero is interpreted as an infinite timeout.
     *
     * @param timeoutMillis an {@code int} that specifies the connect
     *        timeout value in milliseconds
     */
    public void setReadTimeout(int timeoutMillis){
        conn.setReadTimeout(timeoutMillis);
    }

    /**
     * Sets the if-modified-since request header field.
     * This defaults to 0.
     *
     * A non-zero value means only send if modified since this date
     * 0 means always send
     *
     * @param ifmodifiedsince the date in ms since January 1, 1970 GMT
     * to use for the if-modified-since header
     * @throws IllegalStateException if already connected
     */
    public void setIfModifiedSince(long ifmodifiedsince){
        conn.setIfModifiedSince(ifmodifiedsince);
    }


    public String getSimpleStringResponse(){
        // Line breaks in the body are replaced by the platform separator, and a trailing newline
        // is dropped.
        return new BufferedReader(new InputStreamReader(getDecodedInputStream(), StandardCharsets.UTF_8))
            .lines()
            .collect(Collectors.joining(System.lineSeparator()));
    }

    /**
     * Each call fetches the stream again, so read the body through only one of the getters.
     */
    private InputStream getDecodedInputStream(){
        InputStream is = null;
        try {
            is = conn.getInputStream();
            String sEncodingType = conn.getContentEncoding();
            // contains() is used so that header values listing more than one encoding still match.
            if( sEncodingType!=null && sEncodingType.contains("gzip")){
                try {
                    // GZIPInputStream reads the gzip header at once, so a body that is not really
                    // gzip fails here with ZipException.
                    return new GZIPInputStream(is);
                } catch( ZipException e){
                    //if the content encoding is gzip, but the data is not gzipped - just ignore the encoding and return raw stream
                }
            } else if( sEncodingType!=null && sEncodingType.contains("deflate")){
                return new InflaterInputStream(is);
            } 

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Reached when there is no encoding, an unknown encoding, or a gzip header that proved
        // false.
        return is;
    }

    //use jackson json lib to do streaming json (useful for big json responses)
    public JsonNode getStreamingJson(){

        // readTree still builds the whole tree in memory; only the parsing reads from the stream.
        ObjectMapper objectMapper = new ObjectMapper();

        JsonNode jsonResponse;
        try {
            jsonResponse = objectMapper.readTree(getDecodedInputStream());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return jsonResponse;
    }

    //use org.json lib to return full json object (useful for small json responses)
    public JSONObject getFullJson(){
        // The whole response is parsed into one in-memory JSONObject.
        return new JSONObject(new JSONTokener(getDecodedInputStream()));
    }

    //returns the decoded response stream; on failure the error stream text is added to the exception
    public InputStream getInputStream() throws FlexCheckedException {

        InputStream is;
        try {
            is =  getDecodedInputStream();
        } catch (Exception e) {

            //get the error detials and add to exception..
            try (InputStream err = conn.getErrorStream()) {
                // When the server sent an error body, its text becomes the exception message; the
                // cause is not attached.
                if(err!=null){
                    String errorDetails = new BufferedReader(new InputStreamReader(err, StandardCharsets.UTF_8))
                            .lines()
                            .collect(Collectors.joining(System.lineSeparator()));

                    throw new FlexCheckedException("Error with the REST call - " + errorDetails);
                }

            } catch (IOException e1) {
                //ignore any issue with trying to read errorstream...
            }
            // Reached when there is no error stream or it could not be read; the original
            // exception is kept as the cause.
            throw new FlexCheckedException("Unable to perform REST call, and unable to get details on why.", e);
        }
        return is;
    }


    //bubble up connect method so that user can connect explicitly
    public void connect() throws IOException {
        conn.connect();
    }
    //bubble up disconnect method
    public void disconnect() {
        conn.disconnect();
    }
    public int getResponseCode() throws IOException {
        return conn.getResponseCode();
    }
    public String getResponseMessage() throws IOException {
        return conn.getResponseMessage();
    }
    /**
     * Same as setReadTimeout; values are in milliseconds and 0 means no timeout.
     */
    public void setConnectionReadTimeout(int i) {
        conn.setReadTimeout(i);
    }
    public void setConnectionConnectTimeout(int i) {
        conn.setConnectTimeout(i);
    }
}
