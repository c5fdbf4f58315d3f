/*
 * Chooses a column width from a column count.
 */
package jaltenix.css.core.output;

public class OutputUtils {
    public static int getMultiValueColumnWidth(int pNumCols) {
        if (pNumCols >= 4) {
            return 180;
        } else if (pNumCols >= 3) {
            return 200;
        } else if (pNumCols >= 2) {
            return 250;
        } else {
            return 500;
        }
    }
}
