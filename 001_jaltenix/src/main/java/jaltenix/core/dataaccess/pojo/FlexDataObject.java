package jaltenix.core.dataaccess.pojo;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import graphql.schema.DataFetchingEnvironment;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Super Class for all POJOs. Set methods are specifically not declared to this
 * class.
 */

public abstract class FlexDataObject implements Serializable, Cloneable
{
// ------------------------------ FIELDS ------------------------------

  private static final long serialVersionUID = -2457103123556094963L;
  /**
   * Shared by every instance that does not override the omitted attributes, so callers must not
   * modify the returned list.
   */
  private static final List<String> OMITTED = new ArrayList<String>();

// -------------------------- OTHER METHODS --------------------------

  @GraphQueryFieldMeta(ignore = true)
  public FlexDataObject clone()
  {
    try
    {
      // A shallow copy; fields that refer to objects are shared with the original.
      return (FlexDataObject) super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      // Wrapped as an unchecked exception so the clone override needs no throws clause.
      throw new FlexFrameworkException("clone not supported for " + this);
    }
  }

  public String toString()
  {
    // The full field dump is built only when info logging is on for the concrete class's logger;
    // otherwise the default Object text is used.
    if (FlexLogger.getLogger(getClass().getName()).isInfo()) { return FlexCommonUtils.toDebugString(this, toStringOmittedAttributes()); }
    else { return super.toString(); }
  }

  /**
   * Override this to provide additional attributes to be omitted when the objects' toString() method is called.
   * By default no fields will be omitted.
   */
  protected List<String> toStringOmittedAttributes()
  {
    return OMITTED;
  }

  /**
   * Audit values; objects of tables with audit columns override these, the others have none.
   */
  @GraphQueryFieldMeta(ignore = true)
  public Timestamp getCreatedOn()
  {
    return null;
  }

  @GraphQueryFieldMeta(ignore = true)
  public String getCreatedBy()
  {
    return null;
  }

  @GraphQueryFieldMeta(ignore = true)
  public Timestamp getUpdatedOn()
  {
    return null;
  }

  @GraphQueryFieldMeta(ignore = true)
  public String getUpdatedBy()
  {
    return null;
  }

  /**
   * The users named by the audit values, through the "usersByName" data loader of the request.
   */
  @GraphQueryFieldMeta(ignore = true)
  public CompletableFuture<?> getCreatedByUser(DataFetchingEnvironment pEnvironment)
  {
    return pEnvironment.getDataLoader("usersByName").load(getCreatedBy(), pEnvironment);
  }

  @GraphQueryFieldMeta(ignore = true)
  public CompletableFuture<?> getUpdatedByUser(DataFetchingEnvironment pEnvironment)
  {
    return pEnvironment.getDataLoader("usersByName").load(getUpdatedBy(), pEnvironment);
  }
}
