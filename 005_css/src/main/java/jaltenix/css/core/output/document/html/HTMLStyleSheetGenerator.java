package jaltenix.css.core.output.document.html;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.style.ElementStyle;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generator class, generates a stylesheet from a given set of styles,
 * relies on the output configuration to properly set the global
 * output stylesheet
 */
public class HTMLStyleSheetGenerator
{

    /** Logger */
    private static final FlexLogger LOG = FlexLogger.getLogger(HTMLStyleSheetGenerator.class.getName());

    /** Set of styles that were processed, will be used by additional style processors */
    private final Map<String, ElementStyle> mProcessStyles = new HashMap<>();

    /** Handle to our output configuration */
    private final OutputConfiguration mOutputConfiguration;

    /**
     * Constructor, takes the output configuration
     *
     * @param pConfiguration Configuration used to build styles
     */
    public HTMLStyleSheetGenerator( OutputConfiguration pConfiguration )
    {
        mOutputConfiguration = pConfiguration;
    }

    /**
     * Generates a style class for some type of HTML element, used when writing out
     * an output file to provide global classes that can be for various bits, can
     * combine them together...
     *
     * @return HTML text that will be injected
     */
    public String generate()
    {
        final String methodName = "generate";
        LOG.logFinerEntering(methodName);

        // The base style always comes first, even without a configuration.
        StringBuilder style = new StringBuilder(HTMLConstants.HTML_STYLE_BASE);

        if( mOutputConfiguration != null )
        {
            for( ElementStyle elemStyle : getStyles() )
            {
                if( elemStyle.getKey() == null )
                {
                    // Skip any elements with no key, they are not valid for global
                    continue;
                }

                // Add the style
                if( mProcessStyles.containsKey(elemStyle.getKey()) )
                {
                    LOG.logWarning(methodName, "Duplicate text style key {0} while building HTML header style tag", elemStyle.getKey());
                }

                style.append(getStyleClass(elemStyle));

                mProcessStyles.put(elemStyle.getKey(), elemStyle);
            }
        }
        else
        {
            LOG.logWarning(methodName, "No Output Configuration found for stylesheet");
        }


        LOG.logFinerExiting(methodName, style.toString());
        return style.toString();
    }

    /**
     * Returns a list of element styles using reflection from the output configuration
     * NOTE: This is done so that in-case new style are added to the input, they will
     * automatically be found by the generator and added to the stylesheet
     *
     * @return Set of styles to use, sorted by key in reverse order
     */
    private List<? extends ElementStyle> getStyles()
    {
        // Every public no-argument getter returning an ElementStyle is called, including inherited
        // ones.
        return Arrays.stream(mOutputConfiguration.getClass().getMethods())
            .filter(method -> ElementStyle.class.isAssignableFrom(method.getReturnType()) && method.getParameterCount() == 0)
            .map(method ->
             {
                 try
                 {
                     method.setAccessible(true);
                     return (ElementStyle)method.invoke(mOutputConfiguration);
                 }
                 catch( IllegalAccessException | InvocationTargetException pE )
                 {
                     // Failures in a getter stop generation instead of skipping that style.
                     throw new RuntimeException(pE);
                 }
             })
            .sorted(Comparator.comparing(ElementStyle::getKey, Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed())
            .toList();
    }

    /**
     * Provides a list of processing style that can be used when updating other styles,
     * such as what table, cell or other style values can/are used for that processed doc
     *
     * @return Map of styles processed by this generator
     */
    public Map<String, ElementStyle> getProcessedStyles()
    {
        // The live map is returned, so callers see and can change the generator's state.
        return mProcessStyles;
    }

    /**
     * Returns a single style, returns in a style class format so that it can be added
     *
     * @param pStyle Input style to create class styles from
     * @return Style class in CSS format
     */
    private String getStyleClass( ElementStyle pStyle )
    {
        final String classStyle = """
        .%s
        {
          %s
        }
        """;

        // The key is used as the class selector as given.
        return classStyle.formatted(
            pStyle.getKey(),
            new HTMLStyle(pStyle).getStyle());
    }

}
