package jaltenix.css.core.output.document.interfaces;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.singlerow.HeaderGroup;

import java.util.List;

/**
 * Use this for output documents which don't have a table header, but a simple row with many columns
 */
public interface IDocSingleRow {
   /**
    * Writes the grouped headers once, before the single row of values follows.
    */
   void writeSingleRowHeader(List<HeaderGroup> pHeaderGroups);
   void writeSingleRow(List<TextValue> pValues);
}
