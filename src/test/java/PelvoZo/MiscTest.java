/*
 * Checks Misc's helpers: reading text as numbers, dates and times, writing numbers at a fixed
 * width or to a number of significant digits, index sorting, and min, max and count that skip a
 * missing-value code. Every call gets the same code M, which the parsers return on bad text and
 * the formatters show as a blank.
 */
package PelvoZo;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Misc through its public calls, then the parsing, formatting and sorting rules. */
class MiscTest {
    /**
     * The missing-value code: getInteger gives (int) M for unreadable text, the formatters print
     * it as " " or "", and getMin, getMax and getCount pass over it.
     */
    static final double M = -32768.0;
    Misc misc = new Misc();

    @Test
    void Parses() {
        // Commas are dropped and outer spaces ignored, and getInteger rounds, so "2.6" gives 3
        // rather than 2.
        assertEquals(-1234.5, Misc.getDouble(" -1,234.5 ", M));
        assertEquals(3, Misc.getInteger("2.6", M));
        assertEquals((int) M, Misc.getInteger("x", M));
        // Days count from 1/1/50 as day 1: 1950 and 1951 take 730 days, so 1/1/52 is 731, 2/29/52
        // is 790 and 3/1/52 is 791.
        assertEquals(791, Misc.ConvertFromGeneral("3/1/52", 'D', M));
        // 'S' is h:mm:ss in seconds, 1*3600 + 2*60 + 5 = 3725; 'T' is h:mm in minutes, 2*60 + 5 =
        // 125.
        assertEquals(3725, Misc.ConvertFromGeneral("1:02:05", 'S', M));
        assertEquals(125, Misc.ExecTime("2:05", 'T', M));
        assertEquals(0.01, Misc.ConvertFromGeneral("1e-2", 'N', M));
    }

    @Test
    void Formats() {
        // Six significant digits, rounded: 0.123456789 becomes 0.123457.
        assertEquals("0.123457", Misc.toString(0.123456789, M, 6));
        // Both fill a width of 6, RightShowDouble padding on the left and ShowDouble on the right.
        assertEquals("   2.5", Misc.RightShowDouble(2.5, 6, M, 6));
        assertEquals("2.5   ", Misc.ShowDouble(2.5, 6, M, 6));
        assertEquals(" ", Misc.ShowDouble(M, M, 6));
        assertEquals("  2.50", misc.RightShowFixed(2.5, 6, 2, M, 6));
        assertEquals("abc", Misc.FixedString("abcdef", 3));
        assertEquals("  ab", Misc.RightFixedString("ab", 4));
        assertEquals("2/29/52", Misc.FormDate(790, 'D'));
        assertEquals("1:02:05", Misc.FormTime(3725, 'S'));
    }

    @Test
    void Sorts() {
        // Ascending with missing values last: the two 1s at indices 2 and 5 keep their order, then
        // 2, then 3, then the missing ones at 1 and 4.
        double[] x = {3, M, 1, 2, M, 1};
        int[] index = new int[6];
        misc.IndexTable(x, 6, index, true, M, false);
        assertArrayEquals(new int[] {2, 5, 3, 0, 1, 4}, index);

        String[] s = {"pear", "apple", "fig", "apple"};
        int[] sindex = new int[4];
        // Alphabetical, and the two "apple" entries keep index order 1 then 3.
        misc.CharIndexTable(s, 4, sindex, true);
        assertArrayEquals(new int[] {1, 3, 2, 0}, sindex);

        int[] ix = {5, -1, 2, 9};
        int[] iindex = new int[4];
        // Here -1 is the missing code, so index 1 goes last behind 2, 5 and 9.
        misc.IntIndexTable(ix, 4, iindex, false, -1, false);
        assertArrayEquals(new int[] {2, 0, 3, 1}, iindex);
    }

    @Test
    void Summarises() {
        double[] x = {M, 4, -2, M, 7, 100};
        // Only the first 5 values count, so the 100 is never seen: min -2, max 7, three values
        // present.
        assertEquals(-2, misc.getMin(x, 5, M));
        assertEquals(7, misc.getMax(x, 5, M));
        assertEquals(3, misc.getCount(x, 5, M));
        // When every value is missing getMin returns the code itself.
        assertEquals(M, misc.getMin(new double[] {M, M}, 2, M));
        // 5 is binary 101: bit 2 set, bit 1 clear; setting bit 1 gives 7 and clearing bit 0 gives
        // 4.
        assertTrue(Misc.getbit(5, 2));
        assertFalse(Misc.getbit(5, 1));
        assertEquals(7, Misc.setbit(5, 1, true));
        assertEquals(4, Misc.setbit(5, 0, false));
    }

    @Test
    void MakeNumberAcceptsAndRefuses() {
        assertEquals(1234567.0, Misc.MakeNumber("1,234,567", M));
        assertEquals(1500.0, Misc.MakeNumber("1.5E3", M));
        assertEquals(-0.015, Misc.MakeNumber("-1.5e-2", M));
        assertEquals(0.5, Misc.MakeNumber("+.5", M));
        assertEquals(12.0, Misc.MakeNumber("  12  ", M));
        // Each of these must come back as M; the text itself is the assertion message, naming the
        // one that failed.
        for (String bad : new String[] {"", ".", "-", "1.2.3", "12 3", "- 5", "+-1", "1e5e2", "1e2.5", "12a", "e5", "1e", "1e-", "-e5"})
            assertEquals(M, Misc.MakeNumber(bad, M), bad);
    }

    @Test
    void ToStringKeepsSignificantDigitsAndCarries() {
        assertEquals("2.5", Misc.toString(2.5, M, 6));
        // Rounding to six digits carries into a new digit, 9.9999999 to 10, and trailing zeros are
        // dropped.
        assertEquals("10", Misc.toString(9.9999999, M, 6));
        assertEquals("-10", Misc.toString(-9.9999999, M, 6));
        // Large values switch to exponent form, but 1234567 stays plain and 9999999.6 carries to
        // eight digits.
        assertEquals("1.23457E10", Misc.toString(1.23456789E10, M, 6));
        assertEquals("1234570", Misc.toString(1234567, M, 6));
        assertEquals("10000000", Misc.toString(9999999.6, M, 6));
        assertEquals("1.5E-10", Misc.toString(1.5E-10, M, 6));
        assertEquals("0.1", Misc.toString(0.1000001, M, 6));
        assertEquals(" ", Misc.toString(M, M, 6));
    }

    @Test
    void NewShowFixedPlacesThePoint() {
        assertEquals("2.38", misc.newShowFixed(2.375, 2, M));
        assertEquals("-0.5", misc.newShowFixed(-0.5, 1, M));
        assertEquals("0.005", misc.newShowFixed(0.005, 3, M));
        assertEquals("-1234.57", misc.newShowFixed(-1234.5678, 2, M));
        // newShowFixed gives an empty string for M, where toString gives a single space.
        assertEquals("", misc.newShowFixed(M, 2, M));
    }

    @Test
    void ConvertToGeneralFollowsTheAxisType() {
        // The axis type picks the form: 'N' six significant digits, '3' three decimals, 'I' a
        // rounded integer, 'D', 'M' and 'Q' a day, month or quarter counted from 1/50, and 'S' and
        // 'T' times.
        assertEquals("1.23457", misc.ConvertToGeneral(1.234567, 'N', M, 6));
        assertEquals("1.235", misc.ConvertToGeneral(1.23456, '3', M, 6));
        assertEquals("3", misc.ConvertToGeneral(2.6, 'I', M, 6));
        assertEquals("1/1/50", misc.ConvertToGeneral(1, 'D', M, 6));
        assertEquals("1/50", misc.ConvertToGeneral(1, 'M', M, 6));
        assertEquals("Q1/50", misc.ConvertToGeneral(1, 'Q', M, 6));
        assertEquals("1:02:05", misc.ConvertToGeneral(3725, 'S', M, 6));
        assertEquals("2:05", misc.ConvertToGeneral(125, 'T', M, 6));
        // A missing value is " " for 'N' and 'I' but "" for a decimals type such as '2'.
        assertEquals(" ", misc.ConvertToGeneral(M, 'N', M, 6));
        assertEquals("", misc.ConvertToGeneral(M, '2', M, 6));
        assertEquals(" ", misc.ConvertToGeneral(M, 'I', M, 6));
    }

    @Test
    void DatesAndTimesGoBothWays() {
        // A hundred years of days from 1/1/50, leap days and the first of March included.
        for (int d = 1; d <= 36524; d++) assertEquals(d, Misc.ExecDate(Misc.FormDate(d, 'D'), 'D', M), Misc.FormDate(d, 'D'));
        assertEquals("3/1/52", Misc.FormDate(791, 'D'));
        assertEquals("1/1/53", Misc.FormDate(1097, 'D'));
        for (int d = 1; d <= 1200; d++) assertEquals(d, Misc.ExecDate(Misc.FormDate(d, 'M'), 'M', M));
        for (int d = 1; d <= 400; d++) assertEquals(d, Misc.ExecDate(Misc.FormDate(d, 'Q'), 'Q', M));
        // Seconds step by 37 through a whole day, and minutes by 7.
        for (int t = 0; t < 86400; t += 37) assertEquals(t, Misc.ExecTime(Misc.FormTime(t, 'S'), 'S', M));
        for (int t = 0; t < 1440; t += 7) assertEquals(t, Misc.ExecTime(Misc.FormTime(t, 'T'), 'T', M));
    }

    @Test
    void IndexTableSortsMissingLastReversesAndFixesTies() {
        double[] x = {3, M, 1, 2, M, 1};
        int[] index = new int[6];
        misc.IndexTable(x, 6, index, true, M, true);
        assertArrayEquals(new int[] {0, 3, 2, 5, 1, 4}, index);
        // Sorting must leave the array itself unchanged.
        assertArrayEquals(new double[] {3, M, 1, 2, M, 1}, x, "x is given back as it was");

        double[] ties = {5, 5, 5, 5, 5, 5, 5, 1};
        int[] tindex = new int[8];
        misc.IndexTable(ties, 8, tindex, true, M, false);
        // A long run of equal values still keeps index order, with the smaller value at 7 ahead of
        // them.
        assertArrayEquals(new int[] {7, 0, 1, 2, 3, 4, 5, 6}, tindex);

        int[] one = {9};
        misc.IndexTable(new double[] {4}, 1, one, false, M, false);
        // With one value the stale 9 in the index array is overwritten with 0.
        assertArrayEquals(new int[] {0}, one);
    }
}
