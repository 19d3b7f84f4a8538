package net.nordavex.util;

/**
 * Class a provides fixed-point arithmetic methods.
 *
 * Fixed point values are stored in integers in the following format:
 * <table><tr><td>bits</td><td align="center">|</td><td>meaning</td></tr>
 * <tr><td>31</td><td align="center">|</td><td>sign</td></tr>
 * <tr><td>30-12</td><td align="center">|</td><td>integer part</td></tr>
 * <tr><td>11-0</td><td align="center">|</td><td>fraction</td></tr>
 * </table>
 */
public abstract class a
{

    static
    {
        // sine values for 0 to 90 degrees in 1-degree steps; not used
        int[] sinData = {0, 71, 142, 214, 285, 357, 428, 499, 570, 641,
            711, 781, 851, 921, 990, 1060, 1128, 1197, 1265, 1333, 1400, 1468,
            1534, 1600, 1665, 1730, 1795, 1859, 1922, 1985, 2048, 2109, 2170, 2230,
            2290, 2349, 2407, 2464, 2521, 2577, 2632, 2686, 2740, 2793, 2845, 2896,
            2946, 2995, 3043, 3091, 3137, 3183, 3227, 3271, 3313, 3355, 3395, 3434,
            3473, 3510, 3547, 3582, 3616, 3649, 3681, 3712, 3741, 3770, 3797, 3823,
            3849, 3872, 3895, 3917, 3937, 3956, 3974, 3991, 4006, 4020, 4033, 4045,
            4056, 4065, 4073, 4080, 4086, 4090, 4093, 4095, 4096};
    }


    private a()
    {
    }

    /**
     * Converts an integer to a fixed-point number.
     */
    public static final int a(int i)
    {
        // Shifting by 12 scales by 4096, so 100 becomes 409600. Values above the 19-bit integer
        // part wrap silently.
        return i << 12;
    }

    /**
     * Converts a String to a fixed-point number.
     */
    public static final int a(String s)
    {
        int sign = 0;

        int decimal;

        int number;

        int scaledFraction;

        int dotPos;

        String fraction;
        if (s.charAt(0) == '-')
        {
            sign = 1;
        }
        // "-1" gives a zero fraction when there is no decimal point
        fraction = "-1";
        dotPos = s.indexOf('.');
        if (dotPos >= 0)
        {
            fraction = s.substring(dotPos + 1, s.length());
            // The fraction is normalised to exactly four decimal digits: "5" becomes "5000", and
            // digits past the fourth are dropped.
            while (fraction.length() < 4)
            {
                fraction += "0";
            }


            if (fraction.length() > 4)
            {
                fraction = fraction.substring(0, 4);
            }
        }
        else
        {
            dotPos = s.length();
        }
        // Starting at index sign skips a leading minus, so the parsed integer part is unsigned and
        // the sign is applied at the end.
        number = Integer.parseInt(s.substring(sign, dotPos));
        // The integer part has 19 bits; a larger one would wrap when shifted into place.
        if (number > 524287)
        {
            throw new ArithmeticException("Overflow");
        }
        decimal = Integer.parseInt(fraction);
        // The +1 turns the -1 sentinel into 0 and biases the truncating division upward. For
        // "12.5", (5000 + 1) * 4096 / 10000 = 2048, so the result is 12 * 4096 + 2048 = 51200.
        scaledFraction = (decimal + 1) * 4096;
        number = (number << 12) +
                (scaledFraction / 10000);
        if (sign == 1)
        {
            number = -number;
        }
        return number;
    }

    /**
     * Converts a fixed-point number to a String.
     */
    public static final String b(int i)
    {
        String fraction;

        String negSign = "";
        int sign;
        if (i < 0)
        {
            sign = 1;
            i = -i;
        }
        else
        {
            sign = 0;
        }
        int integer = i >> 12;
        // The low 12 bits are scaled to four decimal digits, so a fraction of 2048 gives 10000 *
        // 2048 >> 12 = 5000.
        fraction = Integer.toString(10000 * (i & 4095) >> 12);
        // Padding keeps leading zeros, so a fraction of 204 gives 498 and prints as "0498". Output
        // always has four decimals.
        while (fraction.length() < 4)
        {
            fraction = "0" + fraction;
        }
        if (sign != 0)
        {
            negSign = "-";
        }
        return negSign + Integer.toString(integer) + "." + fraction;
    }

    /**
     * Divides two fixed-point numbers.
     */
    public static final int a(int f1, int f2)
    {
        int result;
        boolean negative = false;

        int shift = 0;
        // A divisor of exactly 1.0 returns the dividend unchanged.
        if (f2 == 4096)
        {
            return f1;
        }
        // Whole-number divisors use plain integer division, which keeps f1's 12-bit scale. A zero
        // divisor reaches this line and throws ArithmeticException.
        if ((f2 & 4095) == 0)
        {
            return f1 / (f2 >> 12);
        }
        if (f1 < 0)
        {
            negative = true;
            f1 = -f1;
        }
        if (f2 < 0)
        {
            negative = !negative;
            f2 = -f2;
        }
        // larger dividends are scaled down to keep the shifted value in range
        if (f1 > 413695)
        {
            shift = 3;
        }
        if (f1 > 4100095)
        {
            shift = 4;
        }
        if (f1 > 8257535)
        {
            shift = 6;
        }
        if (f1 > 32833535)
        {
            shift = 8;
        }
        if (f1 > 132120575)
        {
            shift = 10;
        }
        if (shift > 0)
        {
            // Adds half a unit of the low bits, 1 << shift - 1, to both operands as a rounding
            // bias before those bits are shifted away; shift 3 adds 4.
            f1 += (1 << shift - 1);
            f2 += (1 << shift - 1);
        }
        // The dividend gains 12 - shift bits and the divisor loses shift bits, a net 12-bit
        // scale-up that puts the quotient back in fixed-point form.
        result = (f1 << (12 - shift)) / (f2 >> shift);
        if (negative)
        {
            result = -result;
        }
        return result;
    }

    /**
     * Multiplies two fixed-point numbers.
     */
    public static final int b(int f1, int f2)
    {
        int result;


        boolean negative = false;

        int t1, t2, t3, t4;

        int shift = 0;
        // When either operand is a whole number the product is exact without splitting: it is
        // taken in a long so that one beyond the int range throws like the overflow check below.
        long product;
        if (((f1 & 4095) == 0) || ((f2 & 4095) == 0))
        {
            product = (long) f1 * f2 >> 12;
            if (product != (int) product)
            {
                throw new ArithmeticException("Overflow");
            }
            return (int) product;
        }
        if (((f1 < 0) && (f2 > 0)) || ((f1 > 0) && (f2 < 0)))
        {
            negative = true;
        }
        if (f1 < 0)
        {
            f1 = -f1;
        }
        if (f2 < 0)
        {
            f2 = -f2;
        }
        // larger operands are scaled down to limit overflow of the partial products
        if ((f1 > 413695) || (f2 > 413695))
        {
            shift += 2;
        }
        if ((f1 > 4100095) || (f2 > 4100095))
        {
            shift += 2;
        }
        if ((f1 > 41025535) || (f2 > 41025535))
        {
            shift += 2;
        }
        if (shift > 0)
        {
            f1 += (1 << (shift - 1));
            f2 += (1 << (shift - 1));
        }
        // Each operand is split into integer and fraction halves: t1 and t2 are the cross terms,
        // t3 is fraction by fraction, and t4 is integer by integer.
        t1 = ((f1 & 0xFFFFF000) >> shift) * ((f2 & 0x00000FFF) >> shift);
        t2 = ((f1 & 0x00000FFF) >> shift) * ((f2 & 0xFFFFF000) >> shift);
        t3 = (f1 & 0x00000FFF) * (f2 & 0x00000FFF);
        t4 = ((f1 >> 12) * (f2 >> 12)) << 12;
        // Each factor lost shift bits, so the cross terms are short by 2 * shift bits. Since shift
        // is at most 6, 12 - 2 * shift never goes negative.
        result = t1 >> (12 - (shift << 1));
        result += t2 >> (12 - (shift << 1));
        // Example: 1.5 * 2.5 (6144 * 10240) gives 2048 + 4096 + 1024 + 8192 = 15360, which is
        // 3.75.
        result += t3 >> 12;
        result += t4;
        // Both operands are magnitudes here, so a negative sum means the int wrapped.
        if (result < 0)
        {
            throw new ArithmeticException("Overflow");
        }
        if (negative)
        {
            result = -result;
        }
        return result;
    }

    /**
     * Adds two fixed-point numbers.
     */
    public static final int c(int f1, int f2)
    {
        return f1 + f2;
    }

    /**
     * Subtracts two fixed-point numbers.
     */
    public static final int d(int f1, int f2)
    {
        return f1 - f2;
    }
}
