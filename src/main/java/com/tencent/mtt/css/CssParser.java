/*
 * Turns CSS text into CssRule objects appended to a CssStyleSheet, reading it one character at a
 * time through a small state machine. parse clears every field, attaches the sheet and runs
 * tokenize, which gathers selector tokens until '{' and then name:value declarations until '}'.
 * endSelector turns each selector token into a CssSelector whose flags OR the selector kind with
 * the combinator, beginProperty maps a declaration name to a property id, and endValue checks each
 * value token against that id and records accepted values as CssPropertyEntry items. endBlock
 * moves the pending selectors and declarations into a new rule. All of this runs on shared
 * instance fields, so calls to parse on one instance must not overlap.
 */
package com.tencent.mtt.css;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.UrlUtils;

import java.util.ArrayList;

public class CssParser
{
    // tokenizer state: 0 selector, 1-3 comment, 4 declaration block, 5 value, 6 quoted value
    private byte state;
    /**
     * Id of the declaration being read, from getKeywordId on its name; endValue switches on it to
     * decide how a value token is parsed and which entry ids it fills.
     */
    private int propertyId;
    /**
     * Kind of the selector token being read: 1 by default, 2 after '#', 4 after '.', 0 for '*'. It
     * is ORed into CssSelector.flags and set back to 1 after each stored selector.
     */
    private byte selectorKind;
    /**
     * Relation to the previous selector: 16 by default, 32 after a space, 64 after a comma. It
     * uses different bits from selectorKind, so both survive the OR, e.g. 4 | 32 = 36.
     */
    private byte combinator;
    /**
     * Collects the characters of the current selector name, property name or value; each end
     * method reads it and then empties it.
     */
    private StringBuffer tokenBuffer;
    /**
     * Counts of values already taken in the current declaration, reset by beginProperty. Most
     * properties use only listIndexA; property 11 keeps a separate count for each of its three
     * value kinds so that each kind fills its own four-entry group in order.
     */
    private short listIndexA;
    private short listIndexB;
    private short listIndexC;
    /**
     * Selectors of the rule being read, in source order; endBlock copies them into a CssRule and
     * clears this list.
     */
    private ArrayList selectors;
    /**
     * Declarations accepted so far in the current block; setEntryValue may overwrite entries in
     * place while the block is open.
     */
    private ArrayList declarations;
    /**
     * Optional receiver of the collected declarations; flush passes each one to it when it is set.
     */
    private PropertyStyleMap listener;
    private CssStyleSheet styleSheet;
    /**
     * Base for resolving url values of property 1; when null, the parsed text is kept as is.
     */
    private String baseUrl;

    /**
     * Only the buffers and baseUrl are set here; parse calls reset before every run, so the other
     * fields always start from known values.
     */
    public CssParser(String baseUrl)
    {
        this.tokenBuffer = new StringBuffer();
        this.selectors = new ArrayList();
        this.declarations = new ArrayList();
        this.baseUrl = baseUrl;
    }

    // Expands a four-sided shorthand: the first value sets all sides, later values override some of them.
    private short addGroupEntries(short listIdx, int id, CssValue data)
    {
        // listIdx is how many values of this declaration were already taken. With three values a,
        // b, c the entries id..id+3 become a, b, c, b: a fills all four, b overwrites id+1 and
        // id+3, c overwrites id+2. From index 4 on nothing changes and the index is returned
        // unchanged, so extra values are ignored.
        switch (listIdx) {
        case 0:
            addEntry(id + 0, data);
            addEntry(id + 1, data);
            addEntry(id + 2, data);
            addEntry(id + 3, data);
            listIdx = (short)(listIdx + 1);

            break;
        case 1:
            setEntryValue(id + 1, data);
            setEntryValue(id + 3, data);
            listIdx = (short)(listIdx + 1);

            break;
        case 2:
            setEntryValue(id + 2, data);
            listIdx = (short)(listIdx + 1);

            break;
        case 3:
            setEntryValue(id + 3, data);
            listIdx = (short)(listIdx + 1);
        }
        return listIdx;
    }

    /**
     * Clears the per-rule lists, counters and buffer but keeps the tokenizer state, property id,
     * sheet and listener.
     */
    private void resetState()
    {
        this.listIndexA = 0;
        this.listIndexB = 0;
        this.listIndexC = 0;
        this.selectors.clear();
        this.declarations.clear();
        clearBuffer();
    }

    /**
     * Always appends, even when an entry with the same id exists, so repeating a property in one
     * block leaves several entries in order.
     */
    private void addEntry(int id, CssValue data)
    {
        this.declarations.add(new CssPropertyEntry(id, data));
    }

    /**
     * Walks the text once, dispatching each character on state. Only endSelector, beginProperty,
     * endValue and endBlock turn buffered text into results; every other character is appended,
     * skipped or just changes state.
     */
    private void tokenize(String str)
    {
        // Null or empty input adds nothing to the sheet and leaves all state untouched.
        if ((str == null) || (str.length() == 0)) {
            return;
        }

        int i = 0;
        int len = str.length();

        while (i < len) {
            char ch = str.charAt(i);

            switch (this.state) {
            case 0:
                switch (ch) {
                case '\t':
                case '\n':
                case '\r':
                    break;
                case ' ':
                    // A space right after a comma must not replace the comma's 64 with 32, so 'a,
                    // b' stores b as 1 | 64 = 65. Repeated spaces are harmless: endSelector
                    // returns early on an empty buffer and 32 is set again.
                    if (this.combinator != 64) {
                        endSelector();
                        this.combinator = 32;
                    }
                    break;
                // '#' and '.' first store any name already buffered, so 'div#x' yields div as 1 |
                // 16 = 17 and then x as a kind 2 selector, 2 | 16 = 18.
                case '#':
                    endSelector();
                    this.selectorKind = 2;
                    break;
                // '*' is stored at once: the second endSelector call passes the empty-buffer check
                // only because kind 0 is exempt, producing a selector with id 0.
                case '*':
                    endSelector();
                    this.selectorKind = 0;
                    endSelector();
                    break;
                case ',':
                    endSelector();
                    this.combinator = 64;
                    break;
                case '.':
                    endSelector();
                    this.selectorKind = 4;
                    break;
                // Comments are recognized only in selector state; inside a declaration block '/'
                // is kept as part of the text.
                case '/':
                    this.state = 1;
                    break;
                case '{':
                    endSelector();
                    this.state = 4;
                    break;
                default:
                    this.tokenBuffer.append(ch);

                    break;
                }

                break;
            case 1:
                // Any character other than '*' returns to selector state, and both it and the '/'
                // are dropped.
                if (ch == '*')
                    this.state = 2;
                else {
                    this.state = 0;
                }
                break;
            // State 2 skips comment text; state 3 has just seen '*', so '/' closes the comment and
            // anything else returns to state 2.
            case 2:
                if (ch == '*') {
                    this.state = 3;
                }
                break;
            case 3:
                if (ch == '/')
                    this.state = 0;
                else {
                    this.state = 2;
                }
                break;
            // Inside quotes everything, spaces included, goes into one value until the closing
            // quote, which finishes it and returns to value state.
            case 6:
                switch (ch) {
                case '"':
                    endValue();
                    this.state = 5;

                    break;
                default:
                    this.tokenBuffer.append(ch);
                }

                break;
            case 4:
                switch (ch) {
                // The buffered text is the property name; '=' is accepted as a separator just like
                // ':'.
                case ':':
                case '=':
                    beginProperty();
                    this.state = 5;

                    break;
                // After endBlock the case falls through to the shared break, so the '}' itself is
                // not buffered.
                case '}':
                    endBlock();
                    this.state = 0;
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                case ';':
                    break;
                case '>':
                default:
                    this.tokenBuffer.append(ch);
                }

                break;
            case 5:
                switch (ch) {
                case '\t':
                case '\n':
                case '\r':
                    break;
                // Text before an opening quote is finished as its own value first, so the quoted
                // part is never joined to it.
                case '"':
                    endValue();
                    this.state = 6;

                    break;
                // Each space-separated word reaches endValue on its own, which is what lets
                // multi-value properties count their values through the listIndex fields.
                case ' ':
                    endValue();
                    break;
                case ';':
                    endValue();
                    this.state = 4;

                    break;
                case '}':
                    endValue();
                    this.state = 4;
                    // reprocess '}' in the declaration block state
                    i--;

                    break;
                case '<':
                case '=':
                case '>':
                default:
                    this.tokenBuffer.append(ch);
                }

            }

            i++;
        }

        // At end of input a listener, when set, also gets a value that was still unterminated, and
        // then the declarations collected so far.
        if (this.listener != null) {
            if ((this.state == 5) && (this.tokenBuffer.length() > 0)) {
                endValue();
            }

            flush();
        }
    }

    /**
     * Full reset before a parse. listener and styleSheet are nulled here, so parse must assign the
     * sheet after calling it.
     */
    private void reset()
    {
        resetState();
        this.state = 0;
        this.selectorKind = 1;
        this.combinator = 16;
        this.propertyId = 0;
        this.listener = null;
        this.styleSheet = null;
    }

    private void setEntryValue(int id, CssValue data)
    {
        // Searches from the newest entry backwards and changes only the first match, so with a
        // repeated property only its latest entry is affected; when no entry has the id, nothing
        // happens.
        for (int i = this.declarations.size() - 1; i >= 0; --i)
            if (((CssPropertyEntry)this.declarations.get(i)).id == id) {
                ((CssPropertyEntry)this.declarations.get(i)).value = data;
                break;
            }
    }

    private void clearBuffer()
    {
        if (this.tokenBuffer.length() > 0)
            this.tokenBuffer.delete(0, this.tokenBuffer.length());
    }

    private void flush()
    {
        if (this.listener == null)
            return;
        // Passes each collected declaration in list order, all with the same constant third
        // argument.
        for (int i = 0; i < this.declarations.size(); ++i)
            this.listener.setProperty(((CssPropertyEntry)this.declarations.get(i)).id, ((CssPropertyEntry)this.declarations.get(i)).value, 536870912);
    }

    /**
     * Interprets the buffered token as one value of the current property and records it. Each case
     * tries parsers in a fixed order and keeps the first that succeeds; a token no parser accepts
     * is dropped without any error.
     */
    private void endValue()
    {
        // Nothing buffered, e.g. a space before ';', means no value and no entry.
        if (this.tokenBuffer.length() == 0)
            return;
        CssValue val = new CssValue();

        // Most cases store under propertyId itself; others fan out to other ids, such as 11 into
        // groups 19, 23 and 27, or 70 into 71 and 72. Ids without a case, including 0 when no name
        // was read, add nothing.
        switch (this.propertyId) {
        case 1:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            // Property 1 tries, in order: two keyword ids stored as entry 2, four keyword ids
            // stored as entry 8, a parseValue result as entry 3, a url as entry 4, and last a
            // number or percent as entries 6 and 7.
            if ((val.getValue() == 2147483392) || (val.getValue() == 2147483393))
            {
                addEntry(2, val);
                break;
            }if ((val.getValue() == 2147483396) || (val.getValue() == 2147483397) || (val.getValue() == 2147483398) || (val.getValue() == 2147483399))
            {
                addEntry(8, val);
                break;
            }val = CssValueParser.parseValue(this.tokenBuffer.toString());

            if (val.hasValue()) {
                addEntry(3, val);
                break;
            }val = CssValueParser.parseUrl(this.tokenBuffer.toString());

            // Only a non-blank url text is resolved, and only when a base is known.
            if (!TextUtils2.isBlank(val.getText()) && this.baseUrl != null)
                val.setText(UrlUtils.resolveUrl(this.baseUrl, val.getText()));

            // A non-null text counts as a url even when it was left unresolved.
            if (val.getText() != null) {
                addEntry(4, val);
                break;
            }val = CssValueParser.parseNumberOrPercent(this.tokenBuffer.toString());

            if (val.hasValue()) {
                // These two returned values are skipped for property 1, while property 5 accepts
                // them and maps them.
                if ((val.getValue() == -2147483301) || (val.getValue() == -2147483300))
                {
                    break;
                }if (this.listIndexA == 0) {
                    addEntry(6, val);

                    CssValue step = new CssValue();
                    step.setNumeric((byte)2, 50);
                    addEntry(7, step);
                    ++this.listIndexA;
                }
                else {
                    setEntryValue(7, val);
                }
            }

            break;
        case 5:
            val = CssValueParser.parseNumberOrPercent(this.tokenBuffer.toString());

            if (val.hasValue()) {
                // pTmp stays -1 unless the parsed value is one of three specific results, which
                // map to 0, 100 and 50; only then is entry 5 added with numeric type 2 and that
                // number, after entries 6 and 7 are handled as for property 1.
                int pTmp = -1;

                if (val.getValue() == -2147483301) {
                    pTmp = 0;
                } else if (val.getValue() == -2147483300) {
                    pTmp = 100;
                } else if (val.getValue() == 2147483598) {
                    pTmp = 50;
                }

                if (this.listIndexA == 0) {
                    addEntry(6, val);

                    CssValue start = new CssValue();
                    start.setNumeric((byte)2, 50);
                    addEntry(7, start);
                    ++this.listIndexA;
                } else {
                    setEntryValue(7, val);
                }

                if (pTmp >= 0) {
                    CssValue pVal = new CssValue();
                    pVal.setNumeric((byte)2, pTmp);
                    addEntry(5, pVal);
                }
            }

            break;
        case 8:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if ((val.getValue() == 2147483396) || (val.getValue() == 2147483397) || (val.getValue() == 2147483398) || (val.getValue() == 2147483399))
            {
                addEntry(8, val);
                break;
            }break;
        case 9:
            val = CssValueParser.parseValue(this.tokenBuffer.toString());

            if (val.hasValue()) {
                addEntry(9, val);
                break;
            }break;
        case 10:
            val = CssValueParser.parseValue(this.tokenBuffer.toString());

            if (val.hasValue()) {
                addEntry(10, val);
                break;
            }break;
        case 11:
            val = CssValueParser.parseValue(this.tokenBuffer.toString());

            if (val.hasValue()) {
                // Property 11 sorts each word by which parser accepts it and keeps an independent
                // counter per kind, so the order of kinds in the text does not matter: a
                // parseValue result fills 19..22, a parseKeyword result 23..26, a parseBorderWidth
                // result 27..30.
                this.listIndexA = addGroupEntries(this.listIndexA, 19, val);
                break;
            }val = CssValueParser.parseKeyword(this.tokenBuffer.toString());

            if (val.hasValue()) {
                this.listIndexB = addGroupEntries(this.listIndexB, 23, val);
                break;
            }val = CssValueParser.parseBorderWidth(this.tokenBuffer.toString());

            if (val.hasValue())
                this.listIndexC = addGroupEntries(this.listIndexC, 27, val);
            break;
        case 12:
        case 13:
        case 14:
        case 15:
            val = CssValueParser.parseValue(this.tokenBuffer.toString());

            if (val.hasValue()) {
                // Ids 12 to 15 each address one member of the three groups by offset: for id 13,
                // parseValue stores at 20, parseKeyword at 24 and parseBorderWidth at 28.
                addEntry(this.propertyId + 7, val);
                break;
            }val = CssValueParser.parseKeyword(this.tokenBuffer.toString());

            if (val.hasValue()) {
                addEntry(this.propertyId + 11, val);
                break;
            }val = CssValueParser.parseBorderWidth(this.tokenBuffer.toString());

            if (val.hasValue())
                addEntry(this.propertyId + 15, val);
            break;
        case 16:
            val = CssValueParser.parseValue(this.tokenBuffer.toString());

            if (val.hasValue()) {
                // Ids 16, 17 and 18 each fill one whole group with the same four-value expansion
                // as property 11.
                this.listIndexA = addGroupEntries(this.listIndexA, 19, val);
                break;
            }break;
        case 17:
            val = CssValueParser.parseKeyword(this.tokenBuffer.toString());

            if (val.hasValue()) {
                this.listIndexB = addGroupEntries(this.listIndexB, 23, val);
                break;
            }break;
        case 18:
            val = CssValueParser.parseBorderWidth(this.tokenBuffer.toString());

            if (val.hasValue()) {
                this.listIndexC = addGroupEntries(this.listIndexC, 27, val);
                break;
            }break;
        case 19:
        case 20:
        case 21:
        case 22:
            val = CssValueParser.parseValue(this.tokenBuffer.toString());

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 23:
        case 24:
        case 25:
        case 26:
            val = CssValueParser.parseKeyword(this.tokenBuffer.toString());

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 27:
        case 28:
        case 29:
        case 30:
            val = CssValueParser.parseBorderWidth(this.tokenBuffer.toString());

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 31:
            val = CssValueParser.parseValue(this.tokenBuffer.toString());

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 32:
            // Keyword-only properties accept just the listed keyword ids and drop any other word.
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if ((val.getValue() == 2147483593) || (val.getValue() == 2147483594))
            {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 33:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if (val.getValue() == 2147483595) {
                addEntry(this.propertyId, val);
                break;
            }val = CssValueParser.parseLength(this.tokenBuffer.toString(), false);

            if (val.hasValue())
                addEntry(this.propertyId, val);
            break;
        case 34:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if ((val.getValue() == 2147483596) || (val.getValue() == 2147483597) || (val.getValue() == 2147483598) || (val.getValue() == 2147483599))
            {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 35:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if ((val.getValue() == 2147483395) || (val.getValue() == 2147483600) || (val.getValue() == 2147483601) || (val.getValue() == 2147483602) || (val.getValue() == 2147483603))
            {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 36:
            val = CssValueParser.parseLength(this.tokenBuffer.toString(), false);

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 38:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if (val.getValue() == 2147483595) {
                addEntry(this.propertyId, val);
                break;
            }val = CssValueParser.parseLength(this.tokenBuffer.toString(), false);

            if (val.hasValue())
                addEntry(this.propertyId, val);
            break;
        case 40:
            val = CssValueParser.parseString(this.tokenBuffer.toString());

            if (val.getText() != null) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 41:
            val = CssValueParser.parseSizeOrKeyword(this.tokenBuffer.toString());

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 42:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if ((val.getValue() == 2147483595) || (val.getValue() == -2147483595) || (val.getValue() == -2147483594))
            {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 43:
            val = CssValueParser.parseEnumOrLength(this.tokenBuffer.toString());

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 44:
            val = CssValueParser.parseLength(this.tokenBuffer.toString(), true);

            if (val.hasValue()) {
                // Lengths here fill group 45..48, whose members ids 45 to 48 can also set singly;
                // id 49 does the same for 50..53.
                this.listIndexA = addGroupEntries(this.listIndexA, 45, val);
                break;
            }break;
        case 45:
            val = CssValueParser.parseLength(this.tokenBuffer.toString(), true);

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 46:
            val = CssValueParser.parseLength(this.tokenBuffer.toString(), true);

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 47:
            val = CssValueParser.parseLength(this.tokenBuffer.toString(), true);

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 48:
            val = CssValueParser.parseLength(this.tokenBuffer.toString(), true);

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 49:
            val = CssValueParser.parseLength(this.tokenBuffer.toString(), true);

            if (val.hasValue()) {
                this.listIndexA = addGroupEntries(this.listIndexA, 50, val);
                break;
            }break;
        case 50:
            val = CssValueParser.parseLength(this.tokenBuffer.toString(), true);

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 51:
            val = CssValueParser.parseLength(this.tokenBuffer.toString(), true);

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 52:
            val = CssValueParser.parseLength(this.tokenBuffer.toString(), true);

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 53:
            val = CssValueParser.parseLength(this.tokenBuffer.toString(), true);

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 54:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if ((val.getValue() == 2147483595) || (val.getValue() == -2147483595) || (val.getValue() == -2147483594) || (val.getValue() == 2147483395))
            {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 55:
            val = CssValueParser.parseUrl(this.tokenBuffer.toString());

            if (val.getText() != null) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 56:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if ((val.getValue() == -2147483403) || (val.getValue() == -2147483402))
            {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 57:
            val = CssValueParser.parseAlignment(this.tokenBuffer.toString());

            if (val.hasValue()) {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 58:
        case 59:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if (val.getValue() == -2147483503) {
                addEntry(this.propertyId, val);
                break;
            }val = CssValueParser.parseLength(this.tokenBuffer.toString(), true);

            if (val.hasValue())
                addEntry(this.propertyId, val);
            break;
        case 60:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if (val.getValue() == 2147483595) {
                addEntry(this.propertyId, val);
                break;
            }if (val.getValue() == -2147483295) {
                addEntry(this.propertyId, val);
                break;
            }val = CssValueParser.parseLength(this.tokenBuffer.toString(), true);

            if (val.hasValue())
                addEntry(this.propertyId, val);
            break;
        case 69:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if ((val.getValue() == -2147483303) || (val.getValue() == -2147483302))
            {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 70:
            val = CssValueParser.parseLength(this.tokenBuffer.toString(), true);

            if (val.hasValue()) {
                // The first length sets both 71 and 72; a second one replaces only 72, and further
                // ones keep replacing it since the counter stays at 1.
                if (this.listIndexA == 0) {
                    addEntry(71, val);
                    addEntry(72, val);
                    ++this.listIndexA;
                } else {
                    setEntryValue(72, val);
                }

                break;
            }break;
        case 73:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if ((val.getValue() == -2147483301) || (val.getValue() == 2147483596) || (val.getValue() == 2147483597) || (val.getValue() == -2147483300))
            {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 74:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if ((val.getValue() == -2147483299) || (val.getValue() == -2147483298))
            {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 75:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if ((val.getValue() == -2147483297) || (val.getValue() == 2147483393))
            {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 76:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if ((val.getValue() == 2147483596) || (val.getValue() == 2147483597))
            {
                addEntry(this.propertyId, val);
                break;
            }break;
        case 77:
            val.setValue(CssValueParser.keywordId(this.tokenBuffer.toString()));

            if (val.getValue() == -2147483296) {
                addEntry(this.propertyId, val);
                break;
            }if (val.getValue() == 2147483395)
                addEntry(this.propertyId, val);
            break;
        default:
            break;
        }
        // The buffer is cleared whether or not the token was accepted, so a rejected word never
        // leaks into the next one.
        clearBuffer();
    }

    private void endBlock()
    {
        // A block with no accepted declarations is discarded together with its selectors, so the
        // sheet never holds empty rules.
        if (this.declarations.size() == 0) {
            this.selectors.clear();
            this.declarations.clear();
        } else {
            CssRule rule = new CssRule();
            // addAll copies the references into the rule's own lists, so clearing the pending
            // lists below leaves the rule intact.
            rule.selectors.addAll(this.selectors);
            rule.declarations.addAll(this.declarations);
            if (this.styleSheet != null)
                this.styleSheet.rules.add(rule);
            this.selectors.clear();
            this.declarations.clear();
        }
    }

    private void beginProperty() {
        // An empty name leaves propertyId and the counters as they were. Otherwise the counters
        // restart so each declaration's multi-value expansion begins at index 0.
        if (this.tokenBuffer.length() > 0) {
            this.propertyId = CssValueParser.getKeywordId(this.tokenBuffer.toString());
            this.listIndexA = 0;
            this.listIndexB = 0;
            this.listIndexC = 0;
            clearBuffer();
        }
    }

    private void endSelector() {
        // Returning early also keeps selectorKind and combinator, which is how 'div .x' works: the
        // space stores div as 1 | 16 = 17 and sets 32, '.' finds an empty buffer and keeps the 32,
        // and at '{' x is stored as 4 | 32 = 36.
        if ((this.tokenBuffer.length() == 0) && (this.selectorKind != 0))
            return;
        // Names are lowercased before hashing, so 'DIV' and 'div' get the same id.
        String name = this.tokenBuffer.toString().toLowerCase();

        switch (this.selectorKind) {
        case 0:
            this.selectors.add(new CssSelector(0, (byte)(this.selectorKind | this.combinator)));

            break;
        case 1:
            CssSelector cssGeneric = new CssSelector();
            cssGeneric.flags = (byte)(this.selectorKind | this.combinator);
            cssGeneric.id = CssValueParser.hashKey(name);
            this.selectors.add(cssGeneric);

            break;
        case 2:
        case 4:
        case 8:
            CssSelector css = new CssSelector();
            css.flags = (byte)(this.selectorKind | this.combinator);
            css.id = CssValueParser.hashKey(name);
            this.selectors.add(css);
        case 3:
        case 5:
        case 6:
        case 7:
        }clearBuffer();
        // Each stored selector starts the next one from the defaults, kind 1 and combinator 16.
        this.selectorKind = 1;
        this.combinator = 16;
    }

    public void parse(CssStyleSheet sheet, String cssStr)
    {
        // reset must run first because it nulls styleSheet; the sheet is attached only afterwards.
        reset();

        this.state = 0;
        this.styleSheet = sheet;
        tokenize(cssStr);
        // Leftover selectors and declarations from a block that never reached '}' are dropped
        // here, so only closed blocks reach the sheet.
        resetState();
    }
}
