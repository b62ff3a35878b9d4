/*
 * Validates a typed product code, alone or against a user name. checkCode strips separators and
 * compares the last two characters with a checksum of the rest. checkRegistration also splits the
 * code into four base-35 groups, raises each to a power modulo values from the state object, and
 * compares three results with hashes derived from the letters of the name. All seeds and moduli
 * come from the object passed to setState, so each check returns false until it is set.
 */
package com.selnera.gui;

import com.selnera.gui.engine.LicenseCheckAndLoadLibrary;

import java.math.BigInteger;

public class LicenseChecker {
    /**
     * Maps a value from 0 to 34 to a base-35 digit ('1'-'9', 'A'-'Z')
     */
    private static char encodeDigit(long value) {
        // For example, 0 gives '1', 8 gives '9', 9 gives 'A' and 34 gives 'Z'.
        if (value <  0) return '?';
        if (value <= 8) return (char) ('0' + (value + 1));
        if (value < 35) return (char) ('A' + (value - 9));
        return '?';
    }

    /**
     * Inverse of encodeDigit that also accepts lowercase letters: '1' gives 0 and 'A' or 'a' gives
     * 9. Any other character, including '0', decodes to 0.
     */
    private static int decodeDigit(char c) {
        if (c >= 0x31 && c <= 0x39) return c - 0x31;
        if (c >= 0x41 && c <= 0x5A) return 9 + c - 0x41;
        if (c >= 0x61 && c <= 0x7A) return 9 + c - 0x61;
        return 0;
    }

    /**
     * Reads at most the first seven characters as a base-35 number, most significant digit first;
     * "12" gives 0*35 + 1 = 1. Seven digits can exceed 32 bits, so the mask keeps only the low 32.
     */
    private static long packBase35(String codeString) {
        long result = 0;
        for (int i = 0; i < Math.min(codeString.length(), 7); i++)
            result = (result * 35) + decodeDigit(codeString.charAt(i));
        return (result & 0xFFFFFFFFL);
    }

    /**
     * Folds each character into two 32-bit accumulators seeded from the state. It then reduces c1
     * to 0..1224 (35*35) and writes it as two base-35 digits; code 36 becomes '2' then '2'.
     */
    private static String computeChecksum(String text) {
        if (!hasState()) return "";
        long c1 = state.getMemoryLimit();
        long c2 = state.getTimeLimit();
        for (int i = 0; i < text.length(); i++) {
            c1  = ((c1 + ((c2 * text.charAt(i)) & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
            c2  = ((c2 + ((c2 + text.charAt(i)) & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
        }
        long code = c1 % 1225;
        StringBuffer result = new StringBuffer();
        result.append(encodeDigit(code / 35L));
        result.append(encodeDigit(code % 35L));
        return result.toString();
    }

    /**
     * Removes spaces, dashes, tabs and line breaks, upper-cases the rest and turns digit zero into
     * letter 'O', so "ab-0 1" becomes "ABO1".
     */
    private static String normalize(String text) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' '  && text.charAt(i) != '-' &&
                text.charAt(i) != '\n' && text.charAt(i) != '\t' && text.charAt(i) != '\r') {
                if (text.charAt(i) != '0')
                    result.append(Character.toUpperCase(text.charAt(i)));
                else
                    result.append('O');
            }
        }
        return result.toString();
    }

    /**
     * Derives the three expected key values from the letters of the user name
     */
    private void updateHash(String input) {
        if (!hasState()) return;
        long hash1 = state.getDepthLimit();
        long hash2 = state.getThreadCount();
        if (input.length() > 0) {
            boolean blank = true;
            for (int i = 0; i < input.length(); i++) {
                if (input.charAt(i) != ' ') {
                    blank = false;
                    break;
                }
            }
            if (!blank) {
                int i0 = 0;
                // Counts 100 letter steps: a non-letter undoes the loop increment with i--.
                // Wrapping i0 past the end restarts the name and adds 1 to hash1 and 2 to hash2.
                for (int i = 0; i < 100; i++) {
                    if ((input.charAt(i0) >= 'a' && input.charAt(i0) <= 'z') ||
                        (input.charAt(i0) >= 'A' && input.charAt(i0) <= 'Z')) {
                        long base = Character.toLowerCase(input.charAt(i0));
                        // Multiplication binds tighter than ^ and so does <<, so these lines read
                        // hash1 ^ (hash1 * (base + 1)) and mixed ^ (hash2 << 1).
                        long mixed = hash1 ^ hash1 * (base + 1);
                        hash2 ^= mixed;
                        hash1 = mixed ^ hash2 << 1;
                    } else i--;
                    if (++i0 >= input.length()) { i0 = 0; hash1++; hash2 += 2; }
                }
            }
        }
        // Folds the two 64-bit hashes into three ints, then clears the sign bit so each is
        // non-negative.
        hashA = ((int) (hash1 ^ (hash2 >> 0x20)));
        hashB = ((int) ((hash1 >> 0x20) ^ hash2));
        hashC = ((int) ((hash1)         ^ hash2));
        hashA &= 0x7FFFFFFF;
        hashB &= 0x7FFFFFFF;
        hashC &= 0x7FFFFFFF;
    }

    private static BigInteger modMultiply(BigInteger a, BigInteger b, BigInteger g) {
        return a.multiply(b).mod(g);
    }

    /**
     * Multiplies e times, so cost grows linearly with the exponent; b 3, e 4, g 5 gives 81 mod 5 =
     * 1.
     */
    private static long modPow(long b, long e, long g) {
        BigInteger result = BigInteger.ONE;
        BigInteger baseValue = BigInteger.valueOf(b);
        BigInteger modulus = BigInteger.valueOf(g);
        for (long i = e; i > 0; i--) {
            result = modMultiply(result, baseValue, modulus);
        }
        return result.longValue();
    }

    private static LicenseCheckAndLoadLibrary state = null;

    public static void setState(LicenseCheckAndLoadLibrary machine) {
        state = machine;
    }

    private static boolean hasState() {
        return state != null;
    }

    private static long modPowState(long value) {
        if (!hasState()) return 0;
        return modPow(value, state.getDefaultCount(), state.getHashSize()) & 0xFFFFFFFFL;
    }

    /**
     * Expected group values, filled by updateHash just before checkRegistration compares them.
     */
    private int hashA = 0, hashB = 0, hashC = 0;

    /**
     * Within this class these are only combined with |=, so they accumulate across calls.
     */
    public  int validated = 0, rejected = 0, bits = 0, attempts = 0;

    /**
     * Checks validity of entered user name and product code
     */
    public boolean checkRegistration(String userName, String productCode) {
        if (!hasState()) return false;
        if (!checkCode(productCode)) { attempts |= 100; return false; }
        int n = productCode.length();
        attempts |= n + 1;
        // The 30-character minimum applies to the raw input, so separators count toward it.
        if (n < 30) return false;
        productCode = normalize(productCode);
        long a = packBase35(productCode.substring(0, 7));
        long b = packBase35(productCode.substring(7, 14));
        long c = packBase35(productCode.substring(14, 21));
        // The fourth group takes everything from index 21 on, but packBase35 reads only its first
        // seven characters.
        long d = packBase35(productCode.substring(21));
        long ea = modPowState(a);
        long eb = modPowState(b);
        long ec = modPowState(c);
        long ed = modPowState(d);
        // The low 16 bits of the fourth result are what gets ORed into bits when the match
        // succeeds.
        long ta = (ed & 0xFFFF);
        long tb = (ed >> 0x10) & 0xFF;
        long tc = (ed >> 0x18) & 0xFF;
        updateHash(userName);
        // Only the first three groups are compared with the name hashes.
        if (!(ea == hashA && eb == hashB && ec == hashC)) return false;
        bits |= ta;
        return true;
    }

    /**
     * Checks validity of entered product code
     */
    public boolean checkCode(String productCode) {
        if (!hasState()) return false;
        int n = productCode.length();
        rejected |= n + 1;
        if (n < 3) return false;
        productCode = normalize(productCode);
        int cl = productCode.length();
        if (cl < 3) return false;
        // The last two normalized characters are the checksum; "ABCDE" splits into base "ABC" and
        // check "DE".
        String base = productCode.substring(0, cl - 2);
        String check = computeChecksum(base);
        if (productCode.substring(cl - 2).equals(check)) {
            validated |= cl;
            return true;
        }
        return false;
    }
}
