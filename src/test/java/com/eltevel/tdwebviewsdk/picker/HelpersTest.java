/*
 * Plain JUnit checks of string, number and date helpers in CommonUtils and StringUtil, often
 * pairing a method from each class under the same kind of expectation. The first test uses fixed
 * dates. The second builds times from the current clock and today's midnight, so its results
 * follow the machine's default time zone.
 */
package com.eltevel.tdwebviewsdk.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltevel.tdwebviewsdk.upload.StringUtil;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class HelpersTest {

    /**
     * Formats in the default time zone, the same zone the GregorianCalendar instances below are
     * built in.
     */
    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    @Test
    public void stringNumberAndDateHelpersReturnWhatTheirCommentsSay() {
        // Spaces are dropped before parsing, so " 1 2 " gives 12; 2147483648 is one past
        // Integer.MAX_VALUE and falls back to the default 7.
        assertEquals(Integer.valueOf(12), CommonUtils.toIntOrDefault(" 1 2 ", 7));
        assertEquals(Integer.valueOf(12), StringUtil.toInteger(" 1 2 ", 7));
        assertEquals(Integer.valueOf(7), CommonUtils.toIntOrDefault("2147483648", 7));
        // Only digits are kept: "-12a3" loses the sign and the a, leaving 123.
        assertEquals(Integer.valueOf(123), CommonUtils.digitsToIntOrDefault("-12a3", 7));
        assertEquals(Integer.valueOf(123), StringUtil.parseCategoryId("cat-12a3", 7));

        // A trimmed "NULL" counts as empty, as do blank text and "Null" below.
        assertEquals("d", CommonUtils.valueOrDefault(" NULL ", "d"));
        assertEquals("d", StringUtil.nvl("  ", "d"));
        assertEquals("x", StringUtil.nvl("x", "d"));
        assertTrue(StringUtil.isEmpty("Null"));

        // February 2024 is a leap month, so the range ends on the 29th, and the 10:30 time of day
        // is kept at both ends.
        Date[] february = CommonUtils.monthRange(new GregorianCalendar(2024, Calendar.FEBRUARY, 15, 10, 30).getTime());
        assertEquals("2024-02-01 10:30", day(february[0]));
        assertEquals("2024-02-29 10:30", day(february[1]));
        assertEquals("2023-04-30 10:30", day(StringUtil.getCurrentMonth(new GregorianCalendar(2023, Calendar.APRIL, 3, 10, 30).getTime())[1]));
        // Given the date and 29, the expected range runs from the 1st at 00:00:00 to the 29th at
        // 23:59:59.
        assertArrayEquals(new String[]{"2024-02-01 00:00:00", "2024-02-29 23:59:59"}, CommonUtils.monthDayRange("2024-02-15", 29));

        // Numbers below 10000 are unchanged; 12345 is 1.2345 in units of 万 and shows one decimal
        // as 1.2, and 150000000 is 1.5 in units of 亿.
        assertEquals("9999", CommonUtils.formatCompactNumber(9999));
        assertEquals("1.2万", StringUtil.formatViewCount(12345));
        assertEquals("1.5亿", CommonUtils.formatCompactNumber(150000000));

        // Full-width characters count as 2 and others as 1, so 中a， is 2+1+2 = 5 and ab中c is
        // 1+1+2+1 = 5.
        assertEquals(5, CommonUtils.displayWidth("中a，"));
        assertEquals(5, StringUtil.getStrCharLength("ab中c"));
        // Truncation by count keeps 10 characters and adds "..."; truncation by width keeps 中文,
        // which uses 4 of the 5, because the next 2-wide character would exceed it.
        assertEquals("abcdefghij...", StringUtil.formatTitleStr("abcdefghijkl", 10));
        assertEquals("中文...", CommonUtils.truncateByWidth("中文字符", 5));

        // Replacement runs left to right without overlap: the first "aa" becomes b, which leaves
        // the third a.
        assertEquals("ba", CommonUtils.replaceLiteral("aaa", "aa", "b"));
        assertEquals("", CommonUtils.replaceLiteral(null, "", "x"));
        assertEquals("aYYbYY", StringUtil.replaceString("aXbX", "X", "YY"));
        assertEquals("xx", CommonUtils.stripChar("--xx--", '-'));
        assertEquals("xx", StringUtil.trim("**xx*", '*'));
        // The tab and the space are removed but the newline stays, giving "\nx".
        assertEquals("\nx", CommonUtils.trimLeadingBlankChars("\t\n x"));
        // ".5" counts as a number, while an empty string and a lone minus do not.
        assertTrue(StringUtil.isNumber(".5"));
        assertFalse(StringUtil.isNumber(""));
        assertFalse(StringUtil.isNumber("-"));
        assertTrue(StringUtil.isConSpeCharacters("ab@c"));
        assertFalse(StringUtil.isConSpeCharacters("ab_c 1中"));
        assertTrue(StringUtil.equals(new ArrayList<>(), new ArrayList<>()));
        // "1." with no digit after the point is not a decimal; the last six characters 000123 are
        // expected to compare greater than 000122.
        assertFalse(CommonUtils.isDecimal("1."));
        assertTrue(CommonUtils.isLastSixGreater("ab000123", "000122"));
    }

    @Test
    public void relativeTimesCountFromTodaysMidnight() {
        // Each case is measured back from now, so the expected wording depends only on how long
        // ago the time is.
        long now = System.currentTimeMillis();
        assertEquals("刚刚", StringUtil.dataLongFormat(now - 5000, "yyyy-MM-dd"));
        assertEquals("5分钟前", CommonUtils.formatRelativeTimeAgo(now - 5 * 60 * 1000, "yyyy-MM-dd"));
        assertEquals("3天前", StringUtil.dataLongFormat(now - 3L * 24 * 3600 * 1000, "yyyy-MM-dd"));

        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        // Seconds are set to 30 so the time falls just after today's midnight and shows as a clock
        // time, while an hour earlier falls on yesterday.
        midnight.set(Calendar.SECOND, 30);
        assertEquals("00:00", CommonUtils.formatRelativeTime(midnight.getTimeInMillis(), "yyyy-MM-dd"));
        assertEquals("昨天", StringUtil.dataLongToSNS(midnight.getTimeInMillis() - 3600 * 1000, "yyyy-MM-dd"));
        // A date in an earlier year is shown in full, with the given pattern or the default one.
        long lastYear = new GregorianCalendar(midnight.get(Calendar.YEAR) - 1, Calendar.MARCH, 5).getTimeInMillis();
        assertEquals((midnight.get(Calendar.YEAR) - 1) + "-03-05", CommonUtils.formatDateSmart(lastYear, "yyyy-MM-dd"));
        assertEquals((midnight.get(Calendar.YEAR) - 1) + "-03-05 00:00:00", CommonUtils.formatDefaultTime(lastYear));
        assertEquals((midnight.get(Calendar.YEAR) - 1) + "-03-05 00:00:00", StringUtil.dateLongToString(lastYear));
    }
}
