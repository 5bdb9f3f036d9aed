/*
 * Fed by StartPageParser's XMLReader, startElement, characters and endElement share one set of
 * buffers and a tag stack, so events must arrive in document order between startDocument and
 * endDocument. Text fragments become AdEntry objects on the open line, and closed lines become
 * SiteListState blocks. Each mttmore end attaches those blocks to the group made at its start and
 * appends it, while endDocument wraps any leftover blocks. mttpush and mttimg add items as they
 * start. Inline and stylesheet colours reach entries through pendingStyle or the pending link.
 */
package com.tencent.mtt.ads.carousel;

import com.tencent.mtt.css.CssParser;
import com.tencent.mtt.css.CssPropertyEntry;
import com.tencent.mtt.css.CssRule;
import com.tencent.mtt.css.CssSelector;
import com.tencent.mtt.css.CssStyleSheet;
import com.tencent.mtt.css.CssValue;
import com.tencent.mtt.css.CssValueParser;
import com.tencent.mtt.device.TextUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns start-page markup into SiteGroupInfo, PushItem and SiteListState entries.
 * Text is collected per tag, line items are gathered until a br or title div, and each mttmore
 * element closes its last line and a group.
 */
class StartPageHandler extends DefaultHandler {

    final StartPageParser parser;
    /**
     * Caller's output list; groups are appended when their mttmore ends, push items and image
     * groups when their element starts, and the trailing group at endDocument.
     */
    private List items = null;
    private SiteGroupInfo current = null;
    /**
     * Blocks of the group being built; nulled at each mttmore end and recreated on the next flush
     * or inner push.
     */
    private List blocks = null;
    /**
     * Entries of the open line; null whenever no line is open.
     */
    private List lineItems = null;
    private AdEntry link = null;
    /**
     * Innermost open element, mirrored from tagStack; it picks the buffer characters fills and the
     * endElement branch.
     */
    private String tag = null;
    private String text = null;
    private StringBuilder linkText = new StringBuilder();
    private StringBuilder divText = new StringBuilder();
    private StringBuilder spanText = new StringBuilder();
    private CssStyleSheet styleSheet = null;
    /**
     * Colours from the latest div or span start, applied to that element's entry when it ends.
     */
    private HashMap pendingStyle = null;
    private boolean titleFlag = false;
    private Stack tagStack = new Stack();
    /**
     * Count of open mttmore elements; zero means an mttpush is at top level.
     */
    private int moreDepth = 0;

    public StartPageHandler(StartPageParser parser, List items) {
        this.parser = parser;
        this.items = items;
    }

    /**
     * Scans an inline style with two states: state 1 collects a name, ':' switches to state 2 for
     * the value, and ';' or the last character stores the pair; spaces are dropped. Only values
     * CssValueParser recognises are kept, as the keyword level with the alpha byte forced to 0xFF.
     * E.g. "color:red;background-color:blue" stores color at ';' and background-color at the final
     * 'e'. Returns null for blank input.
     */
    private HashMap parseStyle(String style) {
        HashMap properties = null;
        if (!TextUtils2.isBlank(style)) {
            properties = new HashMap();
            final int length = style.length();
            int state = 1;

            StringBuilder name = new StringBuilder();
            StringBuilder value = new StringBuilder();
            int color = 0;
            for (int i = 0; i < length; ++i) {
                char ch = style.charAt(i);
                if (ch == ':') {
                    value.delete(0, value.length());
                    state = 2;
                    continue;
                } else if (ch == ';') {
                    CssValue cv = CssValueParser.parseValue(value.toString());
                    if (cv.hasValue()) {
                        color = 0xFF000000 | cv.getKeyword().level;
                        properties.put(name.toString(), color);
                    }
                    name.delete(0, name.length());
                    state = 1;
                    continue;
                }

                if (ch != ' ') {
                    if (state == 1) {
                        name.append(ch);
                    } else if (state == 2) {
                        value.append(ch);
                    }
                }

                //Last item if that doesn't have a terminating semicolon
                if (i == length - 1) {
                    CssValue cv = CssValueParser.parseValue(value.toString());
                    if (cv.hasValue()) {
                        color = 0xFF000000 | cv.getKeyword().level;
                        properties.put(name.toString(), color);
                    }
                }
            }
        }

        return properties;
    }

    /**
     * Wraps the open line in one SiteListState, recreating blocks if an mttmore end nulled it. An
     * empty or null line adds nothing. Every caller nulls lineItems afterwards so the next text
     * starts a new line.
     */
    private void flushLine() {
        if (lineItems != null && lineItems.size() >= 1) {
            if (blocks == null) {
                blocks = new ArrayList();
            }

            SiteListState sls = new SiteListState(lineItems);
            blocks.add(sls);
        }
    }

    /**
     * Finds rules whose selector id equals the hash of the class name. Declarations with id 31 are
     * stored under "color" and those with id 3 under "background-color", with alpha forced as in
     * parseStyle. A later matching rule overwrites an earlier one. Returns null if there is no
     * stylesheet, the class is blank or nothing matches.
     */
    private HashMap matchStyle(String style) {
        HashMap properties = null;
        if (styleSheet != null && !TextUtils2.isBlank(style)) {
            int id = CssValueParser.hashKey(style);
            ArrayList rules = styleSheet.rules;
            final int size = rules.size();
            for (int i = 0; i < size; ++i) {
                CssRule rule = (CssRule) rules.get(i);
                ArrayList selectors = rule.selectors;
                for (Iterator itr = selectors.iterator(); itr.hasNext(); ) {
                    CssSelector cs = (CssSelector) itr.next();
                    if (cs.id != id) continue;

                    ArrayList decls = rule.declarations;
                    CssPropertyEntry cpe;
                    for (itr = decls.iterator(); itr.hasNext(); ) {
                        cpe = (CssPropertyEntry) itr.next();
                        if (cpe.id == 31) {
                            int color = 0xFF000000 | cpe.value.getKeyword().level;
                            if (properties == null) {
                                properties = new HashMap();
                            }
                            properties.put("color", color);
                        } else if (cpe.id == 3) {
                            int color = 0xFF000000 | cpe.value.getKeyword().level;
                            if (properties == null) {
                                properties = new HashMap();
                            }
                            properties.put("background-color", color);
                        }
                    }

                    // The break is needed because itr now walks the declarations; continuing the
                    // selector loop would read declarations as selectors.
                    break;
                }
            }
        }

        return properties;
    }

    /**
     * Routes text to the innermost element's buffer: div to divText, span to spanText, a or style
     * to linkText. Any other tag, or no open tag, drops it. A parser may split one run over
     * several calls, so each call appends.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        if (tag == null || "div".equals(tag) || "span".equals(tag)) {
            if ("div".equals(tag)) {
                divText.append(ch, start, length);
            } else if ("span".equals(tag)) {
                spanText.append(ch, start, length);
            }
        }

        if ("a".equals(tag) || "style".equals(tag)) {
            linkText.append(ch, start, length);
        }
    }

    @Override
    public void endDocument() {
        flushLine();
        lineItems = null;
        // Blocks left open after the last mttmore become one trailing group. Nothing is left
        // open when the last mttmore set blocks to null or no line followed it (an empty group
        // would show as a header without sites).
        if (blocks != null && !blocks.isEmpty()) {
            current = new SiteGroupInfo();
            current.setItems(blocks);
            items.add(current);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Closing mttmore ends the open line and gives the group made at its start all gathered
        // blocks. blocks is null if nothing was gathered since a previous mttmore.
        if ("mttmore".equals(localName)) {
            flushLine();
            lineItems = null;
            current.setItems(blocks);
            if (items != null) {
                items.add(current);
            }

            blocks = null;
            --moreDepth;
        } else if ("div".equals(tag) || "span".equals(tag)) {
            String fragment = null;
            AdEntry entry = null;
            if ("div".equals(tag)) {
                fragment = divText.toString();
            } else {
                fragment = spanText.toString();
            }

            text = fragment;
            // Blank text and lone "[", "]" or "|" separators give no entry. The element is popped
            // and the buffers reset before returning.
            if (TextUtils2.isBlank(fragment) || "[".equals(fragment) || "]".equals(fragment) || "|".equals(fragment)) {
                closeElement(localName);
                return;
            }

            // Colour maps onto the entry's tab id and background-color onto its group, the same
            // mapping used for links.
            entry = new AdEntry(fragment, null);
            entry.setType(parser.classifyItem(entry));
            HashMap style = pendingStyle;
            if (style != null && style.size() > 0) {
                Integer value = null;
                value = (Integer) style.get("color");
                if (value != null) {
                    entry.setTabId(value);
                }
                value = (Integer) style.get("background-color");
                if (value != null) {
                    entry.setGroup(value);
                }
            }

            if (lineItems == null) {
                lineItems = new ArrayList();
            }
            lineItems.add(entry);

            // A linkbox-title div closes the line it ends on, so the entries that follow start a
            // new block.
            if (titleFlag && "div".equals(tag)) {
                flushLine();
                lineItems = null;
                titleFlag = false;
            }
        } else if ("br".equals(localName)) {
            flushLine();
            lineItems = null;
        } else if ("a".equals(localName)) {
            // If text still holds a lone "[" from a separator div or span, the anchor text is
            // wrapped in brackets, which classifyItem types as 4; e.g. "News" becomes "[News]".
            // startElement resets text to null whenever it opens under no tag, a div or a span.
            if (link != null) {
                String linkTitle = linkText.toString();
                if ("[".equals(text)) {
                    linkTitle = "[" + linkTitle + "]";
                }
                link.setTitle(linkTitle);
                link.setType(parser.classifyItem(link));
                lineItems.add(link);

                linkTitle = link.getTitle();
                if (linkTitle.startsWith("[") && linkTitle.endsWith("]")) {
                    linkTitle = linkTitle.substring(1); //Remove left bracket
                    linkTitle = linkTitle.substring(0, linkTitle.length() - 1); //Remove right bracket
                }

                link = null;
            }
        } else if ("style".equals(localName)) {
            // The CSS replaces any earlier stylesheet, so class lookups see it only for elements
            // that start after this style element ends.
            String css = linkText.toString();
            if (!TextUtils2.isBlank(css)) {
                styleSheet = new CssStyleSheet();
                new CssParser(null).parse(styleSheet, css);
            }
        }

        closeElement(localName);
    }

    private void closeElement(String localName) {
        // Pops this element and exposes the enclosing tag; none is left once the root closes. A
        // rejected push was never pushed, so its end tag pops nothing.
        if (!tagStack.isEmpty() && localName.equals(tagStack.peek())) {
            tagStack.pop();
        }
        tag = tagStack.isEmpty() ? null : (String) tagStack.peek();

        // Clearing all buffers at every end tag makes text after a child element a new fragment
        // instead of joining the text before it.
        linkText.setLength(0);
        divText.setLength(0);
        spanText.setLength(0);
    }

    @Override
    public void startDocument() {
        // blocks starts non-null so lines before any mttmore collect for the trailing group.
        blocks = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        boolean goon = true;
        // Text gathered in the enclosing div or span before this child opens becomes its own
        // entry. It uses the same separator filter as endElement but takes no pendingStyle
        // colours.
        if (tag == null || "div".equals(tag) || "span".equals(tag)) {
            String div = "div".equals(tag) ? divText.toString() : spanText.toString();
            text = div;
            if (!TextUtils2.isBlank(div) && !"[".equals(div) && !"]".equals(div) && !"|".equals(div)) {
                AdEntry adEntry = new AdEntry(text, null);
                adEntry.setType(parser.classifyItem(adEntry));

                if (lineItems == null) {
                    lineItems = new ArrayList();
                }

                lineItems.add(adEntry);
            }
            text = null;
        }
        // Any element start clears the title mark, so a linkbox-title div closes its line only if
        // no element opens inside it.
        titleFlag = false;

        // defaultopen counts only as the string "true", matched without regard to case. moreDepth
        // rises here and falls at the end tag.
        if (localName.equals("mttmore")) {
            String value = attributes.getValue("showvalue");
            String type = attributes.getValue("type");
            boolean defaultOpen = "true".equalsIgnoreCase(attributes.getValue("defaultopen"));
            current = new SiteGroupInfo(value, SiteGroupInfo.parseType(type), defaultOpen);

            ++moreDepth;
            goon = true;
        } else if (localName.equals("mttfresh")) {
            String url = attributes.getValue("url");
            // (No refresh scheduler exists to take the url and interval; see left-out-homeqr.md.)

            String ontimer = attributes.getValue("ontimer");
            if (ontimer == null) {
                ontimer = "60000";
            }

            int interval = Integer.parseInt(ontimer);
            goon = true;
        } else if (localName.equals("div")) {
            goon = true;
            divText.setLength(0);
        } else if (localName.equals("span")) {
            goon = true;
            spanText.setLength(0);
        } else if (localName.equals("a")) {
            goon = true;
            if (lineItems == null) {
                lineItems = new ArrayList();
            }

            if (link == null) {
                link = new AdEntry();
            }

            String url = attributes.getValue("href");
            link.setUrl(url);

            String id = attributes.getValue("id");
            link.setTag(id);

            linkText.setLength(0);
        } else if (localName.equals("style")) {
            goon = false;
            linkText.setLength(0);
        } else if (localName.equals("mttpush")) {
            String position = attributes.getValue("position");
            String tick = attributes.getValue("tick");
            // A push needs a non-blank position, a tick above zero and an appid of 104. Otherwise
            // the method returns before tag changes, so text keeps going to the enclosing element.
            // A non-numeric tick or appid makes Integer.parseInt throw.
            if (TextUtils2.isBlank(position) || TextUtils2.isBlank(tick) || Integer.parseInt(tick) <= 0) {
                return;
            }

            String appId = attributes.getValue("appid");
            if (TextUtils2.isBlank(appId) || 104 != Integer.parseInt(appId)) {
                return;
            }

            // At top level the push becomes a PushItem placed straight in items. A position that
            // fails to parse is only logged, leaving the item's default position.
            if (moreDepth == 0) {
                PushItem pushItem = new PushItem(4, true);
                pushItem.setAppId(appId);
                pushItem.setTick(tick);

                String target = attributes.getValue("target");
                pushItem.setTarget(target);

                String number = attributes.getValue("number");
                pushItem.setNumber(number);

                try {
                    int id = Integer.parseInt(position);
                    pushItem.setPosition(id);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

                pushItem.setTitle(" ");
                if (items != null) {
                    items.add(pushItem);
                }
            } else {
                // Inside mttmore the push becomes an AdSlot in its own expanded one-item block.
                // Its line is not flushed first, so this block precedes any line that was open
                // when the push started.
                AdSlot slot = new AdSlot();
                slot.setTag(position);
                slot.setType(3);
                slot.setText(appId);
                slot.setLink(tick);

                String target = attributes.getValue("target");
                slot.setTarget(target);

                String number = attributes.getValue("number");
                slot.setLabel(number);

                try {
                    int id = Integer.parseInt(position);
                    slot.setId(id);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

                if (blocks == null) {
                    blocks = new ArrayList();
                }

                List aci = new ArrayList();
                aci.add(slot);

                SiteListState sls = new SiteListState(aci);
                sls.setExpanded(true);
                blocks.add(sls);
            }

            goon = false;
        } else if (localName.equals("mttimg")) {
            // An image element adds a group built with (5, false) straight to items and makes it
            // current.
            current = new SiteGroupInfo(5, false);
            if (items != null) {
                items.add(current);
            }

            goon = false;
        }

        // Colours come from the class through the stylesheet, and then inline style entries
        // overwrite the same keys. The three linkbox-dec classes instead set the pending link's
        // type to 1, 2 or 3 and give no colours.
        if (goon) {
            HashMap hm = null;
            String attrValue = attributes.getValue("class");
            if (!TextUtils2.isBlank(attrValue)) {
                if ("linkbox-dec-hot".equals(attrValue)) {
                    link.setType(1);
                } else if ("linkbox-dec-new".equals(attrValue)) {
                    link.setType(2);
                } else if ("linkbox-dec-rec".equals(attrValue)) {
                    link.setType(3);
                } else {
                    if (styleSheet != null) {
                        HashMap hmCss = matchStyle(attrValue);
                        hm = hmCss;
                    }
                }
            }

            attrValue = attributes.getValue("style");
            if (!TextUtils2.isBlank(attrValue)) {
                HashMap hmLocal = parseStyle(attrValue);
                if (hmLocal != null && hmLocal.size() > 0) {
                    if (hm == null) {
                        hm = new HashMap();
                    }
                    for (Iterator itr = hmLocal.entrySet().iterator(); itr.hasNext(); ) {
                        Map.Entry me = (Map.Entry) itr.next();
                        hm.put(me.getKey(), me.getValue());
                    }
                }
            }

            // Only div and span keep the colours for their end. Any other start clears
            // pendingStyle, so a div loses its colours if a child element starts first.
            if (localName.equals("div") || localName.equals("span")) {
                if (localName.equals("div") &&
                        "linkbox-title".equals(attributes.getValue("class"))) {
                    titleFlag = true;
                }

                pendingStyle = hm;
            } else {
                pendingStyle = null;
            }

            // A pending link also takes the colours, which covers the a element itself and any
            // element opened inside it.
            if (hm != null && hm.size() > 0) {
                if (link != null) {
                    Integer nc = null;
                    nc = (Integer) hm.get("color");
                    if (nc != null) {
                        link.setTabId(nc);
                    }
                    nc = (Integer) hm.get("background-color");
                    if (nc != null) {
                        link.setGroup(nc);
                    }
                }
            }
        }

        // Every start that reaches this point becomes the innermost tag, including those whose
        // attributes goon skipped.
        this.tag = localName;
        tagStack.push(this.tag);
    }

}
