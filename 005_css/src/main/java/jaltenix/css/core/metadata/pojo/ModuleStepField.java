package jaltenix.css.core.metadata.pojo;

import com.fasterxml.jackson.annotation.JsonFormat;

import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcess;
import jaltenix.ff.common.core.enums.DataTypeEnum;

import java.io.Serializable;
import java.util.List;

/**
 * Describes one field of a module step. All fields are plain values with no validation or defaults
 * beyond Java's own.
 */
public class ModuleStepField implements Serializable
{
  /**
   * Fixed serialVersionUID keeps serialized fields compatible across builds.
   */
  private static final long serialVersionUID = 7368704233835602943L;
  private String                    mCode;
  private String                    mName;
  private DataTypeEnum              mDataType;
  private ModuleStepFieldFilter     mFilter;
  /**
   * Identifying and comparison are free strings, not booleans, so any value set is kept as is.
   */
  private String                    mIdentifying;
  private String                    mComparison;
  /**
   * mMandatory and mApplicationMandatory are separate flags; setting one never changes the other.
   */
  private boolean                   mMandatory;
  private boolean                   mApplicationMandatory;
  private boolean                   mRenderAsHtml;
  /**
   * Primitive int defaults to 0 when never set, with no range check.
   */
  private int                       mRelativeWidth;
  private String                    mDefaultValue;
  /**
   * Lets JSON give a single value where a list is expected, and Jackson wraps it in a one-element
   * list. The same annotation on the getter and setter must stay in step with this field.
   */
  @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
  private List<List<FieldSql>>      mFieldSqls;
  private TranslationProcess        mTranslationProcess;
  /**
   * Both flags start false; the explicit initializer matches the primitive default.
   */
  private boolean mIsHistoryField = false;
  private boolean mIsHidden = false;

  /**
   * Retrieves the code associated with this entity.
   *
   * @return the code of the entity
   */
  public String getCode()
  {
    return mCode;
  }

  /**
   * Indicates whether the field is mandatory at the application level.
   *
   * @return true if the field is mandatory, otherwise false
   */
  public boolean isApplicationMandatory()
  {
    return mApplicationMandatory;
  }

  /**
   * Sets the application mandatory flag, indicating whether the field
   * is mandatory at the application level.
   *
   * @param pApplicationMandatory true if the field is mandatory, otherwise false
   */
  public void setApplicationMandatory(boolean pApplicationMandatory)
  {
    mApplicationMandatory = pApplicationMandatory;
  }

  /**
   * Sets the code associated with this entity.
   *
   * @param pCode the code to be assigned to the entity
   */
  public void setCode(String pCode)
  {
    mCode = pCode;
  }

  /**
   * Retrieves the comparison value associated with this entity.
   *
   * @return the comparison value
   */
  public String getComparison()
  {
    return mComparison;
  }

  /**
   * Sets the comparison value for this entity.
   *
   * @param pComparison the value to compare against
   */
  public void setComparison(String pComparison)
  {
    mComparison = pComparison;
  }

  /**
   * Retrieves the data type of the field.
   *
   * @return the data type as an instance of {@link DataTypeEnum}
   */
  public DataTypeEnum getDataType()
  {
    return mDataType;
  }

  /**
   * Sets the data type for this entity.
   *
   * @param pDataType the {@link DataTypeEnum} representing the data type to be set
   */
  public void setDataType(DataTypeEnum pDataType)
  {
    mDataType = pDataType;
  }

  /**
   * Retrieves the default value for this entity.
   *
   * @return the default value
   */
  public String getDefaultValue()
  {
    return mDefaultValue;
  }

  /**
   * Sets the default value for this entity.
   *
   * @param pDefaultValue the default value to set
   */
  public void setDefaultValue(String pDefaultValue)
  {
    mDefaultValue = pDefaultValue;
  }

  /**
   * Retrieves the list of SQL field configurations associated with this entity.
   * Each element in the list is a list of {@link FieldSql} objects.
   *
   * @return the list of SQL field configurations
   */
  @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
  public List<List<FieldSql>> getFieldSqls()
  {
    return mFieldSqls;
  }

  /**
   * Sets the list of SQL field configurations associated with this entity.
   *
   * @param pFieldSqls the list of SQL field configurations to be set
   */
  @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
  public void setFieldSqls(List<List<FieldSql>> pFieldSqls)
  {
    mFieldSqls = pFieldSqls;
  }

  /**
   * Returns the string representation of the identifying property.
   *
   * @return the identifying string
   */
  public String getIdentifying()
  {
    return mIdentifying;
  }

  /**
   * Sets the string representation of the identifying property.
   *
   * @param pIdentifying the string to be assigned to the identifying property
   */
  public void setIdentifying(String pIdentifying)
  {
    mIdentifying = pIdentifying;
  }

  /**
   * Indicates whether the field is mandatory.
   *
   * @return true if the field is mandatory, otherwise false
   */
  public boolean isMandatory()
  {
    return mMandatory;
  }

  /**
   * Sets the mandatory status of the field.
   *
   * @param pMandatory true if the field is mandatory, otherwise false
   */
  public void setMandatory(boolean pMandatory)
  {
    mMandatory = pMandatory;
  }

  /**
   * Retrieves the name associated with this entity.
   *
   * @return the name of the entity
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Sets the name for this entity.
   *
   * @param pName the name to be assigned
   */
  public void setName(String pName)
  {
    mName = pName;
  }

  /**
   * Retrieves the relative width of the field.
   *
   * @return the relative width as an integer
   */
  public int getRelativeWidth()
  {
    return mRelativeWidth;
  }

  /**
   * Sets the relative width of the field.
   *
   * @param pRelativeWidth the width to be assigned
   */
  public void setRelativeWidth(int pRelativeWidth)
  {
    mRelativeWidth = pRelativeWidth;
  }

  /**
   * Indicates whether the field should be rendered as HTML.
   *
   * @return true if the field should be rendered as HTML, otherwise false
   */
  public boolean isRenderAsHtml()
  {
    return mRenderAsHtml;
  }

  /**
   * Sets the render as HTML flag for the field.
   *
   * @param pRenderAsHtml true if the field should be rendered as HTML, otherwise false
   */
  public void setRenderAsHtml(boolean pRenderAsHtml)
  {
    mRenderAsHtml = pRenderAsHtml;
  }

  /**
   * Retrieves the translation process associated with this field.
   *
   * @return the translation process
   */
  public TranslationProcess getTranslationProcess()
  {
    return mTranslationProcess;
  }

  /**
   * Sets the translation process for this field.
   *
   * @param pTranslationProcess the translation process to be set
   */
  public void setTranslationProcess(TranslationProcess pTranslationProcess)
  {
    mTranslationProcess = pTranslationProcess;
  }

  /**
   * Retrieves the filter associated with this field.
   *
   * @return the filter
   */
  public ModuleStepFieldFilter getFilter()
  {
    return mFilter;
  }

  /**
   * Sets the filter for this field.
   *
   * @param pFilter the filter to be set
   */
  public void setFilter(ModuleStepFieldFilter pFilter)
  {
    mFilter = pFilter;
  }

  /**
   * Indicates whether this field is a history field.
   *
   * @return true if the field is a history field, otherwise false
   */
  public boolean isHistoryField()
  {
    return mIsHistoryField;
  }

  /**
   * Sets the history field flag, indicating whether this field is a history field.
   *
   * @param pHistoryField true if this field is a history field, otherwise false
   */
  public void setHistoryField(boolean pHistoryField)
  {
    mIsHistoryField = pHistoryField;
  }

  /**
   * Indicates whether the field is hidden.
   *
   * @return true if the field is hidden, otherwise false
   */
  public boolean isHidden()
  {
    return mIsHidden;
  }

  /**
   * Sets the hidden status of the field.
   *
   * @param pHidden true to hide the field, false otherwise
   */
  public void setHidden(boolean pHidden)
  {
    mIsHidden = pHidden;
  }
}
