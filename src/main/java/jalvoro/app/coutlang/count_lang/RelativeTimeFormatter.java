/*
 * Turns a timestamp string in yyyy-MM-dd HH:mm:ss form into a short relative phrase, which the
 * widget shows for a counter's start time. The class is a singleton reached through instance. Its
 * static initializer also builds a per-thread format cache and a lazy formatter backed by
 * DateFormatSupplier.
 */
package jalvoro.app.coutlang.count_lang;

import android.annotation.SuppressLint;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"SimpleDateFormat"})
public final class RelativeTimeFormatter {
    public static final RelativeTimeFormatter instance;
    private static final Lazy<SimpleDateFormat> dateFormatLazy;



    // Integer division cuts the elapsed seconds down to whole minutes, hours and days, and the
    // first band that fits wins. For example, 9000 s gives minute 150 and hour 2, and so the hours
    // phrase "2小时前". Under 60 s gives "刚刚", and so does a future start time, whose interval is
    // negative. At 365 days or more, the input string comes back unchanged.
    public final String toRelativeTime(String time) throws ParseException {
        String str = time;
        Date dateTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(time);
        long currentMillis = System.currentTimeMillis();
        long interval = (currentMillis - dateTime.getTime()) / 1000;
        long minute = interval / 60;
        long hour = minute / 60;
        long day = hour / 24L;
        if (interval < 60) {
            str = "刚刚";
        } else if (interval < 3600) {
            str = minute + "分钟前";
        } else if (interval < 86400) {
            str = hour + "小时前";
        } else if (interval < 31536000L) {
            str = day + "天前";
        }

        return str;
    }

    private RelativeTimeFormatter() {
    }

    static {
        // On each thread's first get, initialValue creates that thread's own SoftReference to an
        // empty map, which the garbage collector may clear under memory pressure.
        ThreadLocal formatCache = new ThreadLocal<SoftReference<Map<String, ? extends SimpleDateFormat>>>() {
            @Override
            protected SoftReference<Map<String, ? extends SimpleDateFormat>> initialValue() {
                return new SoftReference<Map<String, ? extends SimpleDateFormat>>(new HashMap<String, SimpleDateFormat>());
            }
        };

        instance = new RelativeTimeFormatter();

        // LazyKt.lazy runs DateFormatSupplier.invoke only on the first getValue and, in its
        // default synchronized mode, at most once.
        dateFormatLazy = LazyKt.lazy(DateFormatSupplier.instance);
    }
}
