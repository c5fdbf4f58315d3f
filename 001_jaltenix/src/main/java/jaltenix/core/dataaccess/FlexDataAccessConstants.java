/*
 * Shared constants of the data access layer: Y/N flag values, names of supported property data
 * types, default date and time patterns, a default chunk size and two fixed user names.
 */
package jaltenix.core.dataaccess;

public class FlexDataAccessConstants {

    public static final String YES = "Y";
    public static final String NO = "N";

    public static final String PROPERTY_DATATYPE_STRING = "String";
    public static final String PROPERTY_DATATYPE_INTEGER = "Integer";
    public static final String PROPERTY_DATATYPE_BOOLEAN = "Boolean";
    public static final String PROPERTY_DATATYPE_LONG = "Long";
    public static final String PROPERTY_DATATYPE_DOUBLE = "Double";
    public static final String PROPERTY_DATATYPE_FLOAT = "Float";

    public static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";
    public static final String DEFAULT_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * Uses hh with a, a 12-hour clock plus an AM/PM marker, where the datetime pattern above uses
     * the 24-hour HH.
     */
    public static final String DEFAULT_EXPORT_DATE_TIME_FORMAT = "MM-dd-yyyy hh:mm:ss:SSS a";
    public static final int DEFAULT_CHUNK_SIZE = 3900;

    public static final String DEFAULT_REST_API_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

    public static final String FD_USER_AUTOUPLOAD = "autoupload";
    public static final String FD_USER_MIGRATION = "migration";

}
