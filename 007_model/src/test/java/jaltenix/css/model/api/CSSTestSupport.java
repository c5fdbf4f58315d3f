/*
 * Test helpers that bring the model up once per JVM and then build the data that tests need: an
 * administrator session, the installed ORACLE_CLOUD plugin, environments whose password is held in
 * a local-store credential, and READY requests. start() must run first. It sets the install and
 * artifact roots, starts the model, seeds the administrators group and the server URL setting, and
 * registers the administrator only when no license row exists. The administrator's id is cached in
 * static state that actAsAdmin and readyRequest read, and each helper that queries directly opens
 * its own transaction and closes it before returning.
 */
package jaltenix.css.model.api;

import jaltenix.core.credential.api.CredentialAPI;
import jaltenix.core.credential.api.CredentialCacheAPI;
import jaltenix.core.credential.api.CredentialStoreAPI;
import jaltenix.core.credential.enums.CredentialScopeEnum;
import jaltenix.core.credential.pojo.CredentialDataObject;
import jaltenix.core.credential.pojo.CredentialInputDataObject;
import jaltenix.core.dataaccess.TestDatabase;
import jaltenix.core.dataaccess.jdbc.internal.ManageChildRows;
import jaltenix.core.services.secret.CredentialTypeEnum;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.enums.CSSRequestStatusEnum;
import jaltenix.css.model.enums.RequestInputEnum;
import jaltenix.css.model.jdbc.RequestInputJSONMapper;
import jaltenix.css.model.jdbc.entities.RequestDBRow;
import jaltenix.css.model.jdbc.entities.RequestDataSourceDBRow;
import jaltenix.css.model.jdbc.entities.RequestInputDBRow;
import jaltenix.css.model.plugin.PluginZIP;
import jaltenix.css.model.pojo.EnvironmentPropertyDataObject;
import jaltenix.css.model.pojo.EnvironmentWithPermissions;
import jaltenix.css.model.pojo.PermissionActionDataObject;
import jaltenix.css.model.pojo.RequestDataObject;
import jaltenix.css.model.pojo.RequestDataSourceDataObject;
import jaltenix.css.model.pojo.RequestInputDataObject;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.css.plugin.input.PluginDataSourceTypeEnum;
import jaltenix.css.plugin.input.PluginStepInput;
import jaltenix.core.dataaccess.utils.FlexCoreContext;
import jaltenix.css.model.CSSStartup;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.security.jdbc.entities.FlxUserDBRow;
import jaltenix.core.security.shiro.realm.FlexJdbcRealm;
import jaltenix.core.services.pojo.CSVFile;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.css.model.cache.RegistrationStatus;
import jaltenix.css.model.jdbc.entities.LicenseInfoDBRow;
import jaltenix.css.model.pojo.InitialRegistrationDataObject;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.Serializable;
import java.sql.Connection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.mgt.DefaultSecurityManager;

/**
 * Starts the model as the web application does (CSSStartup), with the seed rows 006 uploads at
 * start (the administrators group, the server URL setting), and registers the first administrator
 * once per database. The test thread then acts as that administrator.
 */
public final class CSSTestSupport
{
    /**
     * Login name passed to registration and used by actAsAdmin together with PASSWORD; the
     * registration email is also built from it.
     */
    public static final String ADMIN = "css.test.admin";
    public static final String PASSWORD = "Kq7#pZ2!wR9x";
    public static final String SERVER_URL = "http://localhost:8448";
    /**
     * Absolute root for the files of these tests: the install root, the artifacts root and plugin
     * uploads all live under it. start() wipes it when the database has no license row.
     */
    public static final File ROOT = new File("target/css-test").getAbsoluteFile();

    /**
     * Shared by all callers and written only inside the synchronized start(). sAdminId stays null
     * until start() has finished, so adminId, actAsAdmin and readyRequest need start() to run
     * first.
     */
    private static boolean sStarted;
    private static Long sAdminId;

    private CSSTestSupport()
    {
    }

    /**
     * The one-time setup runs at most once per JVM, because sStarted is set only at the end, after
     * every step has succeeded. If a step throws, the flag stays false and the next call repeats
     * the setup from the beginning.
     */
    public static synchronized void start() throws Exception
    {
        if (!sStarted)
        {
            // Both roots are set as system properties before the database and the model start, so
            // anything startup reads from these properties already points under ROOT.
            System.setProperty("jaltenix.css.install.root", new File(ROOT, "application").getPath());
            System.setProperty("jaltenix.css.artifacts.root", new File(ROOT, "artifacts").getPath());
            TestDatabase.use();
            // a fresh database numbers executions from the start again: an earlier run's folders would mix in
            if (!hasLicense())
            {
                FileUtils.deleteDirectory(ROOT);
            }
            // Shiro security manager backed by the JDBC realm. The login in actAsAdmin goes
            // through it, so it has to be in place before any login.
            SecurityUtils.setSecurityManager(new DefaultSecurityManager(new FlexJdbcRealm()));
            // as 006's CSSShiroWebEnvironment starts the modules and the local credential store
            FlexContext.singleton().getUserProfile().setUserName("autoupload");
            CSSStartup.singleton().startup();
            // Runs after startup. credential() later looks up a store named Local and fails if
            // none exists.
            CSSAPIExecutor.singleton().consume(CredentialAPI.class, c -> c.createLocalCredentialStoreIfNeeded());
            // the start-up upload and the registration REST call of 006 run as internal calls
            FlexCoreContext.singleton().initiateInternalExecution();
            // Seeds one active group with object type *, named CSS Administrators, which is the
            // same role name that actAsAdmin puts in the profile.
            new AutoUploadAPI().autoUploadSecurity(csv("GROUP_NAME,DESCRIPTION,GROUP_IS_ACTIVE,OBJECT_TYPE,ACTION_TYPE,OBJECT_ID\n"
                + "CSS Administrators,Administrators: every permission,Y,*,,\n"));
            // Seeds the CSS_GENERAL_SETTINGS server URL property from an in-memory CSV with
            // CREATE_ONLY set to Y.
            new AutoUploadAPI().autoUploadDBPropertiesData(csv("DB_PROPERTIES_NAME,DB_PROPERTIES_KEY,CREATE_ONLY,SEQUENCE_NUMBER,DISPLAY_NAME,DESCRIPTION,IS_ACTIVE,IS_REQUIRED,IS_ENCRYPTED,DATA_TYPE,VALIDATION_SCRIPT,VALIDATION_MESSAGE,MIN_VALUE,MAX_VALUE,DISPLAY_ROWS,DISPLAY_COLUMNS,LIST_DATA,PROPERTY_VALUE\n"
                + "CSS_GENERAL_SETTINGS,CSS_SERVER_BASE_URL,Y,1,Server Base URL,Server URL,Y,Y,N,String,,,,,,,,http://cssserver:8448\n"),
                "settings/CSS_GENERAL_SETTINGS.csv", "css-model-test");
            // Checked again after seeding. On a database that already has a license row,
            // registration is skipped and the existing user named ADMIN is looked up below.
            if (!hasLicense())
            {
                InitialRegistrationDataObject registration = new InitialRegistrationDataObject();
                registration.setUserName(ADMIN);
                registration.setPassword(PASSWORD);
                registration.setFirstName("Test");
                registration.setLastName("Admin");
                registration.setEmail(ADMIN + "@example.com");
                registration.setServerURL(SERVER_URL);
                // registration refuses a database with group members: the one test database may
                // hold those of earlier parts' tests
                try (Connection c = TestDatabase.connect())
                {
                    c.createStatement().executeUpdate("DELETE FROM FF.FLX_USER_GROUP");
                    c.createStatement().executeUpdate("DELETE FROM FF.FLX_USER_EXT_GROUP");
                }
                new InitialRegistrationAPI().initialRegistration(registration);
            }
            FlexCoreContext.singleton().endInternalExecution();
            // Marked done on every first start, also when registration was skipped because the
            // database was already registered.
            RegistrationStatus.singleton().setRegistrationDone(true);
            // Null when no user with that name exists.
            sAdminId = userId(ADMIN);
            sStarted = true;
        }
        // Runs on every call, so each caller ends up logged in with the administrator profile even
        // when the setup ran earlier.
        actAsAdmin();
    }

    /**
     * Logs the test thread in as the administrator, as a session does, and sets its user profile.
     */
    public static void actAsAdmin()
    {
        // Logs in only when the current subject is not yet authenticated, so repeated calls do not
        // log in again. The profile below is rebuilt and set on every call regardless.
        if (!SecurityUtils.getSubject().isAuthenticated())
        {
            SecurityUtils.getSubject().login(new UsernamePasswordToken(ADMIN, PASSWORD));
        }
        FlexUserProfile profile = new FlexUserProfile();
        profile.setUserName(ADMIN);
        profile.setUserInternalId(sAdminId);
        // The role matches the group name seeded in start(). The internal id is the cached
        // sAdminId, so it is null before start() completes.
        profile.setRoles(List.of("CSS Administrators"));
        FlexContext.singleton().setUserProfile(profile);
    }

    public static Long adminId()
    {
        return sAdminId;
    }

    /**
     * Returns a new transaction on each call. Callers own it and close it, as the helpers here do
     * with try-with-resources.
     */
    public static CSSAPITransaction transaction()
    {
        return new CSSAPITransaction(CSSTestSupport.class.getName(), "test", 0L);
    }

    /**
     * Looks a user up by exact user name with one selectOne query and returns the user's id, or
     * null when no row matches.
     */
    public static Long userId(String pUserName) throws Exception
    {
        try (CSSAPITransaction t = transaction())
        {
            FlexDBQueryCriteria criteria = FlxUserDBRow.getTableDef().createQueryCriteria();
            criteria.andEqual(FlxUserDBRow.USERNAME_INDEX, pUserName);
            FlxUserDBRow row = FlxUserDBRow.getTableDef().selectOne(t, criteria);
            return row == null ? null : row.getUserId();
        }
    }

    /**
     * True when the license table has at least one row. The criteria carry no conditions, so any
     * row counts. start() uses this to tell a fresh database from one that is already registered.
     */
    private static boolean hasLicense() throws Exception
    {
        try (CSSAPITransaction t = transaction())
        {
            return LicenseInfoDBRow.getTableDef().selectOne(t, LicenseInfoDBRow.getTableDef().createQueryCriteria()) != null;
        }
    }

    /**
     * Builds a CSV file from the UTF-8 bytes of the text. The strings passed in by start() begin
     * with their column header line.
     */
    private static CSVFile csv(String pText) throws Exception
    {
        return new CSVFile(new ByteArrayInputStream(pText.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Uploads and activates the Oracle Cloud plugin zip that 008 builds, unless it is active already.
     */
    public static synchronized void installPlugin() throws Exception
    {
        // Installs only when no ORACLE_CLOUD plugin is active, so repeated calls in one JVM upload
        // it once.
        if (new PluginAPI().getActivePluginDetails(CSSApplicationTypeEnum.ORACLE_CLOUD) == null)
        {
            // Looks for the zip in the sibling 008_cloud build output, relative to the working
            // directory, so that build must have run first. listFiles returns null when the folder
            // is missing and an empty array when no name matches, and either case makes zips[0]
            // throw. With several matches, the listing order decides which zip is taken.
            File[] zips = new File("../008_cloud/target").listFiles((d, n) -> n.startsWith("css-oracle-cloud") && n.endsWith(".zip"));
            // The upload gets a copy under ROOT/upload rather than the build's own file.
            File upload = new File(ROOT, "upload/" + zips[0].getName());
            FileUtils.copyFile(zips[0], upload);
            new PluginVersionAPI().uploadAndActivatePluginVersion(new PluginZIP(upload));
        }
    }

    /**
     * Creates an Oracle Cloud environment whose password comes from a credential of the local store.
     */
    public static Long environment(String pName, String pInstanceUrl) throws Exception
    {
        EnvironmentWithPermissions env = new EnvironmentWithPermissions();
        env.setApplicationType(CSSApplicationTypeEnum.ORACLE_CLOUD);
        env.setName(pName);
        // Derives the code from the name: the name is upper-cased, and every character other than
        // A-Z or 0-9 becomes an underscore. Example: "Test env-1" becomes "TEST ENV-1" and then
        // "TEST_ENV_1".
        env.setCode(pName.toUpperCase().replaceAll("[^A-Z0-9]", "_"));
        env.setIsActive(true);
        // The read, update and report permissions each get an ENVIRONMENT permission with an empty
        // group list.
        env.setReadPermissionConfig(permission("READ"));
        env.setUpdatePermissionConfig(permission("UPDATE"));
        env.setReportPermissionConfig(permission("REPORT"));
        Long id = new EnvironmentAPI().createEnvironmentWithPermissions(env).getEnvironmentId();
        // The instance URL and user name are plain values. The password property has no value and
        // instead points at a new credential holding the text secret.
        new EnvironmentPropertyAPI().updateEnvironmentProperties(id, List.of(
            property("CSSORACLECLOUD_INSTANCE_URL", pInstanceUrl, null),
            property("CSSORACLECLOUD_USERNAME", "css.user", null),
            property("CSSORACLECLOUD_PASSWORD", null, credential(pName, "secret"))));
        return id;
    }

    private static PermissionActionDataObject permission(String pAction)
    {
        PermissionActionDataObject permission = new PermissionActionDataObject();
        permission.setObjectType("ENVIRONMENT");
        permission.setActionType(pAction);
        permission.setGroupIds(new ArrayList<>());
        return permission;
    }

    public static EnvironmentPropertyDataObject property(String pCode, String pValue, Long pCredentialId)
    {
        EnvironmentPropertyDataObject property = new EnvironmentPropertyDataObject();
        property.setPropertyCode(pCode);
        property.setPropertyValue(pValue);
        property.setCredentialId(pCredentialId);
        property.setIsActive(true);
        return property;
    }

    public static Long credential(String pName, String pSecret)
    {
        CredentialAPI api = new CredentialAPI();
        // get() throws NoSuchElementException when no store is named Local, which is why start()
        // calls createLocalCredentialStoreIfNeeded beforehand.
        Long storeId = new CredentialStoreAPI().getCredentialStores().stream().filter(c -> "Local".equals(c.getCredentialStoreName()))
            .findFirst().get().getCredentialStoreId();
        CredentialInputDataObject input = new CredentialInputDataObject();
        // The single input is matched to an input definition by its input name. As with the store
        // lookup, get() throws when no definition has that name.
        input.setCredentialStoreInputDefId(new CredentialCacheAPI().getAllCredentialStoreInputDefs().stream()
            .filter(d -> "FDCS_LOCAL_VAULT_SECRET_TEXT".equals(d.getInputName())).findFirst().get().getCredentialStoreInputDefId());
        input.setInputValue(pSecret);
        CredentialDataObject credential = new CredentialDataObject();
        // The nanoTime suffix keeps each credential name distinct across calls with the same
        // pName. Example: "Env A" with a nanoTime of 123456789 gives "Env A 123456789".
        credential.setCredentialName(pName + " " + System.nanoTime());
        credential.setCredentialScope(CredentialScopeEnum.PROPERTY);
        credential.setCredentialStoreId(storeId);
        credential.setCredentialType(CredentialTypeEnum.SECRET_TEXT.name());
        credential.setCredentialInputs(new ArrayList<>(List.of(input)));
        return api.createCredential(credential).getCredentialId();
    }

    /**
     * Builds a run step from its module code and step code, for the pSteps list of readyRequest.
     */
    public static PluginStepInput step(String pModule, String pStep)
    {
        PluginStepInput step = new PluginStepInput();
        step.setModuleCode(pModule);
        step.setModuleStepCode(pStep);
        return step;
    }

    /**
     * Writes a READY request as RequestDBAccess.createRequest does, without its licence check: the
     * row the submit worker picks up.
     */
    public static Long readyRequest(String pName, CSSRunTypeEnum pRunType, List<PluginStepInput> pSteps, Map<String, Serializable> pOptions,
                                    Long... pEnvironmentIds) throws Exception
    {
        // Sort numbers follow argument order starting at 1, because sources.size() is read before
        // each add. Three ids therefore get 1, 2 and 3.
        List<RequestDataSourceDataObject> sources = new ArrayList<>();
        for (Long id : pEnvironmentIds)
        {
            sources.add(source(PluginDataSourceTypeEnum.ENVIRONMENT, id, sources.size() + 1));
        }
        return readyRequest(pName, pRunType, pSteps, pOptions, sources);
    }

    /**
     * Builds one data source of the given type, carrying the source id and sort number that it is
     * given.
     */
    public static RequestDataSourceDataObject source(PluginDataSourceTypeEnum pType, Long pSourceId, int pSortNumber)
    {
        RequestDataSourceDataObject source = new RequestDataSourceDataObject();
        source.setSourceId(pSourceId);
        source.setSourceType(pType);
        source.setSortNumber(pSortNumber);
        return source;
    }

    public static Long readyRequest(String pName, CSSRunTypeEnum pRunType, List<PluginStepInput> pSteps, Map<String, Serializable> pOptions,
                                    List<RequestDataSourceDataObject> pSources) throws Exception
    {
        // The steps and the options are stored as two JSON request inputs, RUN_STEPS and
        // RUN_OPTIONS, in the format that RequestInputJSONMapper writes.
        RequestInputJSONMapper mapper = new RequestInputJSONMapper();
        List<RequestInputDataObject> inputs = new ArrayList<>();
        inputs.add(input(RequestInputEnum.RUN_STEPS, mapper.toJsonPluginStepInputs(pSteps)));
        inputs.add(input(RequestInputEnum.RUN_OPTIONS, mapper.toJsonRunOptions(pOptions)));
        RequestDataObject request = new RequestDataObject();
        request.setApplicationType(CSSApplicationTypeEnum.ORACLE_CLOUD);
        request.setRunType(pRunType);
        // Uses the cached administrator id, so start() must have completed first; otherwise the
        // requester is null.
        request.setRequestedByUserId(sAdminId);
        request.setRequestedOn(new Timestamp(System.currentTimeMillis()));
        request.setRequestStatus(CSSRequestStatusEnum.READY);
        request.setName(pName);
        try (CSSAPITransaction t = transaction())
        {
            // The parent row is inserted before the child rows, because both child managers are
            // given this row through setParentRow.
            RequestDBRow row = RequestDBRow.getTableDef().createNewRow(t);
            row.fromDataObject(request);
            row.insert(t);
            ManageChildRows<RequestDataObject, RequestInputDataObject, RequestDBRow, RequestInputDBRow> inputRows =
                new ManageChildRows<>(row.getRequestInputJoinDef());
            inputRows.setParentRow(row);
            // Existing children are recognized by their request input id. The input objects built
            // here carry no id.
            inputRows.setChildExistCheckAttributeIndex(RequestInputDBRow.REQUESTINPUTID_INDEX);
            inputRows.setChildExistCheckAttributeName(RequestInputDBRow.REQUESTINPUTID_NAME);
            inputRows.manageChildRows(t, inputs, false);
            ManageChildRows<RequestDataObject, RequestDataSourceDataObject, RequestDBRow, RequestDataSourceDBRow> sourceRows =
                new ManageChildRows<>(row.getRequestDataSourceJoinDef());
            sourceRows.setParentRow(row);
            sourceRows.setChildExistCheckAttributeIndex(RequestDataSourceDBRow.REQUESTDATASOURCEID_INDEX);
            sourceRows.setChildExistCheckAttributeName(RequestDataSourceDBRow.REQUESTDATASOURCEID_NAME);
            sourceRows.manageChildRows(t, pSources, false);
            // One commit covers the request, its inputs and its sources. The returned id is read
            // from the row after its insert.
            t.commit();
            return row.getRequestId();
        }
    }

    /**
     * Builds one request input that holds JSON text under the given code.
     */
    private static RequestInputDataObject input(RequestInputEnum pCode, String pJson)
    {
        RequestInputDataObject input = new RequestInputDataObject();
        input.setCode(pCode);
        input.setInputData(pJson);
        return input;
    }
}
