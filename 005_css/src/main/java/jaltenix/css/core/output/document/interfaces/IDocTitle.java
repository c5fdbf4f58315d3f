/*
 * Declares writing a document's title from a styled text value.
 */
package jaltenix.css.core.output.document.interfaces;

import jaltenix.css.core.output.document.input.TextValue;

public interface IDocTitle {
   void writeDocumentTitle(TextValue pTitle);
}
