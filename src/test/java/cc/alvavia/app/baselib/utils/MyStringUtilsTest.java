/*
 * Checks the string helpers on the plain JVM, with no Android runtime: number formatting, phone
 * and weight validation, URL and scan-code parameter extraction, and masking.
 */
package cc.alvavia.app.baselib.utils;

import static cc.alvavia.app.baselib.utils.MyStringUtils.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class MyStringUtilsTest {

    @Test
    public void formatsDropZerosRoundHalfEvenAndCountInWan() {
        // Trailing zeros are dropped and ties round half-even, so 1.25 gives 1.2 and 1.75 gives
        // 1.8. Empty input gives an empty string, and non-numeric input gives 0 or a dash
        // depending on the helper.
        assertEquals("2.5 1.2346 1.2 1.8 12345678  0 -", formatLimit3("2.500") + " " + format(1.23456) + " " + formatLimit1(1.25)
                + " " + formatLimit1(1.75) + " " + formatWeight(12345678.0) + " " + formatLimit3("") + " "
                + formatLimit3("abc") + " " + formatWeight("abc"));
        try {
            // With an explicit pattern, the same bad input throws instead of returning a dash.
            formatWeight("abc", FOURBIT);
            fail();
        } catch (NumberFormatException expected) {
        }
        // Counts from 10000 up are shown in units of 万 with up to four decimals. 9999.6 rounds to
        // 10000 and so shows 1万, while 9999.4 stays in plain units.
        assertEquals("12.3456万 1.2346万 1万 9999.4 1234.5678万 1000万", formatStatisticsCount(123456.0) + " "
                + formatStatisticsCount(12345.6) + " " + formatStatisticsCount(9999.6) + " " + formatStatisticsCount(9999.4)
                + " " + formatStatisticsCount(12345678.0) + " " + formatStatisticsCount(10000000.0));
    }

    @Test
    public void phoneMobileAndNumberChecks() {
        assertTrue(isMobileNum("13812345678") && isPhoneNum("14712345678") && isPhoneNum("010-12345678"));
        assertTrue(isMobileNum("14712345678") && isMobileNum("16612345678") && isMobileNum("19912345678"));
        // 128 is not an accepted mobile prefix, and ten digits are too few.
        assertFalse(isMobileNum("12812345678") || isMobileNum("1381234567") || isPhoneNum("12345"));
        assertTrue(weight("12.5"));
        // A weight needs digits on both sides of the point and no sign.
        assertFalse(weight("1.") || weight(".5") || weight("-1"));
    }

    @Test
    public void splitsUrlValuesStarsAndScanCodes() {
        assertEquals(Arrays.asList("12", " kg"), splitWate("12 kg"));
        // Without a space between number and unit, or with no number at all, the split is empty.
        assertTrue(splitWate("12kg").isEmpty() && splitWate(" kg").isEmpty());
        assertEquals("zs", getUrlValueByName("https://a/b?x=1&name=zs", "name"));
        // The name must match a whole parameter name: username is not taken for name.
        assertEquals("zs", getUrlValueByName("https://a/b?username=a&name=zs", "name"));
        assertEquals("", getUrlValueByName("https://a/b?x=1", "name"));
        String phone = "13812345678";
        assertEquals("138****5678", getStarString(phone, 3, 7));
        assertEquals("1381234****", getStarString(phone, 7, 11));
        // Reversed, empty or out-of-range bounds leave the number unmasked.
        for (int[] r : new int[][]{{7, 3}, {3, 3}, {-1, 3}, {3, 12}, {11, 11}}) {
            assertEquals(phone, getStarString(phone, r[0], r[1]));
        }
        // Only the b parameter is taken, not big, and both %20 and + decode to a space.
        assertEquals("A B", dealScanCodeResult("x&b=A%20B&big=1"));
        assertEquals("A B", dealScanCodeResult("x&b=A+B"));
    }
}
