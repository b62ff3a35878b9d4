/*
 * Validates license keys against numbers taken from a shared EngineInfo source, which must be set
 * with setRatingSource before any check; while it is null every check returns false. The short
 * check strips separators, maps '0' to 'O', upper-cases the key and compares its last two
 * characters with a checksum computed over the rest. The long check runs the short one first, then
 * splits the normalised key into four base-35 segments, raises each to a power modulo
 * source-supplied numbers, and compares the first three with hashes derived from the user name.
 * The public bit fields collect results across calls on the same instance.
 */
package com.selnera.gui;

import java.math.BigInteger;

public class LicenseChecker
{
    /**
     * Static, so one source serves every LicenseChecker instance.
     */
    private static com.selnera.gui.engine.EngineInfo ratingSource = null;

    public static void setRatingSource(com.selnera.gui.engine.EngineInfo gi)
    {
        ratingSource = gi;
    }

    private static String computeCheckCode(String s)
    {

        if (ratingSource == null)
        {
            return "";
        }

        long a, b;

        a = ratingSource.getSize();

        b = ratingSource.getCount();

        for (int i = 0; i < s.length(); i++)
        {
            a += b * (long)s.charAt(i);
            a &= 0xFFFFFFFFL;
            b += b + (long)s.charAt(i);
            b &= 0xFFFFFFFFL;
        }

        // 1225 is 35 * 35, so the remainder fits in exactly two base-35 digits. Example: c = 100
        // gives digits 2 and 30, which encode as "3V".
        long c = a % 1225;

        StringBuffer str = new StringBuffer();

        str.append(toBase35Digit(c / 35));
        str.append(toBase35Digit(c % 35));

        return str.toString();
    }

    private static char toBase35Digit(long n)
    {
        if (n < 0 || n > 34)
            return '?';
        else
        {
            // Digits 0 to 8 map to '1' to '9' and 9 to 34 map to 'A' to 'Z'; the character '0' is
            // never produced.
            if (n <= 8)
                return (char) ('0' + 1 + n);
            else if (n <= 34)
                return (char) ('A' + (n - 9));
        }

        return '?';
    }

    private static int fromBase35Digit(char c)
    {
        int ret = 0;

        // This is the inverse of toBase35Digit, and lower case is also accepted. Any other
        // character, including '0', yields 0, the same value as '1'.
        if (c >= '1' && c <= '9')
            ret = c - '0' - 1;
        else if (c >= 'A' && c <= 'Z')
            ret = 9 + (c - 'A');
        else if (c >= 'a' && c <= 'z')
            ret = 9 + (c - 'a');

        return ret;
    }

    private static long encodeSegment(String s)
    {
        long sum = 0;

        // Only the first 7 characters count. Their value stays below 35^7, so the long cannot
        // overflow before the 32-bit mask. Example: "21" gives 1 * 35 + 0 = 35.
        int limit = Math.min(s.length(), 7);

        for (int i = 0; i < limit; i++)
        {
            sum = sum * 35 + (long)fromBase35Digit(s.charAt(i));
        }

        return sum & 0xFFFFFFFFL;
    }

    private static String normalizeKey(String licenseKey)
    {
        StringBuffer s = new StringBuffer();

        for (int i = 0; i < licenseKey.length(); i++)
        {
            if (licenseKey.charAt(i) == ' ' ||
                    licenseKey.charAt(i) == '-' ||
                    licenseKey.charAt(i) == '\n' ||
                    licenseKey.charAt(i) == '\t' ||
                    licenseKey.charAt(i) == '\r')
                continue;

            // Because '0' is mapped to 'O', the two characters are interchangeable in a key.
            // Example: "ab-0c" normalises to "ABOC".
            if (licenseKey.charAt(i) == '0')
                s.append('O');
            else
                s.append(Character.toUpperCase(licenseKey.charAt(i)));
        }

        return s.toString();
    }

    public int validatedBits = 0;
    public int lengthBits    = 0;
    public int keyBits       = 0;
    public int errorBits     = 0;

    private int hashPart1 = 0;
    private int hashPart2 = 0;
    private int hashPart3 = 0;

    private void computeHashes(String name)
    {
        if (ratingSource == null)
            return;

        long a = ratingSource.getHashLow();
        long b = ratingSource.getHashHigh();

        if (name.length() > 0)
        {
            boolean nonEmpty = false;

            for (int i = 0; i < name.length(); i++)
            {
                if (name.charAt(i) != ' ')
                {
                    nonEmpty = true;
                    break;
                }
            }

            if (nonEmpty)
            {
                int z = 0;

                // The count advances only on letters: for other characters i-- undoes the step.
                // Each wrap past the end of the name adds 1 to a and 2 to b, so a short name mixes
                // differently on each pass.
                for (int i = 0; i < 100; i++)
                {
                    if ((name.charAt(z) >= 'a' && name.charAt(z) <= 'z') || (name.charAt(z) >= 'A' && name.charAt(z) <= 'Z'))
                    {
                        a = a ^ (a * (long)(Character.toLowerCase(name.charAt(z)) + 1));
                        b = b ^ a;
                        a = a ^ (b << 1);
                    }
                    else
                        i--;

                    z++;

                    if (z >= name.length())
                    {
                        a = a + 1;
                        b = b + 2;
                        z = 0;
                    }
                }
            }
        }

        hashPart1 = (int)(a ^ (b >> 32));
        hashPart2 = (int)(b ^ (a >> 32));
        hashPart3 = (int)(a ^ b);

        // Clearing bit 31 keeps each part non-negative, so it can equal a masked long from
        // modPowWithKey only when the numbers match.
        hashPart1 = hashPart1 & 0x7FFFFFFF;
        hashPart2 = hashPart2 & 0x7FFFFFFF;
        hashPart3 = hashPart3 & 0x7FFFFFFF;
    }

    private static BigInteger modMultiply(BigInteger a, BigInteger b, BigInteger mod)
    {
        return a.multiply(b).mod(mod);
    }

    private static long modPow(long x, long e, long mod)
    {
        BigInteger res = BigInteger.ONE;
        BigInteger y = BigInteger.valueOf(x);
        BigInteger bigMod = BigInteger.valueOf(mod);

        // Multiplies e times in a row, so the cost grows linearly with the exponent. Example:
        // modPow(3, 4, 5) steps through 3, 4, 2, 1.
        while (e > 0)
        {
            res = modMultiply(res, y, bigMod);

            --e;
        }

        return res.longValue();
    }

    private static long modPowWithKey(long s)
    {
        if (ratingSource == null)
            return 0;

        return modPow(s, ratingSource.getFormatVersion(), ratingSource.getBuildId()) & 0xFFFFFFFFL;
    }

    public boolean checkShortKey(String licenseKey)
    {
        if (ratingSource == null)
        {
            return false;
        }

        boolean ret = false;
        int l = licenseKey.length();
        // The raw length plus one is recorded before any length check.
        lengthBits = lengthBits | (l + 1);

        if (l < 3)
            return false;

        licenseKey = normalizeKey(licenseKey);
        l = licenseKey.length();
        // The length is checked again after normalisation, because stripping separators can
        // shorten the key below the three characters needed for one payload character and the
        // two-character code.
        if (l < 3) return false;

        String checkCode       = licenseKey.substring(l - 2);
        String unencryptedPart = licenseKey.substring(0, l - 2);

        String checkCodeShould = computeCheckCode(unencryptedPart);

        if (checkCode.equals(checkCodeShould))
        {
            ret = true;
            // On success the normalised length is ORed into validatedBits.
            validatedBits = validatedBits | l;
        }

        return ret;
    }

    public boolean checkLongKey(String name, String licenseKey)
    {
        if (ratingSource == null)
            return false;

        boolean ret = false;

        if (checkShortKey(licenseKey))
        {
            int l = licenseKey.length();
            errorBits = errorBits | (l + 1);

            // This threshold applies to the raw key, separators included.
            if (l < 30) return false;

            licenseKey = normalizeKey(licenseKey);

            long b = encodeSegment(licenseKey.substring(0, 7));
            long c = encodeSegment(licenseKey.substring(7, 14));
            long d = encodeSegment(licenseKey.substring(14, 21));
            long e = encodeSegment(licenseKey.substring(21));

            b = modPowWithKey(b);
            c = modPowWithKey(c);
            d = modPowWithKey(d);
            e = modPowWithKey(e);

            // The fourth decoded value is unpacked from its low end: 16 bits, then 8, then 8. Only
            // the low 16 bits reach keyBits, and only on success.
            long n1 = e & 0xFFFF;

            e = e >> 16;

            long complexCode = e & 0xFF;

            e = e >> 8;

            long m1 = e & 0xFF;

            computeHashes(name);

            boolean hashcodeCorrect = false;

            if ((b == hashPart1 && c == hashPart2 && d == hashPart3))
                hashcodeCorrect = true;

            if (hashcodeCorrect)
            {
                keyBits = (int)(keyBits | n1);

                return true;
            }
        }
        else
            errorBits = errorBits | 100;

        return ret;
    }
}
