/*
 * STAND-IN, not product code: a small local replacement for the server of application owner FD,
 * the host program that this application forwards some calls to, for runs and tests on this machine.
 *
 * - On start it writes its row into FF.FLX_SERVER_REGISTRY of the database that db.properties names
 *   (application owner FD, base URL http://localhost:<port>/fd, heart beat now, version
 *   number 1 or one more), as the FD server's heart beat does on a shared database. The code takes
 *   the base URL of that row as it is (FlexServerRegistryDBAccess.getBaseUrlForApplicationOwner)
 *   and appends "/" and the REST path (FlexAppCallAPI); the heart beat is not read back.
 * - DELETE /fd/rest/core/user/requestpasswordreset/<owner>/<user>: the password reset
 *   request (FlexCoreSecurityServicesAPIExecutor.requestPasswordReset); answers 200, prints the
 *   owner and user and keeps them. It sends no e-mail and writes no reset token.
 * - DELETE /fd/rest/core/cache/...: the cache-clear calls that SharedCacheUtil sends to
 *   every other registered server; answers 200 and prints each.
 *
 * Start: java -Ddb.properties=<file> ... stubs.fdserver.FDServerStandIn <port>
 */
package stubs.fdserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import jaltenix.core.dataaccess.TestDatabase;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FDServerStandIn
{
    private static final String CONTEXT = "/fd";
    private static final String PASSWORD_RESET = CONTEXT + "/rest/core/user/requestpasswordreset/";
    private static final String CACHE = CONTEXT + "/rest/core/cache/";

    private final HttpServer mServer;
    private final List<String> mPasswordResetRequests = new CopyOnWriteArrayList<>();

    public FDServerStandIn(int pPort) throws IOException
    {
        mServer = HttpServer.create(new InetSocketAddress("localhost", pPort), 0);
        mServer.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception
    {
        FDServerStandIn standIn = new FDServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("FD server stand-in listening on " + standIn.getUrl() + ", registered as application owner FD");
    }

    /**
     * Registers the FD row, then serves.
     */
    public FDServerStandIn start() throws Exception
    {
        try (Connection connection = TestDatabase.connect();
             PreparedStatement statement = connection.prepareStatement(
                 "insert into ff.flx_server_registry (application_owner, base_url, heart_beat, created_on, version_number) "
                 + "values (?, ?, current_timestamp, current_timestamp, 1) on conflict (application_owner) do update set "
                 + "base_url = excluded.base_url, heart_beat = excluded.heart_beat, version_number = flx_server_registry.version_number + 1"))
        {
            statement.setString(1, "FD");
            statement.setString(2, getUrl());
            statement.executeUpdate();
        }
        mServer.start();
        return this;
    }

    public void stop()
    {
        mServer.stop(0);
    }

    /**
     * The base URL of the FD row: http://localhost:<port>/fd
     */
    public String getUrl()
    {
        return "http://localhost:" + mServer.getAddress().getPort() + CONTEXT;
    }

    /**
     * The password reset requests received, each as "<owner>/<user>".
     */
    public List<String> getPasswordResetRequests()
    {
        return mPasswordResetRequests;
    }

    private void handle(HttpExchange pExchange) throws IOException
    {
        String path = pExchange.getRequestURI().getPath();
        int status = 404;
        if ("DELETE".equals(pExchange.getRequestMethod()) && path.startsWith(PASSWORD_RESET))
        {
            String[] ownerAndUser = path.substring(PASSWORD_RESET.length()).split("/", 2);
            System.out.println("FD server stand-in: password reset requested by application owner " + ownerAndUser[0] + " for user "
                               + (ownerAndUser.length > 1 ? ownerAndUser[1] : ""));
            mPasswordResetRequests.add(path.substring(PASSWORD_RESET.length()));
            status = 200;
        }
        else if ("DELETE".equals(pExchange.getRequestMethod()) && path.startsWith(CACHE))
        {
            System.out.println("FD server stand-in: cache clear " + path.substring(CACHE.length()));
            status = 200;
        }
        pExchange.sendResponseHeaders(status, -1);
        pExchange.close();
    }
}
