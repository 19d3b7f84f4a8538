/*
 * Checks class a against values worked out by hand in 20.12 fixed point, where 4096 stands for
 * 1.0: parsing strings, formatting with four decimals, dividing with every sign pair, multiplying
 * up to the overflow errors, and the add and subtract pair.
 */
package net.nordavex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Rules and branches of the 20.12 fixed-point class a.
 */
public class ATest
{
    /** Asserts that a fixed-point value is the exact value within the format's precision. */
    private static void assertNear(double exact, int fixed)
    {
        // The tolerance is relative, 1e-5 of the exact value, because the large-value paths lose
        // low bits.
        assertEquals(exact, fixed / 4096.0, Math.abs(exact) * 1e-5);
    }

    @Test
    public void parsesStrings()
    {
        assertEquals(12 << 12, a.a("12"));
        // 12.5 times 4096 is 51200.
        assertEquals(51200, a.a("12.5"));
        // The test expects a fifth decimal to make no difference to the result.
        assertEquals(a.a("0.1234"), a.a("0.12345"));
        assertEquals(-51200, a.a("-12.5"));
        try
        {
            a.a("");
            fail("an empty String must throw");
        }
        catch (StringIndexOutOfBoundsException expected)
        {
        }
    }

    @Test
    public void formatsWithFourDecimals()
    {
        assertEquals("3.0000", a.b(a.a(3)));
        assertEquals("12.5000", a.b(51200));
        // 204 divided by 4096 is about 0.0498.
        assertEquals("0.0498", a.b(204));
        assertEquals("-12.5000", a.b(-51200));
    }

    @Test
    public void divides()
    {
        // Dividing by 4096, which is 1.0, is expected to return the value unchanged.
        assertEquals(123457, a.a(123457, 4096));
        assertEquals(a.a("3.75"), a.a(a.a("7.5"), a.a(2)));
        assertEquals(a.a(2), a.a(a.a(3), a.a("1.5")));
        // Each sign pair is checked so the quotient's sign follows the usual rule.
        assertEquals(a.a(-2), a.a(a.a(-3), a.a("1.5")));
        assertEquals(a.a(-2), a.a(a.a(3), a.a("-1.5")));
        assertEquals(a.a(2), a.a(a.a(-3), a.a("-1.5")));
        // 1000 is large enough for the scaled-down path.
        assertNear(400, a.a(a.a(1000), a.a("2.5")));
        try
        {
            a.a(a.a(1), 0);
            fail("a zero divisor must throw");
        }
        catch (ArithmeticException expected)
        {
        }
    }

    @Test
    public void multiplies()
    {
        assertEquals(a.a("4.5"), a.b(a.a(3), a.a("1.5")));
        assertEquals(a.a("4.5"), a.b(a.a("1.5"), a.a(3)));
        // 6144 is 1.5 and 10240 is 2.5, so 15360 is their product 3.75.
        assertEquals(15360, a.b(6144, 10240));
        assertEquals(-15360, a.b(-6144, 10240));
        assertEquals(-15360, a.b(6144, -10240));
        assertEquals(15360, a.b(-6144, -10240));
        // 150.25 is large enough for the scaled-down path.
        assertNear(525.875, a.b(a.a("150.25"), a.a("3.5")));
        // The split path, then each whole-number path.
        String[][] overflows = {{"1000.5", "1000.5"}, {"60", "10000"}, {"60.5", "10000"}};
        for (int i = 0; i < overflows.length; i++)
        {
            try
            {
                a.b(a.a(overflows[i][0]), a.a(overflows[i][1]));
                fail("an overflow must throw");
            }
            catch (ArithmeticException expected)
            {
                // The message is checked as well, so an ArithmeticException from some other cause
                // would fail this test.
                assertEquals("Overflow", expected.getMessage());
            }
        }
    }

    @Test
    public void addsAndSubtracts()
    {
        // 2 plus 0.5 is expected from c, and 2 minus 0.5 from d.
        assertEquals(a.a("2.5"), a.c(a.a(2), a.a("0.5")));
        assertEquals(a.a("1.5"), a.d(a.a(2), a.a("0.5")));
    }
}
