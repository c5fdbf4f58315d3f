package jaltenix.css.model.graphql.graph.pojo;

import jaltenix.css.model.enums.CSSApplicationTypeEnum;

import java.util.Map;

/**
 * MetadataDisplayNames POJO.
 */
public class MetadataDisplayNames {
  /**
   * All map fields start as null and are only filled through the setters; readers have to allow
   * for a null map.
   */
  private Map<String, String> mApplicationMetadataEntities;
  private Map<String, String> mExecutionMetadataInputEntities;
  private Map<String, String> mExecutionMetadataUserPreferences;
  private Map<String, String> mExecutionMetadataModules;
  private Map<String, String> mExecutionMetadataSteps;
  private CSSApplicationTypeEnum mApplicationType;

  /**
   * Returns the map of entities used for display names.
   *
   * @return Map containing entity name and display name mappings.
   */
  public Map<String, String> getEntities() {
    // The stored map is returned as is, so changes made by a caller are visible through this
    // object; it stays null until setEntities is called.
    return this.mApplicationMetadataEntities;
  }

  /**
   * Sets the map of entities used for display names.
   *
   * @param pApplicationMetadataEntities Map containing entity name and display name mappings.
   */
  public void setEntities(Map<String, String> pApplicationMetadataEntities) {
    // The reference is kept without copying, so later changes to the caller's map show up here.
    this.mApplicationMetadataEntities = pApplicationMetadataEntities;
  }

  /**
   * Returns the map of execution metadata input entities used for display names.
   *
   * @return Map containing entity name and display name mappings.
   */
  public Map<String, String> getRunOptions() {
    // The getter name differs from the field: this map is exposed as "run options" and holds the
    // execution metadata input entities.
    return this.mExecutionMetadataInputEntities;
  }

  /**
   * Sets the map of execution metadata input entities used for display names.
   *
   * @param pExecutionMetadataInputEntities Map containing entity name and display name mappings.
   */
  public void setRunOptions(Map<String, String> pExecutionMetadataInputEntities) {
    this.mExecutionMetadataInputEntities = pExecutionMetadataInputEntities;
  }

  /**
   * Returns the map of execution metadata user preferences used for display names.
   *
   * @return Map containing entity name and display name mappings.
   */
  public Map<String, String> getUserPreferences() {
    return this.mExecutionMetadataUserPreferences;
  }

  /**
   * Sets the map of execution metadata user preferences used for display names.
   *
   * @param pExecutionMetadataUserPreferences Map containing entity name and display name mappings.
   */
  public void setUserPreferences(Map<String, String> pExecutionMetadataUserPreferences) {
    this.mExecutionMetadataUserPreferences = pExecutionMetadataUserPreferences;
  }

  /**
   * Returns the Application type for this application metadata display names.
   *
   * @return CSSApplicationTypeEnum value.
   */
  public CSSApplicationTypeEnum getApplicationType() {
    return this.mApplicationType;
  }

  /**
   * Sets the Application type for this application metadata display names.
   *
   * @param pApplicationType CSSApplicationTypeEnum value.
   */
  public void setApplicationType(CSSApplicationTypeEnum pApplicationType) {
    this.mApplicationType = pApplicationType;
  }

  /**
   * Returns the map of execution metadata modules used for display names.
   *
   * @return Map containing entity name and display name mappings.
   */
  public Map<String, String> getModules() {
    return this.mExecutionMetadataModules;
  }

  /**
   * Sets the map of execution metadata modules used for display names.
   *
   * @param pExecutionMetadataModules Map containing entity name and display name mappings.
   */
  public void setModules(Map<String, String> pExecutionMetadataModules) {
    this.mExecutionMetadataModules = pExecutionMetadataModules;
  }

  /**
   * Returns the map of execution display metadata mapped to actual metadata.
   *
   * @return Map containing entity name and display name mappings.
   */
  public Map<String, String> getSteps() {
    // The getter exposes the field named for execution steps under the shorter name "steps".
    return this.mExecutionMetadataSteps;
  }

  /**
   * Sets the map of execution display metadata mapped to actual metadata.
   *
   * @param pExecutionMetadataSteps Map containing entity name and display name mappings.
   */
  public void setSteps(Map<String, String> pExecutionMetadataSteps) {
    this.mExecutionMetadataSteps = pExecutionMetadataSteps;
  }
}
