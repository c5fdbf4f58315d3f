/*
 * Extends the element style with text formatting: a font, a size from six fixed steps, a text
 * color, and bold, italic, underline and whitespace-preservation flags. Instances are immutable
 * and are built through TextStyleBuilder, which inherits the layout setters and adds the text
 * setters. builder() starts with every flag false, indentation 0 and the other fields null.
 * from(style) copies every field of an existing style so a variant can be made; for example,
 * from(heading).withBold(false).build() gives a copy of heading that differs only in boldness.
 */
package jaltenix.css.core.output.document.input.style;

public class TextStyle extends ElementStyle {
   public enum TextFontSize {XS, SM, MD, LG, XL, XL2}

   private final String mFont;
   private final TextFontSize mFontSize;
   private final String mTextColor;
   private final boolean mBold;
   private final boolean mItalic;
   private final boolean mUnderline;
   private final boolean mPreserveWhitespace;

   public TextStyle(String pBackgroundColor,
                    ElementAlignment pAlignment,
                    int pIndentation,
                    Integer pWidth,
                    String pKey,
                    String pFont,
                    TextFontSize pFontSize,
                    String pTextColor,
                    boolean pBold,
                    boolean pItalic,
                    boolean pUnderline,
                    boolean pPreserveWhitespace) {
      super(pBackgroundColor, pAlignment, pIndentation, pWidth, pKey);
      mFont = pFont;
      mFontSize = pFontSize;
      mTextColor = pTextColor;
      mBold = pBold;
      mItalic = pItalic;
      mUnderline = pUnderline;
      mPreserveWhitespace = pPreserveWhitespace;
   }

   public String getFont() {
      return mFont;
   }

   public TextFontSize getFontSize() {
      return mFontSize;
   }

   public String getTextColor() {
      return mTextColor;
   }

   public boolean isBold() {
      return mBold;
   }

   public boolean isItalic() {
      return mItalic;
   }

   public boolean isUnderline() {
      return mUnderline;
   }

   public boolean isPreserveWhitespace() {
      return mPreserveWhitespace;
   }

   /**
    * Binding T to TextStyleBuilder makes the inherited with-methods return this builder, so
    * builder().withWidth(10).withBold(true) compiles without a cast.
    */
   public static class TextStyleBuilder extends ElementStyle.ElementStyleBuilder<TextStyleBuilder> {
      protected String mFont;
      protected TextFontSize mFontSize;
      protected String mTextColor;
      protected boolean mBold = false;
      protected boolean mItalic = false;
      protected boolean mUnderline = false;
      protected boolean mPreserveWhitespace = false;

      private TextStyleBuilder() {
      }

      /**
       * Runs the base copy first to fill the layout fields, then copies the text fields, so every
       * property of the source is carried over.
       */
      private TextStyleBuilder(TextStyle pStyle) {
         super(pStyle);
         mFont = pStyle.getFont();
         mFontSize = pStyle.getFontSize();
         mTextColor = pStyle.getTextColor();
         mBold = pStyle.isBold();
         mItalic = pStyle.isItalic();
         mUnderline = pStyle.isUnderline();
         mPreserveWhitespace = pStyle.isPreserveWhitespace();
      }

      public TextStyleBuilder withFont(String pFont) {
         mFont = pFont;
         return this;
      }

      public TextStyleBuilder withFontSize(TextFontSize pFontSize) {
         mFontSize = pFontSize;
         return this;
      }

      public TextStyleBuilder withTextColor(String pTextColor) {
         mTextColor = pTextColor;
         return this;
      }

      public TextStyleBuilder withBold(boolean pBold) {
         mBold = pBold;
         return this;
      }

      public TextStyleBuilder withItalic(boolean pItalic) {
         mItalic = pItalic;
         return this;
      }

      public TextStyleBuilder withUnderline(boolean pUnderline) {
         mUnderline = pUnderline;
         return this;
      }

      public TextStyleBuilder withPreserveWhitespace(boolean pPreserveWhitespace) {
         mPreserveWhitespace = pPreserveWhitespace;
         return this;
      }

      /**
       * The arguments follow the TextStyle constructor order: the five layout values, then font,
       * size, color, and the flags bold, italic, underline and preserve-whitespace. Swapping two
       * of the booleans would still compile but would set the wrong flags.
       */
      @Override
      public TextStyle build() {
         return new TextStyle(mBackgroundColor, mAlignment, mIndentation, mWidth, mKey, mFont, mFontSize, mTextColor, mBold, mItalic, mUnderline, mPreserveWhitespace);
      }
   }

   public static TextStyleBuilder builder() {
      return new TextStyleBuilder();
   }

   public static TextStyleBuilder from(TextStyle pStyle) {
      return new TextStyleBuilder(pStyle);
   }
}
