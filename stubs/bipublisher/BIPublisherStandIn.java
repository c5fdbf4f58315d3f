/*
 * STAND-IN, not product code: a small local replacement for the Oracle Fusion Cloud BI Publisher
 * v2 SOAP services that part 008 (css-oracle-cloud) calls, for runs and tests on this machine.
 *
 * - POST [/<dataset>]/xmlpserver/services/v2/ReportService, runReport: the "sql" parameter is
 *   decoded with 008's own FusionSQLEncoder, run on an in-memory H2 database in Oracle mode that is
 *   loaded with a small Fusion-like data set (schema.sql, data-common.sql and data-<dataset>.sql
 *   beside this file),
 *   and answered as Base64 <reportBytes> of a <ROWSET><ROW>..</ROW></ROWSET> document; a database
 *   error is answered as a SOAP fault carrying its message.
 * - POST [/<dataset>]/xmlpserver/services/v2/SecurityService: login / logout.
 * - POST [/<dataset>]/xmlpserver/services/v2/CatalogService: objectExistInSession,
 *   createFolderInSession, uploadObjectInSession (an uploaded xdrz archive adds its entries).
 *
 * Data sets: "a" (no path prefix, or /a) and "b" (/b); they differ in a few rows, so that
 * comparisons find differences. H2 has no Oracle (+) outer-join operator: the stand-in drops it,
 * which makes those joins inner joins, so the data set keeps every outer-joined row present.
 *
 * Start: java ... stubs.bipublisher.BIPublisherStandIn <port>
 * then set CSSORACLECLOUD_INSTANCE_URL to http://localhost:<port> (data set a) or
 * http://localhost:<port>/b (data set b).
 */
package stubs.bipublisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import jaltenix.css.oracle.cloud.environment.bi.FusionSQLEncoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BIPublisherStandIn
{
    private static final String SERVICES = "/xmlpserver/services/v2/";
    private static final String DEFAULT_DATASET = "a";
    private static final AtomicInteger sInstances = new AtomicInteger();

    private final HttpServer mServer;
    private final Map<String, Connection> mDatabases = new HashMap<>();
    private final Map<String, Set<String>> mCatalogs = new HashMap<>();
    private final Set<String> mSessions = new HashSet<>();

    public BIPublisherStandIn(int pPort) throws Exception
    {
        int instance = sInstances.incrementAndGet();
        for (String dataset : new String[]{"a", "b"})
        {
            Connection conn = DriverManager.getConnection("jdbc:h2:mem:fusion_" + dataset + "_" + instance + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
            try (Statement st = conn.createStatement())
            {
                st.execute("RUNSCRIPT FROM 'classpath:/stubs/bipublisher/schema.sql'");
                st.execute("RUNSCRIPT FROM 'classpath:/stubs/bipublisher/data-common.sql'");
                st.execute("RUNSCRIPT FROM 'classpath:/stubs/bipublisher/data-" + dataset + ".sql'");
            }
            mDatabases.put(dataset, conn);
            mCatalogs.put(dataset, new HashSet<>());
        }
        mServer = HttpServer.create(new InetSocketAddress("localhost", pPort), 0);
        mServer.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception
    {
        BIPublisherStandIn standIn = new BIPublisherStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("BI Publisher stand-in listening on " + standIn.getUrl() + " (data set b: " + standIn.getUrl() + "/b)");
    }

    public BIPublisherStandIn start()
    {
        mServer.start();
        return this;
    }

    public void stop()
    {
        mServer.stop(0);
        mDatabases.values().forEach(c -> {
            try
            {
                c.close();
            }
            catch (SQLException ignored)
            {
            }
        });
    }

    public String getUrl()
    {
        return "http://localhost:" + mServer.getAddress().getPort();
    }

    private void handle(HttpExchange pExchange) throws IOException
    {
        try
        {
            String path = pExchange.getRequestURI().getPath();
            int services = path.indexOf(SERVICES);
            String prefix = services < 0 ? null : path.substring(0, services).replace("/", "");
            String dataset = prefix == null || prefix.isEmpty() ? DEFAULT_DATASET : prefix;
            if (services < 0 || !mDatabases.containsKey(dataset) || !"POST".equals(pExchange.getRequestMethod()))
            {
                fault(pExchange, 404, "Not found: " + path);
                return;
            }
            String service = path.substring(services + SERVICES.length());
            Element body = firstElement(parse(pExchange.getRequestBody().readAllBytes()), "Body");
            Element operation = firstChildElement(body);
            String op = operation.getLocalName();
            switch (service + "." + op)
            {
                case "ReportService.runReport" -> runReport(pExchange, dataset, operation);
                case "SecurityService.login" -> {
                    // Any non-blank user ID and password are accepted and given a new random
                    // token, unlike the real SecurityService, which checks them against its users.
                    if (isBlank(text(operation, "userID")) || isBlank(text(operation, "password")))
                    {
                        fault(pExchange, 500, "Invalid username or password");
                        return;
                    }
                    String token = UUID.randomUUID().toString();
                    synchronized (mSessions)
                    {
                        mSessions.add(token);
                    }
                    answer(pExchange, op, token);
                }
                case "SecurityService.logout" -> {
                    synchronized (mSessions)
                    {
                        answer(pExchange, op, String.valueOf(mSessions.remove(text(operation, "bipSessionToken"))));
                    }
                }
                case "CatalogService.objectExistInSession", "CatalogService.createFolderInSession",
                     "CatalogService.uploadObjectInSession" -> catalog(pExchange, dataset, operation, op);
                default -> fault(pExchange, 500, "Unknown operation " + service + "." + op);
            }
        }
        catch (Exception e)
        {
            fault(pExchange, 500, String.valueOf(e.getMessage()));
        }
    }

    private void runReport(HttpExchange pExchange, String pDataset, Element pOperation) throws IOException
    {
        // As with login, any non-blank credentials pass here, whereas the real service rejects
        // unknown users.
        if (isBlank(text(pOperation, "userID")) || isBlank(text(pOperation, "password")))
        {
            fault(pExchange, 500, "Invalid username or password");
            return;
        }
        String sql = null;
        NodeList items = pOperation.getElementsByTagNameNS("*", "item");
        for (int i = 0; i < items.getLength(); i++)
        {
            Element item = (Element) items.item(i);
            if ("sql".equals(text(item, "name")))
            {
                sql = text((Element) item.getElementsByTagNameNS("*", "values").item(0), "item");
            }
        }
        String rowset;
        try
        {
            // The SQL comes from the "sql" parameter and runs directly on H2, whatever report path
            // the request names. The real runReport runs the report object stored at that path.
            rowset = query(pDataset, FusionSQLEncoder.decodeStringForBi(sql).replace("(+)", ""));
        }
        catch (SQLException e)
        {
            fault(pExchange, 500, e.getMessage());
            return;
        }
        send(pExchange, 200, "<runReportResponse xmlns=\"http://xmlns.oracle.com/oxp/service/v2\"><runReportReturn><reportBytes>"
                + Base64.getEncoder().encodeToString(rowset.getBytes(StandardCharsets.UTF_8))
                + "</reportBytes><reportContentType>text/xml</reportContentType></runReportReturn></runReportResponse>");
    }

    /**
     * Runs the query and writes its rows the way the report writes them: one element per non-null
     * column, named by the column label (labels that are no XML name become COLUMNn).
     */
    private String query(String pDataset, String pSql) throws SQLException
    {
        Connection conn = mDatabases.get(pDataset);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ROWSET>");
        synchronized (conn)
        {
            try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(pSql))
            {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next())
                {
                    sb.append("<ROW>");
                    for (int i = 1; i <= md.getColumnCount(); i++)
                    {
                        String value = rs.getString(i);
                        if (value != null)
                        {
                            String label = md.getColumnLabel(i).toUpperCase();
                            String name = label.matches("[A-Z_][A-Z0-9_]*") ? label : "COLUMN" + i;
                            sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
                        }
                    }
                    sb.append("</ROW>");
                }
            }
        }
        return sb.append("</ROWSET>").toString();
    }

    private void catalog(HttpExchange pExchange, String pDataset, Element pOperation, String pOp) throws Exception
    {
        synchronized (mSessions)
        {
            if (!mSessions.contains(text(pOperation, "bipSessionToken")))
            {
                fault(pExchange, 500, "Invalid session token");
                return;
            }
        }
        Set<String> catalog = mCatalogs.get(pDataset);
        synchronized (catalog)
        {
            switch (pOp)
            {
                case "objectExistInSession" -> answer(pExchange, pOp,
                        String.valueOf(catalog.contains(normalize(text(pOperation, "reportObjectAbsolutePath")))));
                case "createFolderInSession" -> {
                    catalog.add(normalize(text(pOperation, "folderAbsolutePath")));
                    answer(pExchange, pOp, normalize(text(pOperation, "folderAbsolutePath")));
                }
                default -> {
                    String folder = normalize(text(pOperation, "reportObjectAbsolutePathURL"));
                    catalog.add(folder);
                    byte[] archive = Base64.getDecoder().decode(text(pOperation, "objectZippedData"));
                    try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(archive)))
                    {
                        for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry())
                        {
                            // Only the entry names are recorded; the uploaded content itself is
                            // not stored.
                            catalog.add(folder + "/" + entry.getName());
                        }
                    }
                    answer(pExchange, pOp, folder);
                }
            }
        }
    }

    private static String normalize(String pPath)
    {
        return pPath.startsWith("/") ? pPath : "/" + pPath;
    }

    private static void answer(HttpExchange pExchange, String pOperation, String pValue) throws IOException
    {
        send(pExchange, 200, String.format("<%sResponse xmlns=\"http://xmlns.oracle.com/oxp/service/v2\"><%sReturn>%s</%sReturn></%sResponse>",
                pOperation, pOperation, escape(pValue), pOperation, pOperation));
    }

    private static void fault(HttpExchange pExchange, int pStatus, String pMessage) throws IOException
    {
        send(pExchange, pStatus, "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + escape(pMessage)
                + "</faultstring></soapenv:Fault>");
    }

    private static void send(HttpExchange pExchange, int pStatus, String pBodyContent) throws IOException
    {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soapenv:Body>" + pBodyContent + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        pExchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        pExchange.sendResponseHeaders(pStatus, bytes.length);
        try (OutputStream os = pExchange.getResponseBody())
        {
            os.write(bytes);
        }
    }

    private static Document parse(byte[] pXml) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(pXml));
    }

    private static Element firstElement(Document pDoc, String pLocalName)
    {
        return (Element) pDoc.getElementsByTagNameNS("*", pLocalName).item(0);
    }

    private static Element firstChildElement(Element pParent)
    {
        for (org.w3c.dom.Node n = pParent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element e)
            {
                return e;
            }
        }
        throw new IllegalArgumentException("Empty SOAP body");
    }

    private static String text(Element pParent, String pLocalName)
    {
        NodeList nodes = pParent.getElementsByTagNameNS("*", pLocalName);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }

    private static boolean isBlank(String pValue)
    {
        return pValue == null || pValue.isBlank();
    }

    private static String escape(String pValue)
    {
        return pValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
