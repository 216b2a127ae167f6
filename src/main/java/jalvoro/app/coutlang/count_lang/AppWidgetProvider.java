/*
 * Draws home-screen widgets from data that the home_widget plugin shares with the Flutter side
 * through SharedPreferences. For each widget ID, onUpdate looks up a bound counter ID under
 * "WID_<id>". An unbound widget gets a bind layout whose image and tip open MainActivity with a
 * bind URI. A bound widget reads an underscore-separated record under "cid_<counter>" and shows
 * its title, day count, relative start time, an emoji or bundled icon, and a two-color gradient
 * background that drawToBitmap renders. Tapping a bound widget sends a background broadcast
 * carrying the counter and widget IDs.
 */
package jalvoro.app.coutlang.count_lang;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import es.antonborri.home_widget.HomeWidgetBackgroundIntent;
import es.antonborri.home_widget.HomeWidgetLaunchIntent;
import es.antonborri.home_widget.HomeWidgetProvider;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.loader.FlutterLoader;

import kotlin.text.StringsKt;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;

/**
 * An [AppWidgetProvider] for the home screen widget.
 *
 */
public final class AppWidgetProvider extends HomeWidgetProvider {

    public AppWidgetProvider() {
    }

    /**
     * Renders the drawable into a new width-by-height bitmap. A drawable that reports itself as
     * not opaque gets ARGB_8888 so its alpha survives; an opaque one gets the smaller RGB_565.
     * setBounds must come before draw, or the drawable paints into whatever bounds it had before.
     */
    private final Bitmap drawToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SharedPreferences widgetData) {
        String emoji;
        String img1;
        String title;
        String experiencedays;
        
        
        int count;
        String color1;
        String color2;

        try {
            for(int index = 0; index < appWidgetIds.length; ++index) {
                int widgetId = appWidgetIds[index];
                System.out.print("Now widget ID : " + widgetId);

                count = widgetData.getInt("WID_" + widgetId, -1);
                System.out.print("wID2CID : " + count);

                // -1 means the widget is not bound to a counter yet
                if(count == -1){
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.set_layout);
                    HomeWidgetLaunchIntent widgetLauncher = HomeWidgetLaunchIntent.INSTANCE;

                    views.setOnClickPendingIntent(R.id.widget_root, widgetLauncher.getActivity(context, MainActivity.class, null));
                    FlutterLoader loader = FlutterInjector.instance().flutterLoader();

                    // 加载图片资源
                    String key = loader.getLookupKeyForAsset("assets/images/icon/04/icon00031.png");

                    AssetManager assets = context.getAssets();
                    InputStream stream = assets.open(key);
                    System.out.print(key);
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();

                    views.setImageViewBitmap(R.id.imageView,bitmap);

                    // The URI carries message=bind and this widget's ID, so the launched activity
                    // receives the widget to bind. The same intent goes on both the image and the
                    // tip, so a tap on either one works.
                    PendingIntent bindIntent = widgetLauncher.getActivity(context, MainActivity.class, Uri.parse("homeWidgetExample://message?message=bind&wid=" + widgetId + "&" + "homeWidget"));

                    views.setOnClickPendingIntent(R.id.imageView, bindIntent);
                    views.setOnClickPendingIntent(R.id.tip, bindIntent);
                    appWidgetManager.updateAppWidget(widgetId, views);
                }  else{
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
                    //set on click
                    views.setOnClickPendingIntent(R.id.widget_root, HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class, null));
                    // get specify
                    String counterData = widgetData.getString("cid_" + count, null);
                    if(counterData != null){
                        // A limit of 0 splits on every underscore. The record is read as title,
                        // days, start date, emoji, img1 and img2, optionally followed by color1,
                        // color2 and a font color. A record with fewer than six fields makes
                        // parts.get throw IndexOutOfBoundsException.
                        List<String> parts = StringsKt.split(counterData, new char[]{'_'}, false, 0);
                        String cid = String.valueOf(count);

                        title = (String) parts.get(0);
                        experiencedays = (String) parts.get(1);
                        String start_date = (String) parts.get(2);
                        emoji = (String) parts.get(3);

                        img1 = (String) parts.get(4);
                        String img2 = (String) parts.get(5);

                        // The global colors stored under bg1 and bg2 are the fallback; a record
                        // with more than six fields replaces them with its own.
                        color1 = widgetData.getString("bg1", "4278238420");
                        color2 = widgetData.getString("bg2", "4281303277");
                        int style = widgetData.getInt("style", 0);

                        // This guard keeps Long.parseLong further down from ever receiving null.
                        if(color1 == null){
                            color1 = "4278238420";
                        }
                        if(color2 == null){
                            color2 = "4281303277";
                        }

                        if(parts.size() > 6){
                            color1 = (String) parts.get(6);
                            color2 = (String) parts.get(7);
                            String fontcolor = (String) parts.get(8);

                            int fontcolorval = (int) Long.parseLong(fontcolor);

                        }

                        // "N" means an icon image is shown instead of an emoji
                        if(Objects.equals(emoji, String.valueOf('N'))){

                            AssetManager assets = context.getAssets();
                            // img1 and img2 pick the file: for example, img1 "04" and img2 "00031"
                            // open flutter_assets/assets/images/icon/04/icon00031.png, the same
                            // icon the bind layout shows.
                            InputStream stream = assets.open("flutter_assets/assets/images/icon/" + img1 + "/icon" + img2 + ".png");

                            views.setImageViewBitmap(R.id.image,BitmapFactory.decodeStream(stream));
                            stream.close();
                            // INVISIBLE rather than GONE keeps the hidden view's space, so the
                            // layout does not shift between emoji mode and icon mode.
                            views.setViewVisibility(R.id.emoji, View.INVISIBLE);
                            views.setViewVisibility(R.id.image, View.VISIBLE);

                        }
                        else
                        {
                            views.setTextViewText(R.id.emoji, emoji);
                            views.setViewVisibility(R.id.emoji, View.VISIBLE);
                            views.setViewVisibility(R.id.image, View.INVISIBLE);


                        }
                        // start_date must match yyyy-MM-dd HH:mm:ss, or toRelativeTime throws
                        // ParseException.
                        views.setTextViewText(R.id.time, RelativeTimeFormatter.instance.toRelativeTime(start_date));

                        // Set the widget elements

                        views.setTextViewText(R.id.title, title);
                        views.setTextViewText(R.id.tv_counter, experiencedays);

                        views.setInt(R.id.iv_appwidget_bg, "setImageResource", R.drawable.shape);
                        // Colors are stored as unsigned decimal strings. Parsing them as long and
                        // narrowing to int keeps the low 32 bits, so 4294967295 becomes -1, the
                        // int with every bit set.
                        int startColor = (int) Long.parseLong(color1);
                        int endColor = (int) Long.parseLong(color2);
                        int[] colors = new int[]{startColor, endColor};
                        // Builds a top-to-bottom gradient with a rectangle shape (0) and 22-pixel
                        // corners, then draws it into a 140x140 bitmap, since RemoteViews offers
                        // no way to pass a Drawable itself.
                        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                        drawable.setShape(0);
                        drawable.setCornerRadius(22.0F);
                        views.setViewPadding(R.id.iv_appwidget_bg, 5, 5, 5, 5);
                        Bitmap bitmap = drawToBitmap(drawable, 140, 140);
                        views.setImageViewBitmap(R.id.iv_appwidget_bg, bitmap);
                        views.setInt(R.id.iv_appwidget_bg, "setAlpha", 255);

                        PendingIntent clickIntent;
                        // A broadcast is used rather than an activity, so the tap is delivered in
                        // the background without opening the app, with message set to the counter
                        // ID and wid set to this widget's ID.
                        clickIntent = HomeWidgetBackgroundIntent.INSTANCE.getBroadcast(context, Uri.parse("homeWidgetExample://message?message=" + cid + "&wid=" + widgetId + "&" + "homeWidget"));

                        views.setOnClickPendingIntent(R.id.widget_this, clickIntent);

                        appWidgetManager.updateAppWidget(widgetId, views);
                    }
                    else{
                        // When the bound counter has no record, widget_layout is pushed with only
                        // the root tap wired, and its text views keep what the layout defines.
                        appWidgetManager.updateAppWidget(widgetId, views);

                    }
                }
            }

        }catch (Throwable error) {
            // rethrow lets checked IOException and ParseException leave onUpdate without being
            // declared. The first failure ends the loop, so the widget IDs after it keep their
            // previous views.
            throw rethrow(error);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
