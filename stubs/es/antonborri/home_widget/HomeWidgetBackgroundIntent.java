// Stand-in for the home_widget plugin's HomeWidgetBackgroundIntent: a PendingIntent for a
// broadcast to the app carrying the given uri as its data. The plugin's receiver, which runs
// Dart code in the background, is not part of this stand-in.
package es.antonborri.home_widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class HomeWidgetBackgroundIntent {
    public static final HomeWidgetBackgroundIntent INSTANCE = new HomeWidgetBackgroundIntent();

    public PendingIntent getBroadcast(Context context, Uri uri) {
        // Addressed only by action and package, with no receiver class, unlike the plugin, whose
        // intent targets its own background receiver.
        Intent intent = new Intent("es.antonborri.home_widget.action.BACKGROUND", uri)
                .setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
