/*
 * Declares, at class load, which global actions each object type offers and which granted actions
 * imply others. A static block fills a private list of ObjectSecurityPolicy entries in display
 * order, indexes them in a map by object type, and then publishes read-only views of both. It
 * finally builds AUTO_PERMISSIONS. Nothing can change any of these after initialisation.
 */
package jaltenix.css.model.security;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class CSSSecurityPolicy {
    /**
     * Only this class can reach this list. It is filled once in the static block and later seen
     * only through GLOBAL_PERMISSIONS_LIST.
     */
    private static final List<ObjectSecurityPolicy> sGlobalPermissionsLocalList = new ArrayList<>();

    /**
     * Keyed by each policy's object type string. Two policies with the same type would leave only
     * the later one in the map while both stayed in the list.
     */
    private static final Map<String, ObjectSecurityPolicy> sGlobalPermissionsLocalMap = new HashMap<>();

    /**
     * A read-only view whose order follows the add calls below: environment, group, plugin,
     * process definition, realm, request, user.
     */
    public static final List<ObjectSecurityPolicy> GLOBAL_PERMISSIONS_LIST;

    public static final Map<String, ObjectSecurityPolicy> GLOBAL_PERMISSIONS_MAP;

    // List of automatic permission derivations for global permissions.
    // Used when a specific action is permitted, then other actions will also be permitted.
    // Automatically set the others when saving permissions.
    // List entries are in the format: <if permitted> <set this action>
    public static final Map<CSSSecurityObjectType, List<Pair<CSSSecurityActionType, CSSSecurityActionType>>> AUTO_PERMISSIONS;

    static {
        // Environments
        List<ActionSecurityPolicy> environmentActions = new ArrayList<>();
        // Creating is granted globally only, so object-level permission is false.
        environmentActions.add(new ActionSecurityPolicy(CSSSecurityActionType.CREATE.name(),
                CSSSecurityActionType.CREATE.getDisplayName(),
                "Environments can be created.", false));
        environmentActions.add(new ActionSecurityPolicy(CSSSecurityActionType.READ.name(),
                CSSSecurityActionType.READ.getDisplayName(),
                "Environments and associated executions can be read. This permission can be overridden for individual environments.",
                true));
        // Uses the literal label "Update" instead of the enum's display name.
        environmentActions.add(new ActionSecurityPolicy(CSSSecurityActionType.UPDATE.name(),
                "Update",
                "Environments and their permissions can be updated. This permission can be overridden for individual environments.",
                true));
        // This is the action that CSSAccessChecker.checkReportAccess tests on individual
        // environments.
        environmentActions.add(new ActionSecurityPolicy(CSSSecurityActionType.REPORT.name(),
                CSSSecurityActionType.REPORT.getDisplayName(),
                "Environments can be used as source for report, compare, baseline requests. This permission can be overridden for individual environments.",
                true));
        sGlobalPermissionsLocalList.add(new ObjectSecurityPolicy(CSSSecurityObjectType.ENVIRONMENT, environmentActions));

        // Groups
        List<ActionSecurityPolicy> groupActions = new ArrayList<>();
        // The three-argument constructor makes every group action global only.
        groupActions.add(new ActionSecurityPolicy(CSSSecurityActionType.READ.name(),
                CSSSecurityActionType.READ.getDisplayName(),
                "Group information, global and deployment permissions can be read. Group permission management is restricted to Admin Groups only."));
        groupActions.add(new ActionSecurityPolicy(CSSSecurityActionType.UPDATE.name(),
                CSSSecurityActionType.UPDATE.getDisplayName(), "Group information can be updated."));
        sGlobalPermissionsLocalList.add(new ObjectSecurityPolicy(CSSSecurityObjectType.GROUP, groupActions));

        // Plugins
        List<ActionSecurityPolicy> pluginActions = new ArrayList<>();
        pluginActions.add(new ActionSecurityPolicy(CSSSecurityActionType.READ.name(),
                CSSSecurityActionType.READ.getDisplayName(), "Plugin details can be read."));
        // UPDATE is shown as "Upload / Activate" for plugins, but it is stored under the UPDATE
        // code.
        pluginActions.add(new ActionSecurityPolicy(CSSSecurityActionType.UPDATE.name(),
                "Upload / Activate", "Plugins can be uploaded and activated."));
        sGlobalPermissionsLocalList.add(new ObjectSecurityPolicy(CSSSecurityObjectType.PLUGIN, pluginActions));

        // Process Definitions
        List<ActionSecurityPolicy> processDefActions = new ArrayList<>();
        processDefActions.add(new ActionSecurityPolicy(CSSSecurityActionType.CREATE.name(),
                CSSSecurityActionType.CREATE.getDisplayName(),
                "Process Definitions can be created.", false));
        processDefActions.add(new ActionSecurityPolicy(CSSSecurityActionType.READ.name(),
                CSSSecurityActionType.READ.getDisplayName(),
                "Process Definitions and associated executions can be read. This permission can be overridden for individual process definitions. Creators can always read their own processes.",
                true));
        processDefActions.add(new ActionSecurityPolicy(CSSSecurityActionType.UPDATE.name(),
                "Update",
                "Process Definitions can be updated or deleted. This permission can be overridden for individual process definitions. Creators can always modify their own processes.",
                true));
        // Process definitions and environments are the only types given object-level actions in
        // this policy.
        sGlobalPermissionsLocalList.add(new ObjectSecurityPolicy(CSSSecurityObjectType.PROCESS_DEFINITION,
                processDefActions));

        // Realms
        List<ActionSecurityPolicy> realmActions = new ArrayList<>();
        // Realms offer READ only and have no entry in AUTO_PERMISSIONS.
        realmActions.add(new ActionSecurityPolicy(CSSSecurityActionType.READ.name(),
                CSSSecurityActionType.READ.getDisplayName(),
                "Realm information (LDAP, local, etc.) can be read. Realm configuration is restricted to Admin Groups only."));
        sGlobalPermissionsLocalList.add(new ObjectSecurityPolicy(CSSSecurityObjectType.REALM, realmActions));

        // Requests
        List<ActionSecurityPolicy> requestActions = new ArrayList<>();
        requestActions.add(new ActionSecurityPolicy(CSSSecurityActionType.READ.name(),
                CSSSecurityActionType.READ.getDisplayName(),
                "Can view Requests, their logs, and the reports they generate."));
        // Shown as "Execute" and stored under the EXECUTE code. AUTO_PERMISSIONS makes it imply
        // READ.
        requestActions.add(new ActionSecurityPolicy(CSSSecurityActionType.EXECUTE.name(),
                "Execute",
                "Can create new Requests to execute comparisons and reports."));
        sGlobalPermissionsLocalList.add(new ObjectSecurityPolicy(CSSSecurityObjectType.REQUEST, requestActions));

        // Users
        List<ActionSecurityPolicy> userActions = new ArrayList<>();
        userActions.add(new ActionSecurityPolicy(CSSSecurityActionType.READ.name(),
                CSSSecurityActionType.READ.getDisplayName(),
                "User information (username, realm, group, email, etc.) can be read."));
        userActions.add(new ActionSecurityPolicy(CSSSecurityActionType.UPDATE.name(),
                CSSSecurityActionType.UPDATE.getDisplayName(),
                "User information (realm, group, email, etc.) can be updated. Usernames can only be updated by CSS Administrators."));
        sGlobalPermissionsLocalList.add(new ObjectSecurityPolicy(CSSSecurityObjectType.USER, userActions));

        // Populate map as well
        for (ObjectSecurityPolicy m : sGlobalPermissionsLocalList) {
            // This must run after every policy has been added, or the map would miss entries.
            sGlobalPermissionsLocalMap.put(m.getObjectType(), m);
        }

        // The view wraps the private list, so it must be built after the list is complete.
        GLOBAL_PERMISSIONS_LIST = Collections.unmodifiableList(sGlobalPermissionsLocalList);
        // AUTO_PERMISSIONS is built next with Map.of, which makes the map immutable and fails
        // class initialisation on a duplicate key. Within ENVIRONMENT, the CREATE entry comes
        // before the UPDATE entry. A single pass over the entries in list order therefore turns
        // CREATE into UPDATE and then into READ.
        GLOBAL_PERMISSIONS_MAP = Collections.unmodifiableMap(sGlobalPermissionsLocalMap);

        // List of automatic permission derivations for global permissions.
        // Used when a specific action is permitted, then other actions will also be permitted.
        // Automatically set the others when saving permissions.
        // List entries are in the format: <if permitted> <set this action>
        AUTO_PERMISSIONS = Map.of(CSSSecurityObjectType.ENVIRONMENT,
                Arrays.asList(Pair.of(CSSSecurityActionType.CREATE, CSSSecurityActionType.UPDATE),
                        Pair.of(CSSSecurityActionType.UPDATE, CSSSecurityActionType.READ),
                        Pair.of(CSSSecurityActionType.REPORT, CSSSecurityActionType.READ)),

                CSSSecurityObjectType.GROUP,
                Collections.singletonList(Pair.of(CSSSecurityActionType.UPDATE, CSSSecurityActionType.READ)),

                CSSSecurityObjectType.PLUGIN,
                Collections.singletonList(Pair.of(CSSSecurityActionType.UPDATE, CSSSecurityActionType.READ)),

                CSSSecurityObjectType.REQUEST,
                Collections.singletonList(Pair.of(CSSSecurityActionType.EXECUTE, CSSSecurityActionType.READ)),

                CSSSecurityObjectType.PROCESS_DEFINITION,
                Arrays.asList(Pair.of(CSSSecurityActionType.UPDATE, CSSSecurityActionType.READ)),

                CSSSecurityObjectType.USER,
                Collections.singletonList(Pair.of(CSSSecurityActionType.UPDATE, CSSSecurityActionType.READ)));
    }

}
