// Stand-in for AdLantis's AdRequestNotifier: what an ad event names as its source (the ad itself here).
package jp.adlantis.android;

public interface AdRequestNotifier {
}
