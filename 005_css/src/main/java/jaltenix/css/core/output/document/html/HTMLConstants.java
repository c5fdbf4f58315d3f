package jaltenix.css.core.output.document.html;

/**
 * Constants of the HTML documents
 */
public class HTMLConstants {

    /**
     * Base stylesheet of every HTML document: the body (MBT) and the data tables (TT). The
     * configured styles are appended after it as classes.
     */
    public static final String HTML_STYLE_BASE = """
        .MBT
        {
          font-family: Arial, Helvetica, sans-serif;
          font-size: .75rem;
          margin: 1rem;
        }
        .TT
        {
          border-collapse: collapse;
          border: 1px solid #000000;
          margin-top: .25rem;
          margin-bottom: .75rem;
        }
        .TT td, .TT th
        {
          border: 1px solid #000000;
          padding: .125rem .25rem;
          vertical-align: top;
          text-align: left;
        }
        p
        {
          margin: .25rem 0;
        }
        """;

}
