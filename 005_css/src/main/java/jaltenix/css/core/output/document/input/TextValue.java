/*
 * Holds display text with optional styles, a link and an id. The text is fixed at construction,
 * while the other parts are set through with-methods that return this for chaining.
 */
package jaltenix.css.core.output.document.input;

import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.link.DocumentLink;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TextValue implements Serializable {
   private static final long serialVersionUID = 8917091597167629337L;

   private final String mTextValue;
   private List<TextStyle> mStyles = new ArrayList<>();
   private DocumentLink mLinkTo;
   private String mId;

   public TextValue(Object pTextValue) {
      // A null argument becomes an empty string, so getTextValue never returns null; any other
      // object is stored through its toString.
      mTextValue = (pTextValue != null) ? pTextValue.toString() : "";
   }

   public TextValue(Object pTextValue, DocumentLink pLinkTo) {
      this(pTextValue);
      mLinkTo = pLinkTo;
   }

   public TextValue(Object pTextValue, TextStyle pStyle) {
      this(pTextValue);
      withStyle(pStyle);
   }

   /**
    * Goes through the styled constructor, so a null style adds nothing before the link is set.
    */
   public TextValue(Object pTextValue, TextStyle pStyle, DocumentLink pLinkTo) {
      this(pTextValue, pStyle);
      mLinkTo = pLinkTo;
   }


   public List<TextStyle> getStyles() {
      return mStyles;
   }

   public TextValue withStyle(TextStyle pStyle) {
      // Recreates the list if it is null before adding; a null style is skipped, so
      // withStyle(null) leaves the styles unchanged.
      if (mStyles == null) {
         mStyles = new ArrayList<>();
      }
      if (pStyle != null) {
         mStyles.add(pStyle);
      }
      return this;
   }

   public TextValue withStyles(List<TextStyle> pStyles) {
      // Discards any styles added earlier and stores a copy of the given list, so later changes to
      // the caller's list do not reach this value; a null list throws NullPointerException.
      mStyles = new ArrayList<>(pStyles);
      return this;
   }

   public String getTextValue() {
      return mTextValue;
   }

   public DocumentLink getLinkTo() {
      return mLinkTo;
   }

   public TextValue withLinkTo(DocumentLink pLinkTo) {
      mLinkTo = pLinkTo;
      return this;
   }

   public String getId() {
      return mId;
   }

   public TextValue withId(String pId) {
      mId = pId;
      return this;
   }
}
