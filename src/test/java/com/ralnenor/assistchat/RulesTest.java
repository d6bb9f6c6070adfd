/*
 * Checks two app helpers directly, without screens: the mobile-number match in AssimilateUtils and
 * StringUtils.formatSomeAgo's relative-time text. The time cases build their input from the
 * current clock through ago, so each lands just past a unit boundary and shows which unit the
 * formatter picks.
 */
package com.ralnenor.assistchat;

import com.ralnenor.assistchat.publicclass.utils.StringUtils;
import com.ralnenor.assistchat.utils.AssimilateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: the number check and relative times. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void mobileNumberCheck() {
        // One accepted number: 11 digits starting 13. Refused: a second digit of 2, only ten
        // digits, and a letter in the last place.
        assertTrue(AssimilateUtils.machPhoneNum("13800138000"));
        assertFalse(AssimilateUtils.machPhoneNum("12800138000"));
        assertFalse(AssimilateUtils.machPhoneNum("1380013800"));
        assertFalse(AssimilateUtils.machPhoneNum("1380013800a"));
    }

    @Test
    public void relativeTime() {
        // The extra 10 seconds keeps each case inside its unit rather than on its edge; for
        // example, 5*60+10 = 310 seconds reads as five minutes.
        assertEquals("刚刚", StringUtils.formatSomeAgo(ago(10)));
        assertEquals("5分钟前", StringUtils.formatSomeAgo(ago(5 * 60 + 10)));
        assertEquals("3小时前", StringUtils.formatSomeAgo(ago(3 * 3600 + 10)));
        assertEquals("2天前", StringUtils.formatSomeAgo(ago(2 * 86400 + 10)));
        // A fixed old date comes back as its date part alone.
        assertEquals("2017-03-01", StringUtils.formatSomeAgo("2017-03-01 10:00:00"));
    }

    /**
     * Formats now minus the given seconds in the yyyy-MM-dd HH:mm:ss pattern that the fixed-date
     * case also uses.
     */
    private static String ago(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - seconds * 1000));
    }
}
