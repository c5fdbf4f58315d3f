/*
 * Extends the output document with writes for node trees and plain text strings.
 */
package jaltenix.css.core.output.document.interfaces;

import jaltenix.css.core.output.document.input.DataNode;

public interface IStructuralDoc extends IOutputDocument {
   void writeNode(DataNode pNode);

   void writeText(String pText);
}
