/*
 * Non-generic PaginatedResponse of PluginDataObject, so the plugin search schema annotation can
 * name a concrete class.
 */
package jaltenix.css.ws.rest.v1.plugin;

import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.css.model.pojo.PluginDataObject;

/**
 * A paginated response for Plugins
 */
public class PaginatedPlugin extends PaginatedResponse<PluginDataObject> {

	private static final long serialVersionUID = 1L;


}
