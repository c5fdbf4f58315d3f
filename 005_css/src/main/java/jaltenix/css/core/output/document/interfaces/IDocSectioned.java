package jaltenix.css.core.output.document.interfaces;

import jaltenix.css.core.output.document.input.TextValue;

/**
 * Use this for outputting files that have the names of a section heading occurring in the row.
 */
public interface IDocSectioned {
   /**
    * Called when a new section begins, with the heading carried on the row.
    */
   void startSection(TextValue pSectionHeading);
}
