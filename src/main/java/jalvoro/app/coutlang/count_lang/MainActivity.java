/*
 * Declares the activity the launcher starts, adding nothing to FlutterActivity.
 */
package jalvoro.app.coutlang.count_lang;

import io.flutter.embedding.android.FlutterActivity;

public class MainActivity extends FlutterActivity {
}
