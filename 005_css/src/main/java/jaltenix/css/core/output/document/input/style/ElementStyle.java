/*
 * Holds immutable layout properties shared by element styles: background color, alignment,
 * indentation, width and a key. It also provides a generic builder that subclasses extend.
 */
package jaltenix.css.core.output.document.input.style;

public class ElementStyle {
   private final String mBackgroundColor;
   private final ElementAlignment mAlignment;
   private final int mIndentation;
   private final Integer mWidth;
   private final String mKey;

   public enum ElementAlignment {START, CENTER, END}

   public ElementStyle(String pBackgroundColor, ElementAlignment pAlignment, int pIndentation, Integer pWidth, String pKey) {
      mBackgroundColor = pBackgroundColor;
      mAlignment = pAlignment;
      mIndentation = pIndentation;
      mWidth = pWidth;
      mKey = pKey;
   }

   public String getBackgroundColor() {
      return mBackgroundColor;
   }

   public ElementAlignment getAlignment() {
      return mAlignment;
   }

   public int getIndentation() {
      return mIndentation;
   }

   public Integer getWidth() {
      return mWidth;
   }

   public String getKey() {
      return mKey;
   }

   /**
    * T is the concrete builder type, so each with-method returns the subclass builder and a chain
    * can mix base and subclass setters. The unchecked cast holds only when a subclass declares
    * itself as T.
    */
   public static class ElementStyleBuilder<T extends ElementStyleBuilder<T>> {
      protected String mBackgroundColor;
      protected ElementAlignment mAlignment;
      /**
       * Indentation is a primitive that defaults to 0, while width is an Integer that stays null
       * until it is set.
       */
      protected int mIndentation;
      protected Integer mWidth;
      protected String mKey;

      protected ElementStyleBuilder() {
      }

      /**
       * Copies every field of an existing style, so a caller can change a few properties and build
       * a new style while the original stays unchanged.
       */
      protected ElementStyleBuilder(ElementStyle pElementStyle) {
         mBackgroundColor = pElementStyle.getBackgroundColor();
         mAlignment = pElementStyle.getAlignment();
         mIndentation = pElementStyle.getIndentation();
         mWidth = pElementStyle.getWidth();
         mKey = pElementStyle.getKey();
      }

      public T withBackgroundColor(String pBackgroundColor) {
         mBackgroundColor = pBackgroundColor;
         return (T) this;
      }

      public T withAlignment(ElementAlignment pAlignment) {
         mAlignment = pAlignment;
         return (T) this;
      }

      public T withIndentation(int pIndentation) {
         mIndentation = pIndentation;
         return (T) this;
      }

      public T withWidth(Integer pWidth) {
         mWidth = pWidth;
         return (T) this;
      }

      public T withKey(String pKey) {
         mKey = pKey;
         return (T) this;
      }

      /**
       * Subclass builders override this to build their own type; without the override they would
       * return a plain ElementStyle.
       */
      public ElementStyle build() {
         return new ElementStyle(mBackgroundColor, mAlignment, mIndentation, mWidth, mKey);
      }
   }
}
