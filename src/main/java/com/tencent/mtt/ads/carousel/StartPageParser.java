package com.tencent.mtt.ads.carousel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import com.tencent.mtt.device.DebugLog;
import com.tencent.mtt.device.StreamUtils;
import com.tencent.mtt.device.TextUtils2;

/**
 * Parses the start page push/ad data XML.
 */
public class StartPageParser {

    /**
     * Default constructor for parsing push/ad data.
     */
    public StartPageParser() {
    }

    /**
     * Classify the ad type for the current entry.
     *
     * @param entry current entry in the XML file
     * @return ad type for the entry
     */
    final int classifyItem(AdEntry entry) {
        // Later checks override earlier ones: kind 3 beats the bracket check (4), which beats the
        // blank-URL types 5 and 7.
        int type = 0;
        if (entry != null) {
            String title = entry.getTitle();
            if (TextUtils2.isBlank(entry.getUrl())) {
                // Throws if the entry has no title; a one-character title with no URL is type 5.
                if (title.length() == 1) {
                    type = 5;
                } else {
                    type = 7;
                    if (title.startsWith("\u3010") && title.endsWith("\u3011")) {
                        // Full-width brackets are removed from the stored title, but the bracket
                        // check below still tests the unstripped local title.
                        String afterLeftBracket = title.substring(1); //Remove left bracket
                        title = afterLeftBracket.substring(0, afterLeftBracket.length() - 1); //Remove right bracket
                        entry.setTitle(title);
                    }
                }
            }

            if (title.startsWith("[") && title.endsWith("]")) {
                type = 4;
            }

            if (entry.getType() == 3) {
                type = 3;
            }
        }

        return type;
    }

    /**
     * Clean-up certain patterns in the input stream if necessary.
     *
     * @param stream the XML document stream to be cleaned up
     * @param escape true to support escaping, false for no escaping
     * @return the cleaned-up stream, or null if nothing could be read
     */
    public static InputStream cleanStream(InputStream stream, boolean escape) {
        InputStream is = null;
        byte[] buffer = null;
        String html = null;
        try {
            // Any read or decoding failure is only logged; html stays null and the method returns
            // null.
            buffer = StreamUtils.toByteArray(stream);
            html = new String(buffer, "UTF-8");
        } catch (Exception fallthrough) {
            DebugLog.logError("StartPageParse", fallthrough);
        }

        if (!TextUtils2.isBlank(html)) {
            String cleaned = cleanHtml(html, escape);
            is = new ByteArrayInputStream(cleaned.getBytes());
        }
        return is;
    }

    /**
     * Clean-up certain patterns in the plain HTML and return a cleaned-up version.
     *
     * @param html  the HTML to be cleaned up
     * @param unescape true for string escape, false for no string escape
     * @return the cleaned-up HTML, or null for blank input
     */
    public static String cleanHtml(String html, boolean unescape) {
        String cleaned = null;
        // Blank input gives null, not an empty string.
        if (TextUtils2.isBlank(html)) return cleaned;
        cleaned = html;

        //Escape string for '&nbsp;' and '&amp;'
        if (unescape) {
            // Order matters: entities are decoded first, so re-escaping every '&' does not
            // double-escape an existing "&amp;"; e.g. "a&amp;b&c" becomes "a&amp;b&amp;c".
            cleaned = html.replaceAll("&amp;", "&")
                    .replaceAll("&nbsp;", " ")
                    .replaceAll("&", "&amp;")
                    .replaceAll("-->", ">");
        }

        //Remove line seperator and comment head
        cleaned = cleaned.replaceAll("\r|\n|!--", "");
        return cleaned;
    }

    /**
     * Parse ad data from the supplied input stream into the given list.
     *
     * @param items  Processed ad results to be inserted
     * @param stream ad records to be processed
     * @throws IOException                  if reading the input source fails
     * @throws ParserConfigurationException if SAX parser not available
     * @throws SAXException                 if error occurs parsing the input source
     */
    public void parse(List items, InputStream stream)
            throws IOException, ParserConfigurationException, SAXException {
        SAXParserFactory factory = null;
        XMLReader reader = null;

        factory = SAXParserFactory.newInstance();
        factory.setValidating(false); //Disable validation
        // The handler matches elements by localName, which a SAX parser fills only when it
        // processes namespaces (otherwise localName is empty and only qName is set).
        factory.setNamespaceAware(true);
        reader = factory.newSAXParser().getXMLReader();
        // External entities resolve to empty content, so DTD references are never fetched.
        reader.setEntityResolver(new EmptyEntityResolver(this));
        reader.setContentHandler(new StartPageHandler(this, items));

        // If cleaning yields null, the parser receives an InputSource with no stream.
        stream = cleanStream(stream, true);
        reader.parse(new InputSource(stream));
    }

}
