/*
 * Robolectric tests that render the widget of AppWidgetProvider and check what it shows and what
 * its taps start. Each test instance creates one widget with the set_layout layout. A test may
 * bind that widget by writing its counter id and counter data into the HomeWidgetPreferences file,
 * sending the update broadcast, and idling the main looper before reading the view. Taps are
 * simulated by clicking a view. The test then reads the activity intent or broadcast that the
 * click produced.
 */
package jalvoro.app.coutlang.count_lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Three days and one minute before now, in the timestamp pattern the counter data uses; the
     * extra minute puts the elapsed time past three full days, so the label reads 3天前.
     */
    private final String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            .format(new Date(System.currentTimeMillis() - 3 * 86400000L - 60000L));
    /**
     * Field initialisers run in order, so widgets already exists here; each test instance gets its
     * own new widget id.
     */
    private final int id = widgets.createWidget(AppWidgetProvider.class, R.layout.set_layout);

    /** Binds the widget to counter 7 holding the given data, then lets the home screen's broadcast update it. */
    private View bind(String counterData) {
        // Maps the widget to counter 7 under "WID_<id>" and stores the data under "cid_7"; commit
        // writes synchronously, so the update reads it. A null value removes the key.
        app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit()
                .putInt("WID_" + id, 7).putString("cid_7", counterData).commit();
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // Delivers the queued broadcast, so the provider has updated the widget before its view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return widgets.getViewFor(id);
    }

    private Intent tap(View widget, int viewId) {
        widget.findViewById(viewId).performClick();
        // Yields null if the click started no activity; each call takes the intent off the queue,
        // so later calls see only later starts.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertOpensApp(View widget) {
        // A root tap opens MainActivity with no uri, unlike the icon, tip and counter taps.
        Intent open = tap(widget, R.id.widget_root);
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertNull(open.getData());
    }

    private static String text(View widget, int viewId) {
        return ((TextView) widget.findViewById(viewId)).getText().toString();
    }

    private static Bitmap bitmap(View widget, int viewId) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) widget.findViewById(viewId)).getDrawable();
        // Null when the ImageView has no drawable, as for a bound widget without data.
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void unboundWidgetShowsIconAndAsksToBind() {
        View widget = widgets.getViewFor(id);
        assertEquals(48, bitmap(widget, R.id.imageView).getWidth());
        // Both the icon and the tip carry this uri, which names the unbound widget's id.
        String bind = "homeWidgetExample://message?message=bind&wid=" + id + "&homeWidget";
        assertEquals(bind, tap(widget, R.id.imageView).getDataString());
        assertEquals(bind, tap(widget, R.id.tip).getDataString());
        assertOpensApp(widget);
    }

    @Test
    public void boundWidgetShowsCounterAndSendsTaps() {
        // Underscore-separated fields: title, count, start time, emoji, then two fields that these
        // tests keep fixed.
        View widget = bind("跑步_12_" + start + "_🏃_04_00031");
        assertEquals("跑步", text(widget, R.id.title));
        assertEquals("12", text(widget, R.id.tv_counter));
        assertEquals("3天前", text(widget, R.id.time));
        assertEquals("🏃", text(widget, R.id.emoji));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.emoji).getVisibility());
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.image).getVisibility());
        assertEquals(140, bitmap(widget, R.id.iv_appwidget_bg).getHeight());

        // This tap sends a broadcast rather than starting an activity; its uri carries the counter
        // id 7. Only the latest broadcast is checked.
        widget.findViewById(R.id.widget_this).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("homeWidgetExample://message?message=7&wid=" + id + "&homeWidget",
                sent.get(sent.size() - 1).getDataString());
        assertOpensApp(widget);
    }

    @Test
    public void iconCounterWithItsOwnColoursShowsTheIcon() {
        // "N" in the emoji slot and three extra numeric fields make the widget show the image view
        // instead of the emoji.
        View widget = bind("读书_400_" + start + "_N_04_00031_4294901760_4278190335_4294967295");
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.emoji).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.image).getVisibility());
        assertNotNull(bitmap(widget, R.id.image));
        assertEquals("400", text(widget, R.id.tv_counter));
    }

    @Test
    public void boundWidgetWithoutCounterDataIsEmpty() {
        // A null value removes cid_7, so the widget is bound but has no data. The title is then
        // empty and no background bitmap is set.
        View widget = bind(null);
        assertEquals("", text(widget, R.id.title));
        assertNull(bitmap(widget, R.id.iv_appwidget_bg));
        assertOpensApp(widget);
    }
}
