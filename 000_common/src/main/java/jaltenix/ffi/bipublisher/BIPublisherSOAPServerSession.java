/*
 * Talks to the SOAP services under /xmlpserver/services/v2 by plain HTTP POSTs. login sends the
 * stored user name and password to SecurityService and keeps the token it returns. Each catalog
 * call then sends that token as bipSessionToken. Every public method builds its parameters with
 * param, and call wraps them in a SOAP envelope, posts it and reads the result element from the
 * answer. login must come first: before it, or after logout, calls send an empty token element.
 */
package jaltenix.ffi.bipublisher;

import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ffi.auth.oci.OCIAuthentication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A session with the BI Publisher v2 SOAP services of an instance: SecurityService for login and
 * logout, CatalogService for the catalog calls, all made in the session that login opened.
 */
public class BIPublisherSOAPServerSession
{
    private static final FlexLogger LOG = FlexLogger.getLogger(BIPublisherSOAPServerSession.class.getName());

    private static final String SECURITY_SERVICE = "/xmlpserver/services/v2/SecurityService";
    private static final String CATALOG_SERVICE = "/xmlpserver/services/v2/CatalogService";
    private static final String ENVELOPE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
            + "xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\"><soapenv:Header/><soapenv:Body><v2:%s>%s</v2:%s></soapenv:Body></soapenv:Envelope>";

    private final String mUrl;
    private final OCIAuthentication mAuthentication;
    /**
     * Holds the token from the login answer; it is null before login, after logout, or when the
     * login answer had no return element.
     */
    private String mSessionId;

    public BIPublisherSOAPServerSession(String pUrl, OCIAuthentication pAuthentication)
    {
        mUrl = pUrl;
        mAuthentication = pAuthentication;
    }

    public boolean isLoggedIn()
    {
        return mSessionId != null;
    }

    public String getSessionId()
    {
        return mSessionId;
    }

    public void login() throws FlexCheckedException
    {
        String methodName = "login";
        LOG.logFinerEntering(methodName, mUrl);
        // A failing call throws before the assignment, so a failed login leaves any earlier token
        // in place.
        mSessionId = call(SECURITY_SERVICE, "login",
                param("userID", mAuthentication.getBasicAuthInput().getUsername())
                        + param("password", mAuthentication.getBasicAuthInput().getPassword()));
        LOG.logFinerExiting(methodName);
    }

    public void logout() throws FlexCheckedException
    {
        try
        {
            call(SECURITY_SERVICE, "logout", param("bipSessionToken", mSessionId));
        }
        finally
        {
            // Cleared in finally, so the session counts as logged out whether or not the server
            // accepted the logout.
            mSessionId = null;
        }
    }

    public boolean checkObjectExists(String pObjectAbsolutePath) throws FlexCheckedException
    {
        // The answer is parsed without regard to case; any text other than "true", and a missing
        // element, gives false.
        return Boolean.parseBoolean(call(CATALOG_SERVICE, "objectExistInSession",
                param("reportObjectAbsolutePath", pObjectAbsolutePath) + param("bipSessionToken", mSessionId)));
    }

    public void createFolder(String pFolderAbsolutePath) throws FlexCheckedException
    {
        call(CATALOG_SERVICE, "createFolderInSession",
                param("folderAbsolutePath", pFolderAbsolutePath) + param("bipSessionToken", mSessionId));
    }

    public void uploadBiContent(String pFolderAbsolutePath, String pObjectType, byte[] pObjectZippedData) throws FlexCheckedException
    {
        // The zipped bytes are sent as Base64 text inside the envelope, so the request is about a
        // third larger than the data.
        call(CATALOG_SERVICE, "uploadObjectInSession",
                param("reportObjectAbsolutePathURL", pFolderAbsolutePath)
                        + param("objectType", pObjectType)
                        + param("objectZippedData", Base64.getEncoder().encodeToString(pObjectZippedData))
                        + param("bipSessionToken", mSessionId));
    }

    /**
     * Posts one operation and returns the text of its "<operation>Return" element, or null when the
     * answer has none. A status other than 200 fails with the fault string, or the body.
     */
    private String call(String pService, String pOperation, String pParams) throws FlexCheckedException
    {
        String methodName = "call";
        LOG.logFinest(methodName, "{0} {1}", pService, pOperation);
        try
        {
            // The operation name fills both the opening and the closing tag, for example
            // <v2:login>...</v2:login>.
            byte[] body = String.format(ENVELOPE, pOperation, pParams, pOperation).getBytes(StandardCharsets.UTF_8);
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl + pService).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
            conn.setRequestProperty("SOAPAction", pOperation);
            // Waits up to 30 seconds to connect and up to 300 seconds for the answer.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(300000);
            try (OutputStream os = conn.getOutputStream())
            {
                os.write(body);
            }
            int status = conn.getResponseCode();
            byte[] response;
            // Answers with a status other than 200 are read from the error stream, which can be
            // null; in that case the body is empty.
            try (InputStream is = status == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream())
            {
                response = is == null ? new byte[0] : is.readAllBytes();
            }
            finally
            {
                // The connection is released once the body is read, before any parsing.
                conn.disconnect();
            }
            if (status != HttpURLConnection.HTTP_OK)
            {
                // An empty body skips parsing. A body that is not XML makes the parse throw, and
                // the catch below reports that as a generic failure instead of the HTTP status.
                String fault = response.length > 0 ? elementText(response, "faultstring") : null;
                throw new FlexCheckedException(String.format("BI Publisher %s failed with HTTP %s: %s", pOperation, status,
                        fault != null ? fault : new String(response, StandardCharsets.UTF_8)));
            }
            // For login the element looked up is loginReturn, with any namespace prefix.
            return elementText(response, pOperation + "Return");
        }
        catch (FlexCheckedException e)
        {
            // Rethrown unchanged so the status message is not wrapped again by the catch below.
            throw e;
        }
        catch (Exception e)
        {
            throw new FlexCheckedException(String.format("BI Publisher %s failed: %s", pOperation, e.getMessage()), e);
        }
    }

    private static String elementText(byte[] pXml, String pLocalName) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // Documents with a DOCTYPE declaration are refused, so an answer that carries one fails to
        // parse.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(pXml));
        // The "*" namespace matches the local name in any namespace; only the first match is used.
        NodeList nodes = doc.getElementsByTagNameNS("*", pLocalName);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }

    private static String param(String pName, String pValue)
    {
        // The ampersand is replaced first so the entities added for < and > are not escaped twice.
        // A null value becomes an empty element.
        String value = pValue == null ? "" : pValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return String.format("<v2:%s>%s</v2:%s>", pName, value, pName);
    }
}
