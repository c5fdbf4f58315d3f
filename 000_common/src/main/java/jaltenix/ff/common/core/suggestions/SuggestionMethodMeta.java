package jaltenix.ff.common.core.suggestions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a method offered to script authors as a suggestion.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SuggestionMethodMeta
{
  /**
   * RUNTIME retention lets the annotation be read by reflection while the program runs. Empty
   * values are the defaults when an element is left out.
   */
  String description() default "";

  String[] params() default {};

  boolean internalPublic() default false;
}
