package jaltenix.css.core.output.document.html;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.StreamingOutputDocument;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.ContainerStyle;
import jaltenix.css.core.output.document.input.style.ElementStyle;
import jaltenix.css.core.output.document.interfaces.IDocTitle;
import jaltenix.css.core.output.document.interfaces.IPresentationalDoc;
import jaltenix.css.core.output.document.link.DocumentLink;
import jaltenix.css.core.output.index.IDocDeferredIndex;
import jaltenix.css.core.output.index.IDocIndex;
import jaltenix.css.core.output.index.IndexEntry;
import jaltenix.css.core.output.legend.IDocLegend;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import j2html.TagCreator;
import j2html.tags.DomContent;
import j2html.tags.Tag;
import j2html.tags.specialized.ATag;
import j2html.tags.specialized.LiTag;
import j2html.tags.specialized.PTag;
import j2html.tags.specialized.TableTag;
import j2html.tags.specialized.TdTag;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static j2html.TagCreator.a;
import static j2html.TagCreator.br;
import static j2html.TagCreator.each;
import static j2html.TagCreator.iff;
import static j2html.TagCreator.li;
import static j2html.TagCreator.nav;
import static j2html.TagCreator.ol;
import static j2html.TagCreator.span;
import static j2html.TagCreator.table;
import static j2html.TagCreator.tbody;
import static j2html.TagCreator.thead;
import static j2html.TagCreator.tr;

/**
 * Output document implementation for HTML pages,
 * implements interfaces for various additional document types
 * that an implementation might require
 */
public class HTMLOutputDocument extends StreamingOutputDocument implements IDocTitle, IDocDeferredIndex, IDocLegend, IPresentationalDoc
{

    /** Log handle */
    private static final FlexLogger LOG = FlexLogger.getLogger(HTMLOutputDocument.class.getName());

    /** Handle to style generator */
    protected HTMLStyleSheetGenerator mStyleGenerator;

    /**
     * Constructor, passing through to the base class
     *
     * @param pFile Output file
     */
    public HTMLOutputDocument( File pFile )
    {
        super(pFile);
    }

    /** {@inheritDoc} */
    @Override
    public void initializeDocument( OutputConfiguration pOutputConfig )
    {
        final String methodName = "initializeDocument";
        LOG.logFineEntering(methodName, pOutputConfig);
        super.initializeDocument(pOutputConfig);

        // The header builds mStyleGenerator, so it must run before any write that applies styles;
        // appendStyleOrClassAttributes reads the generator's processed styles.
        writeHtmlHeader(pOutputConfig);

        LOG.logFineExiting(methodName);
    }

    /**
     * {@inheritDoc}
     *
     * Delegating to version with showing table headers,
     * because for most implementations we will want this as default
     */
    @Override
    public void writeData( List<DataRow> pData, ContainerStyle pStyle )
    {
        writeData(pData, pStyle, true);
    }

    /**
     * Writes an HTML table using the provided data, using j2html library to
     * ensure consistency of tags, etc
     *
     * @param  pStyle        Style of element to create
     * @param  pData         Data to write
     * @param pWriteHeaders Write the headers for the column(s)
     */
    public void writeData( List<DataRow> pData, ContainerStyle pStyle, boolean pWriteHeaders )
    {
        final String methodName = "writeData";
        LOG.logFinestEntering(methodName);

        // A null or empty list writes nothing at all, not even an empty table or header row.
        if( pData == null || pData.isEmpty() )
        {
            return;
        }

        List<TextValue> columns = resolveColumns(pData);

        TableTag table = table
            (
                iff(FlexCommonUtils.isNotEmpty(columns) && pWriteHeaders,
                    thead
                        (
                            tr
                                (
                                    each(columns, col -> createTextNode(col, TagCreator::td))
                                )
                        )
                ),
                tbody
                    (
                        each
                            (
                                pData,
                                row ->
                                {
                                    // Key values win over a section heading when a row has both; a
                                    // row with neither yields null, which j2html leaves out of the
                                    // body.
                                    if( row.getKeyValues() != null ) // Normal row of data
                                    {
                                        return tr
                                            (
                                                each
                                                    (
                                                        row.getKeyValues().values(),
                                                        ( i, value ) -> createTextNode(value, TagCreator::td)
                                                    )
                                            );
                                    }
                                    else if( row.getSectionHeading() != null ) // Section Heading row
                                    {
                                        // Section heading spans the whole row
                                        TdTag td = createTextNode(row.getSectionHeading(), TagCreator::td, "\u00a0");
                                        // A percentage colspan lets the heading cell stretch
                                        // across the row without knowing the column count here.
                                        td.attr("colspan", "100%");

                                        return tr
                                            (
                                                td
                                            );
                                    }
                                    else
                                    {
                                        LOG.logWarning(methodName, "No key values found in row, skipping output");
                                        return null;
                                    }

                                }
                            )
                    )
            )
                .withClass("TT")
                .attr("border", "1")
                .attr("width", "0")
                .attr("cellspacing", "0")
                .attr("cellpadding", "0");

        // Apply the styles, which will return a style string or class name
        appendStyleOrClassAttributes(table, List.of(pStyle));

        writeToDocument(table.render());

        LOG.logFinestExiting(methodName);
    }

    /**
     * Writes a block of text in HTML output document
     *
     * @param pTextValue Text to write
     */
    @Override
    public void writeText( TextValue pTextValue )
    {
        final String methodName = "writeText";
        LOG.logFinestEntering(methodName, pTextValue);

        // The cast holds because TagCreator::p makes the style root a paragraph tag.
        PTag pTag = (PTag)createTextNode(pTextValue, TagCreator::p);

        writeToDocument(pTag.render());

        LOG.logFinestExiting(methodName);
    }

    /**
     * Writes N number of blank lines
     *
     * @param pNumOfLines Number of blank lines to write
     */
    @Override
    public void writeBlankLines( int pNumOfLines )
    {
        final String methodName = "writeBlankLines";
        LOG.logFinestEntering(methodName, pNumOfLines);

        // Builds one br per line, so zero or a negative count writes an empty string.
        writeToDocument(TagCreator.each(IntStream.range(0, pNumOfLines).boxed().toList(), i -> br()).render());
        LOG.logFinestExiting(methodName);
    }

    /**
     * Creates a text node from a text value for writing
     *
     * @param pTextValue Text value to create node for (string, links, id, etc)
     * @return Text node containing value, styles, etc
     */
    private Tag createTextNode( TextValue pTextValue )
    {
        // With no style root the result is the bare span or anchor, used for index entries.
        return createTextNode(pTextValue, null);
    }

    /**
     * Creates a text node from a text value for writing
     *
     * @param pStyleRoot THe root of the style to build (typically TD, TR or P)
     * @param pTextValue Text value to create node for (string, links, id, etc)
     * @return Text node containing value, styles, etc
     */
    private <T extends Tag<?>> T createTextNode( TextValue pTextValue, Function<DomContent, T> pStyleRoot )
    {
        return createTextNode(pTextValue, pStyleRoot, null);
    }

    /**
     * Creates a text node from a text value for writing
     *
     * @param pStyleRoot        THe root of the style to build (typically TD, TR or P)
     * @param pTextValue        Text value to create node for (string, links, id, etc)
     * @param pDefaultTextValue Default text value, used when the text value is empty
     * @return Text node containing value, styles, etc
     */
    private <T extends Tag<?>> T createTextNode( TextValue pTextValue, Function<DomContent, T> pStyleRoot, String pDefaultTextValue )
    {
        // pTextValue must not be null; it is read before any check.
        String textValue = pTextValue.getTextValue();

        // Place default text if available for that run
        if( FlexCommonUtils.isEmpty(textValue) && pDefaultTextValue != null )
        {
            textValue = pDefaultTextValue;
        }

        // Text wrapped in both the content and in style, only if we have a style root provided
        Tag pTag;
        if( pTextValue.getLinkTo() != null )
        {
            // Write link type of tag
            ATag aTag = a(textValue);
            applyLinkToAttributesToTag(aTag, pTextValue.getLinkTo());
            pTag = aTag;
        }
        else
        {
            // Write content in a container that can contain lots of other html
            pTag = span(textValue);
        }

        // Apply style if we have a style root
        if( pStyleRoot != null )
        {
            // The inner span or anchor is wrapped, so id and styles below land on the outer tag
            // when a root is given.
            pTag = pStyleRoot.apply(pTag);
        }

        // Add id if set
        if( pTextValue.getId() != null )
        {
            pTag.withId(pTextValue.getId());
        }

        appendStyleOrClassAttributes(pTag, pTextValue.getStyles());
        return (T)pTag;
    }

    /**
     * Adds either styles or class attributes based on the set of element styles being provided,
     * keys will add classes, anything other than that will be lumped together under a single style attribute
     *
     * @param pTag    Tag to add items to
     * @param pStyles Styles to add
     * @param <T>     Type of element style
     */
    private <T extends ElementStyle> void appendStyleOrClassAttributes( Tag<?> pTag, List<T> pStyles )
    {
        // Null or empty styles add neither a class nor a style attribute.
        if( FlexCommonUtils.isEmpty(pStyles) )
        {
            return;
        }

        // Each non-null key becomes a class name, e.g. keys "TT" and "MB" give class "TT MB".
        String classes = pStyles.stream()
            .map(ElementStyle::getKey)
            .filter(Objects::nonNull)
            .collect(Collectors.joining(" "));
        if( FlexCommonUtils.isNotEmpty(classes.trim()) )
        {
            // Apply whatever style keys we have
            pTag.withClass(classes);
        }

        // Build/find the style tags, with classes and in-line, any non-global styles will be added in-line
        HTMLStyle htmlStyle = new HTMLStyle();
        for( ElementStyle inputStyle : pStyles )
        {
            // A style whose key is in the global sheet only contributes properties that differ
            // from the sheet entry, so the class covers the rest.
            if( mStyleGenerator.getProcessedStyles().containsKey(inputStyle.getKey()) )
            {
                // Need to find the values that are NOT in the global and ADD them to the style
                ElementStyle styleSheetStyle = mStyleGenerator.getProcessedStyles().get(inputStyle.getKey());
                HTMLStyle styleDiff = new HTMLStyle(inputStyle)
                    .diff(new HTMLStyle(styleSheetStyle));

                // Take this "diff" result and add into a master style for the final result for this element only
                htmlStyle.putAll(styleDiff);
            }
            else
            {
                // Styles without a sheet entry are merged whole; the first style to set a property
                // keeps it.
                htmlStyle.merge(inputStyle);
            }
        }
        // Add whatever in-line styles we have
        pTag.withStyle(htmlStyle.getStyle());
    }

    /**
     * Applies link attributes, must be within a <A> tag to work
     *
     * @param pAnchorTag Anchor tag to add target
     * @param pLink      Link attributes, internal vs external vs ext/int
     */
    private void applyLinkToAttributesToTag( ATag pAnchorTag, DocumentLink pLink )
    {
        StringBuilder href = new StringBuilder();

        if( pLink.getExternalReference() != null )
        {
            // An external reference points at a sibling file by name, and an internal one adds a
            // fragment, e.g. "./b.html?inline=true#sec1".
            href.append(String.format("./%s?inline=true", pLink.getExternalReference().getName()));
        }
        if( pLink.getInternalReference() != null )
        {
            href.append("#" + pLink.getInternalReference());
        }

        pAnchorTag.attr("href", href.toString());
    }

    /**
     * {@inheritDoc}
     *
     * Also writes dangling HTML tags and closes output
     */
    @Override
    public void finalizeDocument()
    {
        final String methodName = "finalizeDocument";
        LOG.logFineEntering(methodName);

        // The closing tags must be written before the base class finalizes the output.
        writeHtmlClosingTag();

        super.finalizeDocument();

        LOG.logFineExiting(methodName);
    }

    /**
     * Places the index at the start of the document
     */
    @Override
    public IDocIndex.IndexPosition getIndexPosition()
    {
        return IDocIndex.IndexPosition.START;
    }

    /**
     * Writes a position marker for the index, which will be replaced by text value of the index
     * on a second pass through the page file
     */
    @Override
    public void writeIndexMarker()
    {
        final String methodName = "writeIndexMarker";
        LOG.logFineEntering(methodName);

        // This exact markup must match the text searched for in writeIndex, or the index is never
        // placed.
        writeToDocument(nav().withText("REPLACE_ME").render());

        LOG.logFineExiting(methodName);
    }

    /**
     * Writes items into the legend, could be done just like a table
     *
     * @param pLegendContent Legend entries
     */
    @Override
    public void writeLegend( List<DataRow> pLegendContent )
    {
        final String methodName = "writeLegend";
        LOG.logFineEntering(methodName, pLegendContent);

        // Legends are centered and written without a header row.
        writeData(pLegendContent, ContainerStyle.builder()
            .withAlignment(ElementStyle.ElementAlignment.CENTER)
            .build(), false);

        LOG.logFineExiting(methodName);
    }

    /** {@inheritDoc} */
    @Override
    public void writeDocumentTitle( TextValue pTitle )
    {
        // The logged name differs from the method name.
        final String methodName = "writeTitle";
        LOG.logFineEntering(methodName, pTitle);

        writeText(pTitle);

        LOG.logFineExiting(methodName);
    }

    /**
     * Writes out a base header, needed for various things like character set, etc
     */
    protected void writeHtmlHeader( OutputConfiguration pOutputConfig )
    {
        final String methodName = "writeHtmlHeader";
        LOG.logFinerEntering(methodName);

        // The generator is recreated per header, so processed styles come only from this
        // configuration.
        mStyleGenerator = new HTMLStyleSheetGenerator(pOutputConfig);
        String styleTag = mStyleGenerator.generate();

        String header =
            """
            <!DOCTYPE html>
            <html>
            <head>
            <meta http-equiv=Content-Type content="text/html; charset=utf-8" />
            <title> </title>
            <style><!--
              %s
              -->
            </style>
            </head>
            <body link=blue vlink=purple class="MBT" bgcolor="#ffffff">
            """.formatted(styleTag);

        writeToDocument(header);

        LOG.logFinerExiting(methodName);
    }

    /**
     * Writes out a simple close tag for HTML
     */
    protected void writeHtmlClosingTag()
    {
        final String methodName = "writeHtmlClosingTag";
        LOG.logFinerEntering(methodName);

        writeToDocument("""
        </body>
        </html>
        """);

        LOG.logFinerExiting(methodName);
    }

    /** {@inheritDoc} */
    @Override
    public void writeSummary( List<DataRow> pData, TextValue pTitle, TextValue pNoDataMessage )
    {
        writeText(pTitle);
        if( FlexCommonUtils.isEmpty(pData) )
        {
            writeText(pNoDataMessage);
        }
        else
        {
            writeData(pData, ContainerStyle.builder().build());
        }
    }

    /**
     * Performs index writing on second pass, replacing the index marker with the index
     *
     * @param pInput Inputs used to write index (list of entries)
     */
    @Override
    public void writeIndex( List<IndexEntry> pInput )
    {
        LOG.logInfo("writeDelayedIndex", "Writing delayed index: {0}", pInput);

        // Replaces the marker written by writeIndexMarker, so the index must be written after the
        // marker and before the file is closed.
        replaceFileContent(
            "<nav>REPLACE_ME</nav>",
            TagCreator.nav(
                ol(
                    each(
                        pInput,
                        this::createIndexEntry
                    )
                )
            ).render()
        );
    }

    /**
     * Create's an index entry (recursive), converts it to a LI item
     *
     * @param pEntry Entry to convert
     * @return Created LI item entry
     */
    private LiTag createIndexEntry( IndexEntry pEntry )
    {
        final String methodName = "createIndexEntry";
        LOG.logFinestEntering(methodName, pEntry);

        // Recurses through children; an empty or null child list adds no nested list.
        LiTag indexLevel = li(
            createTextNode(pEntry.getEntry()),
            iff(FlexCommonUtils.isNotEmpty(pEntry.getChildren()),
                ol(
                    each(Objects.requireNonNullElse(pEntry.getChildren(), List.of()),
                        this::createIndexEntry
                    )
                )
            )
        );

        LOG.logFinestExiting(methodName, indexLevel);
        return indexLevel;
    }

}
