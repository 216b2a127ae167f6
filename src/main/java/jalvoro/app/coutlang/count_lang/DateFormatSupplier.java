/*
 * Supplies a new SimpleDateFormat with pattern yyyy-MM-dd HH:mm:ss each time it is invoked, as a
 * Kotlin zero-argument function used by RelativeTimeFormatter's lazy value.
 */
package jalvoro.app.coutlang.count_lang;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.text.SimpleDateFormat;

final class DateFormatSupplier extends Lambda<SimpleDateFormat> implements Function0<SimpleDateFormat> {
    public static final DateFormatSupplier instance = new DateFormatSupplier();

    DateFormatSupplier() {
        // The arity passed to Lambda is 0, matching Function0.
        super(0);
    }

    @Override
    public final SimpleDateFormat invoke() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
