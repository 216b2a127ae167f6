// Stand-in for the Flutter engine's FlutterActivity: a plain Activity, with no engine behind it.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
