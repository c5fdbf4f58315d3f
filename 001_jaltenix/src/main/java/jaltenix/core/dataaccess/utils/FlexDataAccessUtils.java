package jaltenix.core.dataaccess.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Assortment of utility methods for the code in the jaltenix namespace.
 */
public class FlexDataAccessUtils
{
    /**
     * Splits the input list into multiple lists with maximum of pSize elements.
     * @param pList List to split
     * @param pSize Maximum size of split lists
     * @return List of split lists
     */
    public static <T> List<List<T>> splitList(List<T> pList, int pSize)
    {
        List<List<T>> chunked = new ArrayList<>();

        // Rounds up so the final short chunk is kept, for example 10 items with size 4 gives 3
        // chunks: 4, 4 and 2. An empty list gives no chunks.
        int totalChunks = (int)Math.ceil((double)pList.size() / pSize);
        for (int i = 0; i < totalChunks; i++)
        {
            int start = i * pSize;
            int end = Math.min(start + pSize, pList.size());

            // Each chunk is a view backed by pList, so later structural changes to pList affect
            // the chunks.
            List<T> chunk = pList.subList(start, end);
            chunked.add(chunk);
        }

        return chunked;
    }


    /**
     * Unlike splitList, every chunk here is a new ArrayList, whatever type C was passed in.
     */
    public static <C extends Collection> List<C> splitCollection(C pCollection, int pSize)
    {
        List<C> chunked = new ArrayList<>();

        // Uses the same rounding-up as splitList, so an empty collection yields an empty result.
        int totalChunks = (int)Math.ceil((double)pCollection.size() / pSize);
        for (int i = 0; i < totalChunks; i++)
        {
            int start = i * pSize;
            int end = Math.min(start + pSize, pCollection.size());

            // The cast is unchecked; when C is not an ArrayList, the failure only shows up where
            // the caller uses the chunk as C.
            C chunk = (C)subCollection(pCollection, start, end);

            chunked.add(chunk);
        }

        return chunked;
    }

    private static <T> Collection<T> subCollection(Collection<T> pCollection, int pStartIndex, int pEndIndex)
    {
        Collection<T> subCollection =
            new ArrayList<>(); // using ArrayList as default storage type for subCollection

        // Element order follows the collection's iterator order, which for an unordered set may
        // differ between calls.
        for (int i = pStartIndex; i < pEndIndex; i++)
        {
            // The whole collection is copied to an array on each element, so cost grows with the
            // size of the collection times the chunk size.
            subCollection.add((T)pCollection.toArray()[i]);
        }

        return subCollection;
    }

    /**
     * First translates the passed in string to boolean then evalulates.
     * The input is considered as true if the string matches "Y" (case specific),
     * otherwise it is considered to be false. Whitespaces are
     * <b>not</b> removed before being compared to "Y".
     *
     * Examples: <br>
     *
     * yesNoStringToBoolean( "Y" ) == true <br>
     * yesNoStringToBoolean( "y" ) == false Y required to be uppercase <br>
     * yesNoStringToBoolean( "N" ) == false <br>
     *
     * @param pString String input, either Y or N
     * @return true if the string matched (case specific) "Y", false otherwise
     */
    public static boolean yesNoStringToBoolean(String pString)
    {
        return "Y".equals(pString);
    }

    /**
     * First translates the passed in string to boolean then evalulates.
     * The input is considered as true if the string matches "Y" (case insensitive),
     * otherwise it is considered to be false. Whitespaces are
     * <b>not</b> removed before being compared to "Y".
     *
     * Examples: <br>
     *
     * yesNoStringToBooleanObject( "Y" ) == true <br>
     * yesNoStringToBooleanObject( "y" ) == true Y is case insensitive <br>
     * yesNoStringToBooleanObject( "Yes" ) == false will not match on Y <br>
     * yesNoStringToBooleanObject( "N" ) == false <br>
     *
     * @param pString String input, a value other than 'Y' and 'y' will return false
     * @return true if the string matched (case insensitive) "Y", false for any other non null value.
     *         returns null for null value
     */
    public static Boolean yesNoStringToBooleanObject(String pString)
    {
        // Null is returned as null, not false, so callers can tell a missing value apart from "N".
        if (pString == null)
        {
            return null;
        }

        return "Y".equalsIgnoreCase(pString);
    }

    /**
     * Evaluates whether the passed in boolean is true or not then translates into
     * either "Y" for true or "N" for false.
     *
     * Examples: <br>
     *
     * booleanToYesNoString( true ) == "Y" <br>
     * booleanToYesNoString( false ) == "N" <br>
     * booleanToYesNoString( null ) == "N" <br>
     *
     * @param pBoolean Boolean input
     * @return "Y" if the passed in boolean is true,
     *         "N" if the passed in boolean is false or null
     */
    public static String booleanToYesNoString(Boolean pBoolean)
    {
        // Null maps to "N", so "Y" becomes true but null comes back as "N" rather than null.
        if (pBoolean == null)
            return "N";
        return pBoolean ? "Y" : "N";
    }
}
