package jaltenix.css.core.output.document.interfaces;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.exception.OutputDocumentException;

import java.io.File;

/**
 * <p>The process of creating a document looks like this:</p>
 * <ol>
 *    <li>{@link #initializeDocument} is called - This builds the document</li>
 *    <li>{@link #finalizeDocument} is called - This saves the document</li>
 * </ol>
 */
public interface IOutputDocument {
   /**
    * <p>Initializes any document handlers.</p>
    */
   void initializeDocument(OutputConfiguration pConfiguration) throws OutputDocumentException;

   /**
    * <p>Finalizes the document and closes and/or saves any file closers.</p>
    */
   void finalizeDocument();

   /**
    * <p>Returns a unique name for this handler.</p>
    *
    * @return Unique name
    */
   String getName();

   /**
    * Gives the file that this document writes to.
    */
   File getFile();
}
