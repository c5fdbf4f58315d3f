/*
 * Lets a document report whether it needs a new document.
 */
package jaltenix.css.core.output.document.interfaces;

public interface IDocSplit {
   boolean needsNewDocument();
}
