package jaltenix.css.core.output.document.html;

import jaltenix.css.core.output.document.input.style.ContainerStyle;
import jaltenix.css.core.output.document.input.style.ElementStyle;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.HashMap;
import java.util.stream.Collectors;

/**
 * HTML working style class, will include the ability to merge on top
 * of existing style
 * NOTE: This won't support styles in a cascading manner as that isn't
 * really necessary with our set of styles
 */
public class HTMLStyle extends HashMap<String, String>
{

    /** Parameter-less constructor */
    public HTMLStyle() {}

    /**
     * Constructor, accepts a starting style
     *
     * @param pStyle Initial style to use
     */
    public HTMLStyle( ElementStyle pStyle )
    {
        // Starts from one style, so every property set in it is present.
        merge(pStyle);
    }

    /**
     * Builds the in-line CSS style string from the properties of this style
     *
     * @return CSS declarations joined by semicolons
     */
    public String getStyle()
    {
        // Order follows HashMap iteration, so property order in the output is not fixed.
        return entrySet().stream()
            .map(entry -> String.format("%s: %s", entry.getKey(), entry.getValue()))
            .collect(Collectors.joining("; "))
            .concat(";");
    }

    /**
     * Applies text attributes onto the current style if they are not already set
     *
     * @param pStyle Style to apply
     */
    protected void applyTextStyle( TextStyle pStyle )
    {
        // Element properties go first, and putIfAbsent keeps any value already set, so earlier
        // merges win.
        applyElementStyle(pStyle);

        if( pStyle.isBold() )
        {
            putIfAbsent("font-weight", "bold");
        }

        if( pStyle.isItalic() )
        {
            putIfAbsent("font-style", "italic");
        }

        if( pStyle.isUnderline() )
        {
            putIfAbsent("text-decoration", "underline");
        }

        if( FlexCommonUtils.isNotEmpty(pStyle.getFont()) )
        {
            putIfAbsent("font-family", pStyle.getFont());
        }

        if( FlexCommonUtils.isNotEmpty(pStyle.getTextColor()) )
        {
            putIfAbsent("color", pStyle.getTextColor());
        }

        if( pStyle.getFontSize() != null )
        {
            putIfAbsent("font-size", getFontSize(pStyle.getFontSize()));
        }

        if( pStyle.getAlignment() != null )
        {
            // The enum name in lower case is used as the CSS value, e.g. CENTER becomes "center".
            putIfAbsent("text-align", pStyle.getAlignment().name().toLowerCase());
        }

        if( pStyle.isPreserveWhitespace() )
        {
            putIfAbsent("white-space", "pre-wrap");
        }
    }

    /**
     * Applies container attributes onto the current style if they are not already set
     *
     * @param pStyle Style to apply
     */
    protected void applyContainerStyle( ContainerStyle pStyle )
    {
        applyElementStyle(pStyle);

        if( pStyle.getAlignment() != null )
        {
            switch( pStyle.getAlignment() )
            {
                // Auto inline margins position the container itself, not its text.
                case CENTER -> putIfAbsent("margin-inline", "auto");
                case START -> putIfAbsent("margin-inline-end", "auto");
                case END -> putIfAbsent("margin-inline-start", "auto");
            }
        }
    }

    /**
     * Applies element attributes onto the current style if they are not already set
     *
     * @param pStyle Style to apply
     */
    protected void applyElementStyle( ElementStyle pStyle )
    {
        if( FlexCommonUtils.isNotEmpty(pStyle.getBackgroundColor()) )
        {
            putIfAbsent("background-color", pStyle.getBackgroundColor());
        }

        // Zero indentation adds nothing; negative values still do.
        if( pStyle.getIndentation() != 0 )
        {
            putIfAbsent("margin-inline-start", getIndentationPadding(pStyle.getIndentation()));
        }

        if( pStyle.getWidth() != null )
        {
            putIfAbsent("width", pStyle.getWidth() + "px");
        }
    }

    /**
     * Returns the indentation value as a CSS rem length
     *
     * @param pIndentation Indentation value (integer)
     * @return Indentation as a rem length
     */
    private String getIndentationPadding( int pIndentation )
    {
        // Each level is two rem, e.g. indentation 3 gives "6rem".
        return String.format("%srem", pIndentation * 2);
    }

    /**
     * Converts the font size to a given numeric value
     *
     * @param pFontSize Font size to check
     * @return Font size as a value for the value build
     */
    private String getFontSize( TextStyle.TextFontSize pFontSize )
    {
        return switch( pFontSize )
        {
            case XS -> ".5rem";
            case SM -> ".667rem";
            case MD -> ".75rem";
            case LG -> "1rem";
            case XL -> "1.6rem";
            case XL2 -> "2rem";
        };
    }

    /**
     * Finds the different properties between the two styles, useful for assessing the difference
     * of styles so that if a key exists but the style changes, then it can be added in-line to
     * any referencing elements
     *
     * @param pOther STyle to compare against
     * @return Diff
     */
    public HTMLStyle diff( HTMLStyle pOther )
    {
        HTMLStyle diff = new HTMLStyle();

        this.forEach(( key, value ) ->
        {
            // Keys only in the other style are ignored; the diff holds what this style adds or
            // changes.
            if( !value.equals(pOther.get(key)) )
            {
                // The "other" style does NOT match this style, add this piece to the diff
                diff.put(key, value);
            }
        });

        return diff;
    }

    /**
     * Merges a given style into this style, keeping values that are already set
     *
     * @param pStyle Style to merge
     */
    public void merge( ElementStyle pStyle )
    {
        if( pStyle instanceof TextStyle textStyle )
        {
            applyTextStyle(textStyle);
        }
        else if( pStyle instanceof ContainerStyle containerStyle )
        {
            applyContainerStyle(containerStyle);
        }
        else
        {
            applyElementStyle(pStyle);
        }
    }
}
