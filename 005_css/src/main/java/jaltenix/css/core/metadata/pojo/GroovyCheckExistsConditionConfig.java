package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * Represents the configuration for a Groovy check exists condition.
 * This class implements {@link Serializable} to allow for serialization of
 * instances.
 */
public class GroovyCheckExistsConditionConfig implements Serializable
{
  /**
   * Null until set; this class neither parses nor checks the script.
   */
  private String mGroovyScript;

  /**
   * Gets the Groovy script configured for this check exists condition.
   * 
   * @return The Groovy script as a String.
   */
  public String getGroovyScript()
  {
    return mGroovyScript;
  }

  /**
   * Sets the Groovy script for this check exists condition configuration.
   * 
   * @param pGroovyScript The Groovy script to be set.
   */
  public void setGroovyScript(String pGroovyScript)
  {
    mGroovyScript = pGroovyScript;
  }
}
