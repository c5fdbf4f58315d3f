/*
 * Drives the deployed application over HTTP with one shared HttpClient. Its CookieManager carries
 * the session cookie from request to request, so a login in one test authenticates the following
 * ones. send builds every request, and get, postJson, postFile and graphql sit on top of it. Where
 * the API offers no way to set up a state, execute writes it straight into the database through
 * TestDatabase. Tests reuse what earlier ones created: the ITENV environment, the plugin and the
 * request rows under REQUEST_ID.
 */
package jaltenix.css.ws.rest;

import jaltenix.core.dataaccess.TestDatabase;
import jaltenix.css.model.secret.CSSSecretManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.AfterClass;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import stubs.bipublisher.BIPublisherStandIn;
import stubs.fdserver.FDServerStandIn;

/**
 * The jobs of the web application over HTTP, against the Tomcat that cargo starts on a freshly
 * prepared database (see the pom). The tests run in name order: registration comes first, the
 * later ones use the session of the registered administrator. The run of a report begins behind
 * the licence check (a READY request row, as the refused submit would have written it) and is
 * picked up by the submit worker within its 2 minute interval; the last test waits for it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CSSWebAppIT
{
    private static final String URL = System.getProperty("css.url", "http://localhost:8080/css");
    private static final String ADMIN = "itadmin";
    /**
     * test13 changes the admin's password, so it must stay the last test that logs in with this
     * value.
     */
    private static final String PASSWORD = "Secret#Pass1";
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * The same id keys the request row, its data source row and the reset token, and it is the
     * offset for request_input ids. For example, a scope id of 3 gives 9000004.
     */
    private static final long REQUEST_ID = 9000001L;

    private static HttpClient sClient;
    private static BIPublisherStandIn sBIPublisher;
    private static FDServerStandIn sFDServer;

    @BeforeClass
    public static void startClient() throws Exception
    {
        // Redirect.NEVER leaves 302 and 303 answers unfollowed, so tests can assert them and read
        // Location.
        sClient = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
        // The bipublisher.port property is also written into the environment's instance URL in
        // test05, so the application's calls reach this server.
        sBIPublisher = new BIPublisherStandIn(Integer.getInteger("bipublisher.port")).start();
        sFDServer = new FDServerStandIn(Integer.getInteger("fdserver.port")).start();
    }

    @AfterClass
    public static void stopBIPublisher()
    {
        // Both servers started in startClient are stopped here.
        sBIPublisher.stop();
        sFDServer.stop();
    }

    /**
     * A Content-Type header is sent only when pContentType is given. The body is always read as a
     * String.
     */
    static HttpResponse<String> send(String pMethod, String pPath, String pContentType, HttpRequest.BodyPublisher pBody) throws Exception
    {
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(URL + pPath)).method(pMethod, pBody);
        if (pContentType != null)
        {
            builder.header("Content-Type", pContentType);
        }
        return sClient.send(builder.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * A GET with no body or content type.
     */
    static HttpResponse<String> get(String pPath) throws Exception
    {
        return send("GET", pPath, null, HttpRequest.BodyPublishers.noBody());
    }

    /**
     * Jackson serialises pBody, usually a Map, into the JSON text that is posted.
     */
    static HttpResponse<String> postJson(String pPath, Object pBody) throws Exception
    {
        return send("POST", pPath, "application/json", HttpRequest.BodyPublishers.ofString(JSON.writeValueAsString(pBody)));
    }

    /**
     * Builds a multipart body with a single part named "file". The random UUID boundary keeps the
     * delimiter apart from the content.
     */
    static HttpResponse<String> postFile(String pPath, String pFileName, byte[] pContent) throws Exception
    {
        String boundary = UUID.randomUUID().toString();
        // The part headers end with an empty line (CRLF CRLF), after which the raw content
        // follows.
        byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + pFileName
                       + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        // The closing delimiter starts with CRLF to end the content and ends with "--" to close
        // the multipart body.
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        // ofByteArrays sends head, content and tail in that order as one body.
        return send("POST", pPath, "multipart/form-data; boundary=" + boundary,
                    HttpRequest.BodyPublishers.ofByteArrays(List.of(head, pContent, tail)));
    }

    static JsonNode graphql(String pQuery) throws Exception
    {
        // Queries without variables pass an empty map, because Map.of below rejects null values.
        return graphql(pQuery, Map.of());
    }

    static JsonNode graphql(String pQuery, Map<String, Object> pVariables) throws Exception
    {
        HttpResponse<String> response = postJson("/rest/v1/graphql", Map.of("query", pQuery, "variables", pVariables));
        // GraphQL errors also come back with 200 and are listed under "errors", which test05
        // reads. The body is the assertion message so that a failing status shows the server's
        // answer.
        assertEquals(response.body(), 200, response.statusCode());
        return JSON.readTree(response.body());
    }

    /**
     * No fingerprint is sent, so the LoginDataObject's fingerprint stays null.
     */
    static HttpResponse<String> login(String pPassword) throws Exception
    {
        return postJson("/rest/v1/login", Map.of("userName", ADMIN, "password", pPassword));
    }

    @Test
    public void test01ServerStatusAndRegistration() throws Exception
    {
        // Before registration the root answers 302 and the server reports registered false.
        assertEquals(302, get("/").statusCode());
        assertEquals(false, JSON.readTree(get("/rest/v1/server").body()).get("registered").asBoolean());
        // The test expects login to answer 500 before any user is registered.
        assertEquals(500, login(PASSWORD).statusCode());

        HttpResponse<String> response = postJson("/rest/v1/registration", Map.of("userName", ADMIN, "password", PASSWORD, "firstName", "It",
                                                                                 "lastName", "Admin", "email", "itadmin@example.com", "serverURL", URL.replace("/css", "")));
        assertEquals(response.body(), 303, response.statusCode());
        assertTrue(response.headers().firstValue("Location").get().endsWith("/css/next/#/home"));

        JsonNode server = JSON.readTree(get("/rest/v1/server").body());
        assertTrue(server.get("registered").asBoolean());
        // After registration the server status lists a password policy with 6 entries.
        assertEquals(6, server.get("passwordPolicy").size());
    }

    @Test
    public void test02LoginSelfSessionLogout() throws Exception
    {
        // A wrong password makes subject.login throw, which gives 401, and /self without a login
        // gives 401 as well.
        assertEquals(401, login("wrong").statusCode());
        assertEquals(401, get("/rest/v1/self").statusCode());

        HttpResponse<String> response = login(PASSWORD);
        assertEquals(response.body(), 200, response.statusCode());
        // The admin has no two-factor secret yet, so no second factor is asked for.
        assertEquals(false, JSON.readTree(response.body()).get("twoFactorAuthRequired").asBoolean());

        // /init answers 303, and /self then shows the logged-in administrator.
        assertEquals(303, get("/rest/v1/init").statusCode());
        JsonNode self = JSON.readTree(get("/rest/v1/self").body());
        assertEquals(ADMIN, self.get("userName").asText());
        assertTrue(self.get("isAdministrator").asBoolean());

        // A session item stored under a key comes back from the item path as a field named after
        // that key.
        assertEquals(201, postJson("/rest/v1/self/session/item", Map.of("key", "itKey", "value", "itValue")).statusCode());
        assertEquals("itValue", JSON.readTree(get("/rest/v1/self/session/item/itKey").body()).get("itKey").asText());

        // Logout is sent as a GET and answers 200; afterwards the session no longer authenticates.
        assertEquals(200, get("/rest/v1/logout").statusCode());
        assertEquals(401, get("/rest/v1/self").statusCode());
        try (Connection connection = TestDatabase.connect())
        {
            // With a two-factor secret written straight into the user row, login answers 400.
            // /self then answers 401 because login's catch logs the subject out.
            execute(connection, "update ff.flx_user set two_factor_auth_secret = 'IT' where user_name = ?", ADMIN);
            assertEquals(400, login(PASSWORD).statusCode());
            assertEquals(401, get("/rest/v1/self").statusCode());
            execute(connection, "update ff.flx_user set two_factor_auth_secret = null where user_name = ?", ADMIN);
        }
        // The secret is cleared first, so this login succeeds and leaves the session logged in for
        // all later tests.
        assertEquals(200, login(PASSWORD).statusCode());
    }

    @Test
    public void test03GraphQLQueryAndMutation() throws Exception
    {
        // Reads the licence's customer name through a GraphQL query.
        assertEquals("Acme", graphql("{ currentLicenseDetails { customerName } }").at("/data/currentLicenseDetails/customerName").asText());

        // The ITENV environment created here is looked up by code again in test05.
        JsonNode created = createEnvironment();
        assertTrue(created.toString(), created.at("/data/createEnvironment/environmentId").asLong() > 0);
        // Filtering on code eq ITENV must find exactly one environment.
        assertEquals(1, graphql("{ environments(where: [{field: \"code\", type: eq, value: \"ITENV\"}]) { items { code } } }").at("/data/environments/items").size());
    }

    static JsonNode createEnvironment() throws Exception
    {
        // The variable $e carries the whole environment input, including read, update and report
        // permission configs.
        return graphql("mutation($e: EnvironmentWithPermissionsInput!) { createEnvironment(input: $e) { environmentId } }",
                       Map.of("e", Map.of("applicationType", "ORACLE_CLOUD", "code", "ITENV", "name", "IT environment", "isActive", true,
                                          "securityOverridden", false, "readPermissionConfig", permission("ENVIRONMENT", "READ"),
                                          "updatePermissionConfig", permission("ENVIRONMENT", "UPDATE"),
                                          "reportPermissionConfig", permission("ENVIRONMENT", "REPORT"))));
    }

    static Map<String, Object> permission(String pObjectType, String pActionType)
    {
        // The groupIds list is empty, so the config names no groups.
        return Map.of("objectType", pObjectType, "actionType", pActionType, "groupIds", List.of());
    }

    @Test
    public void test04PluginUploadAndActivation() throws Exception
    {
        // The plugin archive's path comes from the plugin.zip system property.
        byte[] zip = Files.readAllBytes(Path.of(System.getProperty("plugin.zip")));
        HttpResponse<String> response = postFile("/rest/v1/plugin/version?background=false", "css-oracle-cloud.zip", zip);
        assertEquals(response.body(), 201, response.statusCode());

        // totalCount is 1 for plugin code CSSORACLECLOUD, and the active version id read here is
        // used by the later calls.
        JsonNode plugins = JSON.readTree(get("/rest/v1/plugin?pluginCode=CSSORACLECLOUD&limit=10&offset=0").body());
        assertEquals(1, plugins.get("totalCount").asInt());
        long versionId = plugins.at("/items/0/activePluginVersionId").asLong();
        assertEquals("1.0.0.0", JSON.readTree(get("/rest/v1/plugin/version/" + versionId).body()).get("pluginVersion").asText());
        assertEquals("1.0.0.0", JSON.readTree(get("/rest/v1/plugin/" + plugins.at("/items/0/pluginId").asLong() + "/version").body()).at("/0/pluginVersion").asText());
        // A bodiless POST on the version path is expected to answer 201.
        assertEquals(201, send("POST", "/rest/v1/plugin/version/" + versionId, null, HttpRequest.BodyPublishers.noBody()).statusCode());
        // An id with no row answers 404.
        assertEquals(404, get("/rest/v1/plugin/version/999999999").statusCode());
    }

    @Test
    public void test05SubmitRefusedByLicence() throws Exception
    {
        // The definition has a single step, GL / LEDGERS, and HTML output; its id is needed both
        // for the submit and for the rows inserted below.
        JsonNode definition = graphql("mutation($p: ProcessDefinitionWithScopeInput!) { createProcessDefinition(input: $p) { processDefinitionId } }",
                                      Map.of("p", Map.of("applicationType", "ORACLE_CLOUD", "runType", "SINGLE_ENVIRONMENT", "name", "IT report", "isActive", true,
                                                         "securityOverridden", false, "steps", List.of(Map.of("moduleCode", "GL", "moduleStepCode", "LEDGERS")),
                                                         "runOptions", Map.of("OUTPUT_FORMAT", "HTML"), "entities", Map.of(),
                                                         "readPermissionConfig", permission("PROCESS_DEFINITION", "READ"),
                                                         "updatePermissionConfig", permission("PROCESS_DEFINITION", "UPDATE"))));
        long definitionId = definition.at("/data/createProcessDefinition/processDefinitionId").asLong();
        // The environment is found by the code given to it in test03.
        long environmentId = graphql("{ environments(where: [{field: \"code\", type: eq, value: \"ITENV\"}]) { items { environmentId } } }").at("/data/environments/items/0/environmentId").asLong();

        // The submit is expected to fail with a GraphQL error whose message contains CSSML-10017.
        JsonNode submitted = graphql("mutation($r: ProcessRequestPojoInput!) { submitProcessDefinition(input: $r) { requestId } }",
                                     Map.of("r", Map.of("processDefinitionId", definitionId, "applicationType", "ORACLE_CLOUD", "runType", "SINGLE_ENVIRONMENT",
                                                        "name", "IT run", "dataSources", List.of(Map.of("sourceType", "ENVIRONMENT", "sourceId", environmentId, "sortNumber", 1)))));
        assertTrue(submitted.toString(), submitted.at("/errors/0/message").asText().contains("CSSML-10017"));

        // Behind the check: the environment reaches the BI Publisher stand-in, and the request row
        // that the refused submit would have written is written directly, READY for the worker.
        String createCredential = "mutation($c: CredentialDataObjectInput!) { createCredential(input: $c) { credentialId } }";
        // One query returns two ids: the id of the store named Local and the id of the input
        // definition FDCS_LOCAL_VAULT_SECRET_TEXT.
        JsonNode ids = graphql("{ credentialStores(where: [{field: \"credentialStoreName\", type: eq, value: \"Local\"}]) { items { credentialStoreId } } "
                               + "credentialStoreInputDefs(where: [{field: \"inputName\", type: eq, value: \"FDCS_LOCAL_VAULT_SECRET_TEXT\"}]) { items { credentialStoreInputDefId } } }");
        // Creates a SECRET_TEXT credential in that store with a single encrypted input and keeps
        // only its id.
        long credentialId = graphql(createCredential, Map.of("c", Map.of("credentialName", "ITBIPASSWORD", "credentialScope", "PROPERTY", "credentialType", "SECRET_TEXT",
                                                                 "credentialStoreId", ids.at("/data/credentialStores/items/0/credentialStoreId").asLong(),
                                                                 "credentialInputs", List.of(Map.of("credentialStoreInputDefId", ids.at("/data/credentialStoreInputDefs/items/0/credentialStoreInputDefId").asLong(),
                                                                                                    "inputValue", "secret", "isEncrypted", true)))))
            .at("/data/createCredential/credentialId").asLong();
        // The password property refers to the credential by id rather than carrying a value. The
        // response must list all three properties.
        JsonNode properties = graphql("mutation($p: [EnvironmentPropertyDataObjectInput]!) { updateEnvironmentProperties(environmentId: " + environmentId + ", properties: $p) { propertyCode } }",
                                      Map.of("p", List.of(Map.of("propertyCode", "CSSORACLECLOUD_INSTANCE_URL", "propertyValue", "http://localhost:" + Integer.getInteger("bipublisher.port")),
                                                          Map.of("propertyCode", "CSSORACLECLOUD_USERNAME", "propertyValue", "ituser"),
                                                          Map.of("propertyCode", "CSSORACLECLOUD_PASSWORD", "credentialId", credentialId))));
        assertEquals(properties.toString(), 3, properties.at("/data/updateEnvironmentProperties").size());

        // The admin's user id goes into requested_by_user_id.
        long userId = JSON.readTree(get("/rest/v1/self").body()).get("userId").asLong();
        try (Connection connection = TestDatabase.connect())
        {
            // Writes one request row with id REQUEST_ID in status READY, requested by the admin
            // for the definition created above.
            execute(connection, "insert into css.request (request_id, application_type, name, process_definition_id, requested_by_user_id, requested_on, request_status, run_type, "
                                + "created_on, created_by, updated_on, updated_by, version_number) values (?, 'ORACLE_CLOUD', 'IT run', ?, ?, current_timestamp, 'READY', "
                                + "'SINGLE_ENVIRONMENT', current_timestamp, ?, current_timestamp, ?, 1)", REQUEST_ID, definitionId, userId, ADMIN, ADMIN);
            // INSERT ... SELECT copies every scope row of the definition into request_input, with
            // id REQUEST_ID plus the scope id, so each row gets its own id.
            execute(connection, "insert into css.request_input (request_input_id, code, input_data, request_id, created_on, created_by) select ? + process_definition_scope_id, "
                                + "code, scope_data, ?, current_timestamp, ? from css.process_definition_scope where process_definition_id = ?", REQUEST_ID, REQUEST_ID, ADMIN, definitionId);
            // A single ENVIRONMENT data source with sort number 1 points the request at ITENV.
            execute(connection, "insert into css.request_data_source (request_data_source_id, request_id, sort_number, source_id, source_type, created_on, created_by) "
                                + "values (?, ?, 1, ?, 'ENVIRONMENT', current_timestamp, ?)", REQUEST_ID, REQUEST_ID, environmentId, ADMIN);
        }
    }

    /**
     * Binds pParams in order to the 1-based placeholders with setObject and runs a single update.
     * The statement is closed here; the connection belongs to the caller.
     */
    static void execute(Connection pConnection, String pSql, Object... pParams) throws Exception
    {
        try (PreparedStatement statement = pConnection.prepareStatement(pSql))
        {
            for (int i = 0; i < pParams.length; i++)
            {
                statement.setObject(i + 1, pParams[i]);
            }
            statement.executeUpdate();
        }
    }

    @Test
    public void test07RunSettingsDownloadAndUpload() throws Exception
    {
        long userId = JSON.readTree(get("/rest/v1/self").body()).get("userId").asLong();
        // The response's Content-Disposition must carry a file name built from the name "IT
        // settings".
        HttpResponse<String> download = postJson("/rest/v1/runsettings/download",
                                                 Map.of("name", "IT settings", "ownerId", userId, "data",
                                                        Map.of("moduleCode", "GL", "runOptions", Map.of("OUTPUT_FORMAT", "HTML"),
                                                               "steps", List.of(Map.of("baseModuleCode", "GL", "moduleStepCode", "LEDGERS")))));
        assertEquals(200, download.statusCode());
        assertTrue(download.headers().firstValue("Content-Disposition").get().contains("IT settings.json"));

        // The downloaded JSON is uploaded unchanged as a file. The answer must give back the step
        // and a runSettingsId.
        HttpResponse<String> upload = postFile("/rest/v1/runsettings/upload", "settings.json", download.body().getBytes(StandardCharsets.UTF_8));
        assertEquals(upload.body(), 200, upload.statusCode());
        JsonNode uploaded = JSON.readTree(upload.body());
        assertEquals("LEDGERS", uploaded.at("/data/steps/0/moduleStepCode").asText());
        // Downloading the settings again by the stored id must answer 200.
        assertEquals(200, send("POST", "/rest/v1/runsettings/download/" + uploaded.get("runSettingsId").asLong(), null, HttpRequest.BodyPublishers.noBody()).statusCode());
    }

    @Test
    public void test08LicenceRead() throws Exception
    {
        // The licence read over REST must name the product CSS.
        JsonNode licence = JSON.readTree(get("/rest/v1/administration/license").body());
        assertEquals("CSS", licence.get("product").asText());
    }

    @Test
    public void test09AdminLogDownload() throws Exception
    {
        HttpResponse<String> all = get("/rest/v1/administration/adminoperations/logFileDownloadAll");
        assertEquals(200, all.statusCode());
        assertEquals("application/zip", all.headers().firstValue("Content-Type").get());
        // "PK" is the signature at the start of a zip file.
        assertTrue(all.body().startsWith("PK"));
    }

    @Test
    public void test10CacheClear() throws Exception
    {
        // The /credentials path is served by clearAllCredentialsOfAllStores.
        assertEquals(200, send("DELETE", "/rest/core/cache/credentials", null, HttpRequest.BodyPublishers.noBody()).statusCode());
        assertEquals(200, send("DELETE", "/rest/core/cache/store/all", null, HttpRequest.BodyPublishers.noBody()).statusCode());
        // The first name set at registration is expected here.
        assertEquals("It", JSON.readTree(get("/rest/v1/self").body()).get("firstName").asText());
        try (Connection connection = TestDatabase.connect())
        {
            execute(connection, "update ff.flx_user set first_name = 'Changed' where user_name = ?", ADMIN);
        }
        // The database change is not visible yet, because /self still shows the cached user
        // details.
        assertEquals("It", JSON.readTree(get("/rest/v1/self").body()).get("firstName").asText());
        assertEquals(200, send("DELETE", "/rest/core/cache/user/name/" + ADMIN, null, HttpRequest.BodyPublishers.noBody()).statusCode());
        // After the user's cache entry is cleared by name, the next read picks up the changed
        // first name.
        assertEquals("Changed", JSON.readTree(get("/rest/v1/self").body()).get("firstName").asText());
    }

    @Test
    public void test11UserImage() throws Exception
    {
        // gravatar.com cannot be reached here, so no redirect to it: 404, the page shows its placeholder
        assertEquals(404, get("/rest/v1/user/itadmin@example.com/image").statusCode());
    }

    @Test
    public void test12RunOutputFilesAndRequestLogs() throws Exception
    {
        JsonNode executions = null;
        // Polls up to 90 times with 2 s pauses, which is about 180 s and covers the worker's 2
        // minute interval. It stops early on COMPLETED or FAILED, and only COMPLETED passes.
        for (int i = 0; i < 90; i++)
        {
            executions = graphql("{ requestById(pRequestId: " + REQUEST_ID + ") { requestStatus } }");
            String status = executions.at("/data/requestById/requestStatus").asText();
            if ("COMPLETED".equals(status) || "FAILED".equals(status))
            {
                break;
            }
            Thread.sleep(2000);
        }
        assertEquals(executions.toString(), "COMPLETED", executions.at("/data/requestById/requestStatus").asText());
        // The first execution of the request is the one whose files and logs are checked.
        long executionId = graphql("{ requestExecutions(requestId: " + REQUEST_ID + ") { executionId } }").at("/data/requestExecutions/0/executionId").asLong();

        HttpResponse<String> files = get("/rest/v1/execution/" + executionId + "/files");
        assertEquals(200, files.statusCode());
        assertTrue(files.body().contains("IT run-report.html"));
        // The space in the file name is sent as %20, and inline=true asks for the report itself.
        HttpResponse<String> report = get("/rest/v1/execution/" + executionId + "/file/IT%20run-report.html?inline=true");
        assertEquals(200, report.statusCode());
        assertTrue(report.body().contains("</html>"));

        // The log listing must name both the request's JSON and the plugin log of the execution.
        HttpResponse<String> logs = get("/rest/v1/request/" + REQUEST_ID + "/logs");
        assertEquals(200, logs.statusCode());
        assertTrue(logs.body().contains("Request-" + REQUEST_ID + ".json"));
        assertTrue(logs.body().contains("PluginLogs-" + executionId + ".txt"));
    }

    @Test
    public void test13PasswordReset() throws Exception
    {
        // the request goes on to the FD server (stand-in), whose e-mail would carry the reset token
        assertEquals(200, postJson("/rest/v1/login/request-password-reset", Map.of("userName", ADMIN)).statusCode());
        assertTrue(sFDServer.getPasswordResetRequests().toString(), sFDServer.getPasswordResetRequests().contains("CSS/" + ADMIN));

        long userId = JSON.readTree(get("/rest/v1/self").body()).get("userId").asLong();
        try (Connection connection = TestDatabase.connect())
        {
            // Writes a token row for the admin holding "ITRESET1", expiring 30 minutes from now,
            // with REQUEST_ID as its id.
            execute(connection, "insert into ff.flx_user_password_reset_token (reset_token_id, reset_token_expiry, reset_token_hash, user_id, created_on, created_by) "
                                + "values (?, current_timestamp + interval '30 minutes', ?, ?, current_timestamp, ?)", REQUEST_ID, "ITRESET1", userId, ADMIN);
        }
        String newPassword = "Other#Pass2";
        // "ITRESET2" matches no row, and the answer must contain FSEC-41103. "ITRESET1" is
        // accepted, and the new password then logs in.
        assertTrue(resetPassword("ITRESET2", newPassword).body().contains("FSEC-41103"));
        HttpResponse<String> reset = resetPassword("ITRESET1", newPassword);
        assertEquals(reset.body(), 200, reset.statusCode());
        assertEquals(200, login(newPassword).statusCode());
    }

    /**
     * The token is encrypted with CSSSecretManager and then Base64-encoded from its UTF-8 bytes.
     * The confirmation repeats the new password.
     */
    static HttpResponse<String> resetPassword(String pToken, String pPassword) throws Exception
    {
        // the token as the link of the reset e-mail carries it (PasswordResetEmail)
        String token = Base64.getEncoder().encodeToString(new CSSSecretManager().encrypt(pToken).getBytes(StandardCharsets.UTF_8));
        return postJson("/rest/v1/login/password-reset", Map.of("resetToken", token, "newPassword", pPassword, "confirmPassword", pPassword));
    }
}
