/*
 * Exposes plugins and plugin versions over REST: lookup by id, listing one plugin's versions,
 * paged search, activating a version, and uploading a plugin zip. Each handler logs entry and exit
 * and passes its work as a lambda, with its method name, to the inherited
 * setupAndInvokeWithErrorHandling. Every lambda creates a fresh PluginAPI or PluginVersionAPI, so
 * handlers share no state apart from the logger. The upload copies the multipart stream to a temp
 * zip file first, then hands a PluginZIP built on that file to PluginVersionAPI for activation.
 */
package jaltenix.css.ws.rest.v1.plugin;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.dataaccess.utils.InMemorySequence;
import jaltenix.css.model.api.PluginAPI;
import jaltenix.css.model.api.PluginVersionAPI;
import jaltenix.css.model.jdbc.entities.PluginDBRow;
import jaltenix.css.model.jdbc.entities.PluginVersionDBRow;
import jaltenix.css.model.plugin.PluginZIP;
import jaltenix.css.model.pojo.PluginDataObject;
import jaltenix.css.model.pojo.PluginVersionDataObject;
import jaltenix.css.ws.rest.AbstractRESTAPI;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.io.IOUtils;
import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.glassfish.jersey.media.multipart.FormDataParam;

/**
 * REST endpoint for handling Plugin requests
 */
@Path("v1/plugin")
@Produces(MediaType.APPLICATION_JSON)
@Hidden
public class PluginREST extends AbstractRESTAPI {

    /** The class name */
    private static final String CLZ_NAM = PluginREST.class.getName();
    /** The logger */
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);


    /**
     * Public no-argument constructor, as the JAX-RS runtime needs in order to create the resource.
     */
    public PluginREST() {
    }

    /**
     * Activates a plugin version
     *
     * @param pPluginVersionId The PluginVersion id
     * @return Response
     */
    @POST
    @Path("/version/{pluginVersionId}")
    public Response activatePluginVersion(@PathParam("pluginVersionId") Long pPluginVersionId) {
        String methodName = "activatePluginVersion";
        LOG.logInfoEntering(methodName, new Object[]{pPluginVersionId});

        // Activation is done entirely by PluginVersionAPI. This handler only wraps its returned
        // version object in the response.
        Response response = setupAndInvokeWithErrorHandling(() -> {
            PluginVersionAPI api = new PluginVersionAPI();
            PluginVersionDataObject dobj = api.activatePluginVersion(pPluginVersionId);
            // Replies 201 with the activated version as the body, not 200.
            return Response.status(201).entity(dobj).build();
        }, methodName);

        LOG.logInfoExiting(methodName, response);
        return response;
    }

    /**
     * Gets a plugin by it's ID
     *
     * @param pId The key id
     * @return Response
     */
    @GET
    @Path("/{Id}")
    public Response getPluginById(@PathParam("Id") Long pId) {
        String methodName = "getPluginById";
        LOG.logInfoEntering(methodName, new Object[]{pId});

        Response response = setupAndInvokeWithErrorHandling(() -> {
            PluginAPI api = new PluginAPI();
            PluginDataObject dobj = api.getById(pId);
            // A null lookup result is reported through throwNotFound with the entity label
            // "Plugin" and the id, instead of returning an empty body.
            if (dobj == null) {
                throwNotFound("Plugin", pId);
            }
            return Response.ok(dobj).build();
        }, methodName);

        LOG.logInfoExiting(methodName, response);
        return response;
    }

    /**
     * Gets all the versions for a plugin
     *
     * @param pId The id of the plugin
     * @return Response
     */
    @GET
    @Path("/{Id}/version")
    public Response getPluginVersions(@PathParam("Id") Long pId) {
        String methodName = "getPluginVersions";
        LOG.logInfoEntering(methodName, new Object[]{pId});

        Response response = setupAndInvokeWithErrorHandling(() -> {
            PluginVersionAPI api = new PluginVersionAPI();
            // Filters version rows on the plugin id only. No ordering criteria is passed below, so
            // row order is whatever the API returns.
            FlexDBQueryCriteria criteria = PluginVersionDBRow.getTableDef().createQueryCriteria();
            criteria.andEqual(PluginVersionDBRow.PLUGINID_INDEX, pId);
            PaginatedResponse<PluginVersionDataObject> apiResult = api.getDataObjectsByQueryAndOrderCriteria(criteria, null
                    , new FlexPageInput(-1, 0));
            // Returns only the item list, a plain JSON array, and drops the paging fields.
            // searchPlugins, by contrast, returns the whole paginated object.
            return Response.ok(apiResult.getItems()).build();
        }, methodName);

        LOG.logInfoExiting(methodName, response);
        return response;
    }

    /**
     * Searches for plugins
     *
     * @param pPluginCode       The code of the Plugin
     * @param pPluginName       The name of the Plugin
     * @param pApplicationType  The application type
     * @param pLimit            The page limit
     * @param pOffset           The page offset
     *
     * @return Response
     */
    @GET
    @Operation(
            summary = "Search Plugins",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "Matching Plugins returned",
                            content = @Content(
                                    mediaType = MediaType.APPLICATION_JSON,
                                    schema = @Schema(implementation = PaginatedPlugin.class)
                            )
                    ),
                    @ApiResponse(
                            responseCode = "400",
                            description = "Bad request"
                    ),
                    @ApiResponse(
                            responseCode = "401",
                            description = "Authentication failure"
                    ),
                    @ApiResponse(
                            responseCode = "403",
                            description = "Authentication failure(no access to resource)"
                    ),
                    @ApiResponse(
                            responseCode = "500",
                            description = "Unexpected internal server error"
                    )
            }
    )
    public Response searchPlugins(
            @QueryParam("pluginCode") String pPluginCode,
            @QueryParam("pluginName") String pPluginName,
            @QueryParam("applicationType") String pApplicationType,
            @QueryParam("limit") Integer pLimit,
            @QueryParam("offset") Integer pOffset) {

        String methodName = "searchPlugins";
        LOG.logInfoEntering(methodName, new Object[]{pPluginCode, pPluginName, pApplicationType, pLimit, pOffset});

        Response response = setupAndInvokeWithErrorHandling(() -> {

            // Build criteria
            FlexDBQueryCriteria criteria = PluginDBRow.getTableDef().createQueryCriteria();
            // Each filter is added only when its parameter is non-empty, and all added filters are
            // ANDed. For example, pluginCode "abc" with no name or type gives one case-insensitive
            // LIKE on the code column. No parameters gives an unfiltered search.
            if ( FlexCommonUtils.isNotEmpty(pPluginCode) ) {
                // The value goes to andLikeIgnoreCase as given; this handler adds no wildcards
                // itself.
                criteria.andLikeIgnoreCase(PluginDBRow.CODE_INDEX,  pPluginCode );
            }
            if ( FlexCommonUtils.isNotEmpty(pPluginName) ) {
                criteria.andLikeIgnoreCase(PluginDBRow.NAME_INDEX,  pPluginName );
            }
            if ( FlexCommonUtils.isNotEmpty(pApplicationType) ) {
                criteria.andLikeIgnoreCase(PluginDBRow.APPLICATIONTYPE_INDEX,  pApplicationType );
            }

            // For now, we always order by ID descending
            FlexDBOrderByCriteria orderBy = PluginDBRow.getTableDef().createOrderByCriteria();
            // Results come back highest plugin id first, whatever filters are applied.
            orderBy.descending(PluginDBRow.PLUGINID_INDEX);

            PluginAPI api = new PluginAPI();
            // Limit and offset are passed through as received, null included.
            FlexPageInput flexPageInput = new FlexPageInput(pLimit, pOffset, true);
            PaginatedResponse<PluginDataObject> apiResult = api.getDataObjectsByQueryAndOrderCriteria(criteria, orderBy,
                    flexPageInput);
            // The whole PaginatedResponse is returned, matching the PaginatedPlugin schema
            // declared for the 200 response.
            return Response.ok(apiResult).build();

        }, methodName);

        LOG.logInfoExiting(methodName, response);

        return response;
    }

    /**
     * Gets a PluginVersion by it's ID
     *
     * @param pId The key id
     * @return Response
     */
    @GET
    @Path("/version/{Id}")
    public Response getPluginVersionById(@PathParam("Id") Long pId) {
        String methodName = "getPluginVersionById";
        LOG.logInfoEntering(methodName, new Object[]{pId});

        Response response = setupAndInvokeWithErrorHandling(() -> {
            PluginVersionAPI api = new PluginVersionAPI();
            PluginVersionDataObject dobj = api.getById(pId);
            if (dobj == null) {
                // Same not-found handling as getPluginById, with the label "PluginVersion".
                throwNotFound("PluginVersion", pId);
            }
            return Response.ok(dobj).build();
        }, methodName);

        LOG.logInfoExiting(methodName, response);
        return response;
    }

    /**
     * Uploads and activates a plugin
     *
     * @param fileInputStream The file stream
     * @param fileMetaData The file meta-data
     * @param runInBackground (optional) True to run in background otherwise, false
     *
     * @return Response - 201 HTTP status once the plugin has been uploaded
     */
    @POST
    @Path("/version")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    public Response uploadAndActivatePlugin(@FormDataParam("file") InputStream fileInputStream,
                                            @FormDataParam("file") FormDataContentDisposition fileMetaData,
                                            @QueryParam("background") Boolean runInBackground) {
        String methodName = "uploadAndActivatePlugin";
        LOG.logInfoEntering(methodName);

        Response response = setupAndInvokeWithErrorHandling(() -> {
            PluginVersionAPI api = new PluginVersionAPI();

            // Save the upload to a temp file so that it can be processed
            File tempFile = new File(System.getProperty("java.io.tmpdir"), fileMetaData.getName() +
                    "." + System.currentTimeMillis() + "." + InMemorySequence.singleton().nextSequence() + ".zip");
            // The temp name joins the form part name, the current milliseconds and an in-memory
            // sequence number. For example, part "file" at 1000 ms with sequence 7 becomes
            // "file.1000.7.zip", so two uploads in the same millisecond still get different files.
            // Try-with-resources closes the stream before processing, so the zip is fully written
            // when it is read.
            try (OutputStream os = Files.newOutputStream(tempFile.toPath())) {
                IOUtils.copy(fileInputStream, os);
            } catch (Exception e) {
                // If the copy fails, the error response built by handleException is returned from
                // the lambda and the plugin is never processed.
                return handleException(e, methodName);

            }

            // Now, process the uploaded plugin
            api.asyncUploadAndActivatePluginVersion(new PluginZIP(tempFile), runInBackground);
            // 201 is sent once asyncUploadAndActivatePluginVersion returns. Whether activation has
            // finished by then depends on that call and the background flag.
            return Response.status(201).entity("Plugin uploaded successfully").build();
        }, methodName);

        LOG.logInfoExiting(methodName);
        return response;
    }

}
