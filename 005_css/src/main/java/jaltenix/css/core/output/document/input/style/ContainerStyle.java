/*
 * Defines the style for containers, which carries only the shared element properties. builder()
 * returns an empty builder, and from(style) returns one preloaded with an existing style's values.
 */
package jaltenix.css.core.output.document.input.style;

public class ContainerStyle extends ElementStyle {
   public ContainerStyle(String pBackgroundColor, ElementAlignment pAlignment, int pIndentation, Integer pWidth, String pKey) {
      super(pBackgroundColor, pAlignment, pIndentation, pWidth, pKey);
   }

   public static class ContainerStyleBuilder extends ElementStyleBuilder<ContainerStyleBuilder> {
      private ContainerStyleBuilder() {
      }

      private ContainerStyleBuilder(ContainerStyle pStyle) {
         super(pStyle);
      }

      /**
       * Returns ContainerStyle rather than the base type, so a builder chain produces a container
       * style.
       */
      @Override
      public ContainerStyle build() {
         return new ContainerStyle(mBackgroundColor, mAlignment, mIndentation, mWidth, mKey);
      }
   }

   public static ContainerStyleBuilder builder() {
      return new ContainerStyleBuilder();
   }

   public static ContainerStyleBuilder from(ContainerStyle pStyle) {
      return new ContainerStyleBuilder(pStyle);
   }
}
