/*
 * Converts CSS value strings into CssValue objects: keyword ids, integer lengths in a few fixed
 * units, percents, URL text and packed RGB colours. Most parse methods first take an id from
 * keywordId and keep it only if it is in that method's accepted set. Otherwise they fall back to
 * numeric parsing or a zero value. parseSizeOrKeyword, parseEnumOrLength and parseBorderWidth hand
 * non-keywords to parseLength, and parseValue tries the colour parsers in turn. Every method is
 * static with no shared fields, and the string-scanning methods catch exceptions and return the
 * value built so far.
 */
package com.tencent.mtt.css;

import com.tencent.mtt.device.NumUtils;
import com.tencent.mtt.image.model.text.ColorUtils;

public class CssValueParser {

    /**
     * Ignores its argument and gives a fresh CssValue; parseValue checks it first and moves on to
     * the colour parsers when hasValue is false.
     */
    private static CssValue emptyValue(String str) {
        return new CssValue();
    }

    /**
     * Gives 0 for any string; each caller's switch treats a result outside its accepted ids as no
     * keyword.
     */
    public static int keywordId(String value) {
        return 0;
    }

    /**
     * Lowercasing first makes the key case-insensitive, so "Color" and "COLOR" hash alike; null
     * gives 0.
     */
    public static int hashKey(String str) {
        return str == null ? 0 : str.toLowerCase().hashCode();
    }

    /**
     * The parser's id of a property name, 0 for a property it does not read. Only the two ids the
     * start page reads are known here: 31 "color" and 3 "background-color" (StartPageHandler).
     */
    public static int getKeywordId(String str) {
        // equalsIgnoreCase lets "COLOR" map to 31 as well; null matches neither name and falls
        // through to 0.
        if ("color".equalsIgnoreCase(str))
            return 31;
        if ("background-color".equalsIgnoreCase(str))
            return 3;
        return 0;
    }

    private static byte hexDigitValue(char ch) {
        // 'c' and 'C' both give 12 and '7' gives 7; any other character gives 0, so "#g00" reads
        // as components 0, 0, 0.
        if (ch >= '0' && ch <= '9')
            return (byte) (ch - '0');
        else if (ch >= 'A' && ch <= 'F')
            return (byte) (ch - 'A' + 10);
        else if (ch >= 'a' && ch <= 'f')
            return (byte) (ch - 'a' + 10);
        else
            return 0;
    }

    public static CssValue parseKeyword(String value) {
        // Keeps the keyword id only when it is one of the ids listed below; any other id, 0
        // included, leaves the value at 0.
        CssValue cssValue = new CssValue();
        cssValue.setValue(keywordId(value));
        //check it is a valid value or not
        switch (cssValue.getValue()) {
            case 2147483395:
            case 2147483496:
            case 2147483497:
            case 2147483498:
            case 2147483499:
            case 2147483500:
            case 2147483501:
            case 2147483502:
            case 2147483503:
            case 2147483504:
                break;
            default:
                cssValue.setValue(0);
                break;
        }
        return cssValue;
    }

    public static CssValue parseString(String value) {
        CssValue cssValue = new CssValue();
        cssValue.setText(value);
        return cssValue;
    }

    public static CssValue parseSizeOrKeyword(String value) {
        // Keeps one of the listed keyword ids; anything else goes to parseLength with percents
        // refused, so "10%" ends with value 0 rather than a percent.
        CssValue cssValue = new CssValue();
        cssValue.setValue(keywordId(value));
        //check it is a valid value or not
        switch (cssValue.getValue()) {
            case -2147483603:
            case -2147483602:
            case -2147483601:
            case -2147483600:
            case -2147483599:
            case -2147483598:
            case -2147483597:
            case -2147483596:
            case 2147483494:
                break;
            default:
                cssValue = parseLength(value, false);
                break;
        }
        return cssValue;
    }

    public static CssValue parseEnumOrLength(String value) {
        // Same shape as parseSizeOrKeyword with its own accepted ids; a non-keyword is also read
        // by parseLength without percents.
        CssValue cssValue = new CssValue();
        cssValue.setValue(keywordId(value));
        //check it is a valid value or not
        switch (cssValue.getValue()) {
            case -2147483593:
            case -2147483592:
            case -2147483591:
            case -2147483590:
            case -2147483589:
            case -2147483588:
            case -2147483587:
            case -2147483586:
            case -2147483585:
            case -2147483584:
            case -2147483583:
            case -2147483582:
            case 2147483595:
                break;
            default:
                cssValue = parseLength(value, false);
                break;
        }
        return cssValue;
    }

    public static CssValue parseBorderWidth(String value) {
        // Three keyword ids become fixed widths 1, 3 and 5 in unit 1; anything else goes to
        // parseLength with percents allowed, so "20%" gives unit 2 with 20.
        CssValue cssValue = new CssValue();
        cssValue.setValue(keywordId(value));
        //check it is a valid value or not
        switch (cssValue.getValue()) {
            case 2147483493: {
                cssValue.setNumeric((byte) 1, 1);
                break;
            }
            case 2147483494: {
                cssValue.setNumeric((byte) 1, 3);
                break;
            }
            case 2147483495: {
                cssValue.setNumeric((byte) 1, 5);
                break;
            }
            default:
                cssValue = parseLength(value, true);
                break;
        }
        return cssValue;
    }

    public static CssValue parseAlignment(String value) {
        // Like parseKeyword: the listed ids are kept and every other id is replaced by 0.
        CssValue cssValue = new CssValue();
        cssValue.setValue(keywordId(value));
        //check it is a valid value or not
        switch (cssValue.getValue()) {
            case -2147483401:
            case -2147483400:
            case -2147483399:
            case -2147483398:
            case -2147483397:
            case -2147483396:
            case -2147483395:
            case -2147483394:
            case -2147483393:
            case -2147483392:
            case -2147483391:
            case -2147483390:
            case -2147483389:
            case -2147483388:
            case -2147483387:
            case -2147483386:
            case -2147483385:
            case -2147483384:
            case -2147483383:
            case -2147483382:
            case 2147483395:
                break;
            default:
                cssValue.setValue(0);
                break;
        }
        return cssValue;
    }

    /**
     * Reads leading digits and stops at the first non-digit; "50%" gives unit 2 with 50, and
     * "12px" or a plain "12" gives unit 1 with 12.
     */
    public static CssValue parseNumberOrPercent(String value) {
        CssValue cssValue = new CssValue();
        if (value != null) {
            int nLength = value.length();
            try {
                // An empty string skips parsing and returns the fresh value untouched.
                if (nLength > 0) {
                    cssValue.setValue(keywordId(value));
                    //check it is a valid value or not
                    switch (cssValue.getValue()) {
                        case -2147483301:
                        case -2147483300:
                        case 2147483596:
                        case 2147483597:
                        case 2147483598:
                            break;
                        default:
                            cssValue.setValue(0);
                            int nNumber = 0;
                            byte nFL_Unit;
                            // Only the leading run of digits is read and the loop breaks at the
                            // first other character, so "12px5" gives 12 and "px" alone gives unit
                            // 1 with 0; a very long digit run wraps the int.
                            for (int i = 0; i < nLength; ++i) {
                                //check if it is a number
                                if (value.charAt(i) >= '0' && value.charAt(i) <= '9') {
                                    nNumber *= 10;
                                    nNumber += (value.charAt(i) - 48);
                                    // a plain number with no suffix is read as "px" is
                                    if (i == nLength - 1)
                                        cssValue.setNumeric((byte) 1, nNumber);
                                } else {
                                    //if it is a percent
                                    if (value.charAt(i) == '%') {
                                        nFL_Unit = 2;
                                        cssValue.setNumeric(nFL_Unit, nNumber);
                                        break;
                                    }

                                    // The px test searches the whole string, not just the suffix;
                                    // any other suffix, such as "12em", sets the value to 0.
                                    String str = value.toLowerCase();
                                    //search pattern "px"
                                    if (str.indexOf("px") != -1) {
                                        nFL_Unit = 1;
                                        cssValue.setNumeric(nFL_Unit, nNumber);
                                        break;
                                    } else {
                                        cssValue.setValue(0);
                                        break;
                                    }
                                }
                            }
                    }
                }
            } catch (Exception e) {
                // The value is returned as far as it was built before the exception.
                e.printStackTrace();
            }
        }
        return cssValue;
    }

    public static CssValue parseLength(String value, boolean bIncludePercent) {
        // Digits, with at most one decimal point, are gathered into nValue as a whole number, and
        // the count of digits after the point becomes a power of ten in nExtWeight: "2.25" gives
        // nValue 225 and weight 100. A string that is all number reaches the end and keeps its
        // digits with unit 3, e.g. "12" gives 12. Otherwise the first non-numeric character
        // decides between a percent and a unit suffix.
        CssValue cssValue = new CssValue();
        byte nFl_unit;
        int nValue = 0;
        if (value != null) {
            try {
                int nLen = value.length();
                int nPos = 0;
                int nExtWeight = 0;
                int nPostPointValue = 1;
                while (nPos < nLen) {
                    if (value.charAt(nPos) >= '0' && value.charAt(nPos) <= '9') {
                        nValue *= 10;
                        nValue += (value.charAt(nPos) - 48);
                        // The weight starts at 1 on the point and grows tenfold with each later
                        // digit, so it becomes the divisor that restores the fraction.
                        if (nExtWeight != 0)
                            nExtWeight *= 10;
                    } else {
                        // A second point ends the scan like any other character, so "1.2.3px"
                        // reads nValue 12 with divisor 10 and gives 1 in unit 1.
                        if (nExtWeight == 0 && value.charAt(nPos) == '.') {
                            nExtWeight = 1;
                        } else break;
                    }
                    ++nPos;
                }

                if (nExtWeight != 0)
                    nPostPointValue = nExtWeight;
                if (nPos == nLen) {
                    nFl_unit = 3;
                    cssValue.setNumeric(nFl_unit, nValue);
                } else {
                    // The percent branch removes '%' and reparses the rest as an integer, falling
                    // back to the number read before '%' when it has a decimal point, else to
                    // 100; "1.5%" yields 1.
                    if (bIncludePercent && value.charAt(nPos) == '%') {
                        nFl_unit = 2;
                        StringBuffer sb = new StringBuffer(value);
                        sb.deleteCharAt(nPos);
                        String str = sb.toString().trim();
                        int nPercent = NumUtils.parseIntOrDefault(str,
                                nExtWeight != 0 ? nValue / nPostPointValue : 100);

                        cssValue.setNumeric(nFl_unit, nPercent);
                        return cssValue;
                    } else {
                        // Each unit test searches the whole lowercased string in the order px, in,
                        // cm, mm, em, ex, pt, pc, and the first hit wins, so the suffix need not
                        // follow the number directly. Multiplying before dividing keeps the
                        // fraction through integer division.
                        String str = value.toLowerCase();
                        //search for px
                        if (str.indexOf("px") != -1) {
                            nFl_unit = 1;
                            nValue /= nPostPointValue;
                            cssValue.setNumeric(nFl_unit, nValue);
                            return cssValue;
                        }

                        //search for inch
                        if (str.indexOf("in") != -1) {
                            nFl_unit = 1;  //one inch is taken as 72
                            // "2in" gives 144, and "1.5in" gives 15 * 72 / 10 = 108.
                            nValue *= 72;
                            nValue /= nPostPointValue;
                            cssValue.setNumeric(nFl_unit, nValue);
                            return cssValue;
                        }

                        //search for cm
                        if (str.indexOf("cm") != -1) {
                            nFl_unit = 1; //one cm is about 28.3464 pt
                            // "2.5cm" gives 25 * 283464 = 7086600, then / 10 = 708660, then /
                            // 10000 = 70. Digit values above 7575, such as "7576cm" or "75.76cm",
                            // overflow int before the divisions.
                            nValue *= 283464;
                            nValue /= nPostPointValue;
                            nValue /= 10000;
                            cssValue.setNumeric(nFl_unit, nValue);
                            return cssValue;
                        }

                        //search for mm
                        if (str.indexOf("mm") != -1) {
                            nFl_unit = 1; //one mm is about 2.83464 pt
                            // "3mm" gives 3 * 283464 = 850392, then / 100000 = 8.
                            nValue *= 283464;
                            nValue /= nPostPointValue;
                            nValue /= 100000;
                            cssValue.setNumeric(nFl_unit, nValue);
                            return cssValue;
                        }

                        //search for em
                        if (str.indexOf("em") != -1) {
                            nFl_unit = 3;
                            // em stays in unit 3, scaled by ten: "1.5em" gives 150 / 10 = 15.
                            nValue *= 10;    //1em is taken as 10
                            nValue /= nPostPointValue;
                            cssValue.setNumeric(nFl_unit, nValue);
                            return cssValue;
                        }

                        //search for ex
                        if (str.indexOf("ex") != -1) {
                            nFl_unit = 1;
                            // "2ex" gives 22 in unit 1.
                            nValue *= 11;
                            nValue /= nPostPointValue;
                            cssValue.setNumeric(nFl_unit, nValue);
                            return cssValue;
                        }

                        //search for pt
                        if (str.indexOf("pt") != -1) {
                            nFl_unit = 1; // 1pt ~= 1px
                            nValue /= nPostPointValue;
                            cssValue.setNumeric(nFl_unit, nValue);
                            return cssValue;
                        }

                        //search for pc
                        if (str.indexOf("pc") != -1) {
                            nFl_unit = 1;  //1pc ~= 12px
                            // "3pc" gives 36.
                            nValue *= 12;
                            nValue /= nPostPointValue;
                            cssValue.setNumeric(nFl_unit, nValue);
                            return cssValue;
                        }

                        // No known unit was found, so the result is 0.
                        cssValue.setValue(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cssValue;
    }

    public static CssValue parseUrl(String value) {
        CssValue cssValue = new CssValue();
        if (value != null) {
            try {
                int nLen = value.length();
                // A trailing ')' and a case-insensitive "url(" prefix are both required; otherwise
                // the fresh value comes back with no text.
                if (nLen <= 0 || value.charAt(nLen - 1) != ')') {
                    return cssValue;
                }

                String check = value.toLowerCase();
                if (!check.startsWith("url(")) {
                    return cssValue;
                }

                // Matching quotes at both inner ends are stripped, so url("a.png") and url(a.png)
                // both give a.png, while mismatched quotes stay in the text. With one quote alone
                // between the parens, as in url("), the substring start passes its end, the
                // exception is caught and no text is set.
                if (value.charAt(4) == '"' && value.charAt(nLen - 2) == '"'
                        || value.charAt(4) == '\'' && value.charAt(nLen - 2) == '\'') {
                    cssValue.setText(value.substring(5, nLen - 2));
                } else {
                    cssValue.setText(value.substring(4, nLen - 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cssValue;
    }

    //make sure the value string is in "rgb(xxx, xxx, xxx)" format.
    private static CssValue parseRgbColor(String value) {
        CssValue cssValue = new CssValue();
        if (value != null) {
            byte nR = 0;
            byte nG = 0;
            byte nB = 0;
            byte nN = 0;
            // parsing starts right after "rgb("
            int pos = 4;
            int nComma = 0;
            try {
                int nLen = value.length();
                // Length 5 or less rejects "rgb()" and anything shorter.
                if (nLen <= 5 || value.charAt(nLen - 1) != ')') {
                    return cssValue;
                }

                String check = value.toLowerCase();
                if (!check.startsWith("rgb(")) {
                    return cssValue;
                }

                // The loop stops before the closing ')', which keeps pos + 1 inside the string for
                // the percent check. Spaces and other non-digits are skipped, so "rgb( 1 , 2 , 3
                // )" reads 1, 2, 3.
                while (pos < nLen - 1) {
                    if (value.charAt(pos) >= '0' && value.charAt(pos) <= '9') {
                        // nN is a byte, so the compound arithmetic wraps at eight bits: "255" goes
                        // 2, 25, -6, -1, and -1 has the same low eight bits as 255.
                        nN *= 10;
                        nN += (value.charAt(pos) - '0');
                    }

                    // A '%' directly before ',' or ')' scales the number from 0..100 to 0..255, so
                    // "50%" gives 50 * 255 / 100 = 127.
                    if (value.charAt(pos) == '%' && (value.charAt(pos + 1) == ',' || value.charAt(pos + 1) == ')')) {
                        if (nN <= 100) {
                            nN = (byte) (nN * 255 / 100);
                        }
                    }

                    if (value.charAt(pos) == ',') {
                        // Each comma stores the number so far into the next component and restarts
                        // it; commas past the third are counted but store nothing.
                        switch (nComma) {
                            case 0:
                                nR = nN;
                                break;
                            case 1:
                                nG = nN;
                                break;
                            case 2:
                                nB = nN;
                                break;
                            default:
                                break;
                        }

                        ++nComma;
                        nN = 0;
                    }

                    ++pos;
                }

                // the last of three components has no trailing comma
                if (nComma == 2) {
                    // With fewer than two commas the missing components stay 0, and with three or
                    // more the number after the last comma is dropped.
                    nB = nN;
                }
                //record the color value
                cssValue.setKeyword(ColorUtils.packRgb(nR, nG, nB));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cssValue;
    }

    //make sure the string is in "#xxxxxx" format
    private static CssValue parseHexColor(String value) {
        CssValue cssValue = new CssValue();
        if (value != null) {
            try {
                int hex1 = 0;
                int hex2 = 0;
                int hex3 = 0;
                int nLen = value.length();
                // Only the "#rgb" and "#rrggbb" lengths are accepted; anything else, or a missing
                // '#', returns the fresh value.
                if ((nLen != 4 && nLen != 7) || value.charAt(0) != '#') {
                    return cssValue;
                }

                if (nLen == 4) {
                    // A short-form digit is scaled by 255 / 15, which is 17, so "#f80" gives 255,
                    // 136, 0, the same as "#ff8800".
                    int hex = hexDigitValue(value.charAt(1));
                    hex1 = (255 * hex) / 15;
                    hex2 = (255 * hexDigitValue(value.charAt(2))) / 15;
                    hex3 = (255 * hexDigitValue(value.charAt(3))) / 15;
                }

                if (nLen == 7) {
                    hex1 = hexDigitValue(value.charAt(1)) * 0x10 + hexDigitValue(value.charAt(2));
                    hex2 = hexDigitValue(value.charAt(3)) * 0x10 + hexDigitValue(value.charAt(4));
                    hex3 = hexDigitValue(value.charAt(5)) * 0x10 + hexDigitValue(value.charAt(6));
                }

                cssValue.setKeyword(ColorUtils.packRgb(hex1, hex2, hex3));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cssValue;
    }

    public static CssValue parseValue(String value) {
        // The keyword id checked here returns an empty value at once. Otherwise emptyValue,
        // rgb(...) and #hex are tried in that order, and the first result whose hasValue is true
        // is returned, with a fresh CssValue as the fallback.
        if (keywordId(value) == 2147483394) {
            return new CssValue();
        }

        CssValue cssValue = emptyValue(value);
        if (cssValue.hasValue()) {
            return cssValue;
        }

        cssValue = parseRgbColor(value);
        if (cssValue.hasValue()) {
            return cssValue;
        }

        cssValue = parseHexColor(value);
        if (cssValue.hasValue()) {
            return cssValue;
        }

        cssValue = new CssValue();
        return cssValue;
    }
}
