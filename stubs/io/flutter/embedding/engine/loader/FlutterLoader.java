// Stand-in for the Flutter engine's FlutterLoader: the app's Flutter assets lie in the APK's
// assets under flutter_assets/.
package io.flutter.embedding.engine.loader;

public final class FlutterLoader {
    public String getLookupKeyForAsset(String asset) {
        return "flutter_assets/" + asset;
    }
}
