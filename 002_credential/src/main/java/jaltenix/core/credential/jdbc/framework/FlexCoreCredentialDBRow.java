/*
 * Base row for credential tables that gives subclasses helpers for sequence numbers,
 * list-of-values validators bound to this row's table definition, and bean property copying. Each
 * helper builds a new object on every call.
 */
package jaltenix.core.credential.jdbc.framework;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.services.jdbc.framework.impl.FlexLOVValidator;
import jaltenix.core.services.services.SequenceGenerator;

import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public class FlexCoreCredentialDBRow<T extends FlexDataObject, S extends FlexDBRow<T, S>> extends FlexDBRow<T, S> {

  /** Serial Version UID */
  private static final long serialVersionUID = -229372738906260301L;

  public FlexCoreCredentialDBRow(final FlexDBTable<S> pDef) {
    super(pDef);
  }

  protected Long _nextSequenceNumber(final String pSequenceName) {
    // A new SequenceGenerator is created on each call.
    return new SequenceGenerator().next(pSequenceName);
  }

  protected FlexLOVValidator<S> _lovValidator(final int pAttributeIndex, final List<String> pLOV) {
    // The three overloads take the allowed values from a string list, from an enum class, or from
    // a named filter and list.
    return new FlexLOVValidator<>(getDef(), pAttributeIndex, pLOV);
  }

  protected FlexLOVValidator<S> _lovValidator(final int pAttributeIndex, final Class<? extends Enum> pEnumClazz) {
    return new FlexLOVValidator<>(getDef(), pAttributeIndex, pEnumClazz);
  }

  protected FlexLOVValidator<S> _lovValidator(final int pAttributeIndex, final String pFilterName, final String pListName) {
    return new FlexLOVValidator<>(getDef(), pAttributeIndex, pFilterName, pListName);
  }

  /**
   * Argument order is destination first and source second, matching BeanUtils.copyProperties.
   */
  protected void copy(final FlexDataObject to, final FlexDataObject from) {
    try {
      BeanUtils.copyProperties(to, from);
    } catch (final Exception e) {
      // Any exception from the copy is rethrown wrapped in FlexFrameworkException, so callers need
      // no try block.
      throw new FlexFrameworkException(e);
    }
  }

}
