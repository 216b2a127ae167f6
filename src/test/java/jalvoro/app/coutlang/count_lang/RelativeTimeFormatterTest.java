/*
 * Tests RelativeTimeFormatter's labels by formatting moments a known number of seconds before now
 * and checking each time band, the unchanged output past a year, and the rejection of another
 * pattern.
 */
package jalvoro.app.coutlang.count_lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RelativeTimeFormatterTest {
    /**
     * Negative seconds give a moment in the future.
     */
    private static String ago(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    private static String label(String time) throws ParseException {
        return RelativeTimeFormatter.instance.toRelativeTime(time);
    }

    @Test
    public void labelsEachBand() throws ParseException {
        assertEquals("刚刚", label(ago(30)));
        // A time an hour in the future also gets 刚刚.
        assertEquals("刚刚", label(ago(-3600)));
        // Each offset adds 20 s or 2 h beyond the band's value, so a slow run cannot push the time
        // into another band.
        assertEquals("5分钟前", label(ago(5 * 60 + 20)));
        assertEquals("2小时前", label(ago(2 * 3600 + 20)));
        assertEquals("364天前", label(ago(364 * 86400L + 7200)));
        String old = ago(365 * 86400L + 7200);
        // At 365 days or more, the input string comes back unchanged.
        assertEquals(old, label(old));
        assertThrows(ParseException.class, () -> label("2024/01/01 10:00"));
    }
}
