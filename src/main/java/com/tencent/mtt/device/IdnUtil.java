/*
 * Decodes a Punycode label back to Unicode. The ASCII prefix before the last delimiter is copied,
 * and the rest is read as variable-length base-36 integers. Each integer advances the code point
 * and picks where it is inserted, and adapt then resets the bias for the next integer. Bad digits,
 * a cut-off integer or an overflow throw an Exception with BAD_INPUT or OVERFLOW.
 */
package com.tencent.mtt.device;

public class IdnUtil {
    static int tMin = 1;       /* Minimum threshold */
    static int tMax = 26;      /* Maximum threshold */
    static int base = 36;      /* Number of different digits */
    static int initialN = 128; /* Initial n for decoding */
    static int initialBias = 72;  /* Initial bias for adapting thresholds */
    static int damping = 700;    /* Bias damping factor */
    static int skew = 38;      /* Bias skew factor */
    static char delimiter = '-';        /* Code point separating basic string from
                                    encoded string */

    public static boolean isBasicCodePoint(char c) {
        if (c < 128)
            return true;
        else
            return false;
    }

    public static int decodeDigit(int c) throws Exception {
        // '0'-'9' give 26-35 and letters of either case give 0-25, so 'b' is 1 and '3' is 29.
        if (c >= 48 && (c - 48) < 10)
            return (c - 48) + 26;
        else if (c >= 65 && (c - 65) < 26)
            return c - 65;
        else if (c >= 97 && (c - 97) < 26)
            return c - 97;
        else
            throw new Exception("BAD_INPUT");
    }

    public static int adapt(int delta, int nPoints, boolean fFirstTime) {
        int k;
        int nAdjust;

        // For example, adapt(1000, 2, false) makes delta 500, then 750; one loop pass gives k 36
        // and delta 21, so the result is 36 + 36*21/59 = 48.
        delta = (fFirstTime ? (delta / damping) : delta / 2);
        delta = delta + (delta / nPoints);

        for (k = 0, nAdjust = base - tMin; delta > nAdjust * tMax / 2; k += base, delta /= nAdjust) {

        }
        return k + (nAdjust + 1) * delta / (delta + skew);
    }

    public static String decode(String input) throws Exception {
        int nPuny = -1;
        int n = initialN;
        int i = 0;
        int bias = initialBias;
        int oldi = 0;
        int w = 1;
        int k = 0;
        int t = 0;
        int pos = 0;
        char nc = 0;
        int codePnt = 0;


        StringBuilder nInput = new StringBuilder();
        nPuny = input.lastIndexOf(delimiter);
        // With no delimiter, or one at index 0, the whole input is read as digits.
        if (nPuny > 0) {
            for (int j = 0; j < nPuny; ++j) {
                nc = input.charAt(j);
                if (isBasicCodePoint(nc) == false) {
                    throw new Exception("BAD_INPUT");
                }
                nInput.append(nc);
            }
            pos = nPuny + 1;
        }

        while (pos < input.length()) {
            // The integer ends at the first digit below t, where t is k - bias clamped to the
            // range 1..26.
            for (w = 1, i = oldi, k = base; ; k += base) {
                if (pos == input.length())
                    throw new Exception("BAD_INPUT");
                codePnt = input.charAt(pos++);
                codePnt = decodeDigit(codePnt);

                if (codePnt > (0x7fffffff - i) / w)
                    throw new Exception("OVERFLOW");
                i = i + codePnt * w;

                if (k <= bias)
                    t = tMin;
                else if (k >= bias + tMax)
                    t = tMax;
                else
                    t = k - bias;
                if (codePnt < t)
                    break;
                w = w * (base - t);
            }


            int nLen = nInput.codePointCount(0, nInput.length());
            bias = adapt(i - oldi, nLen + 1, oldi == 0);
            if (i / (nLen + 1) > 0x7fffffff - n) {
                throw new Exception("OVERFLOW");
            }
            // With 3 code points decoded so far, i = 9 adds 9/4 = 2 to n and inserts at code point
            // 9 % 4 = 1.
            n = n + i / (nLen + 1);
            i %= nLen + 1;
            // Offsets count code points, and toChars yields a surrogate pair above U+FFFF.
            nInput.insert(nInput.offsetByCodePoints(0, i++), Character.toChars(n));
            oldi = i;
        }

        return nInput.toString();
    }
}
