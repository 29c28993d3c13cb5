/*
 * Process-wide static state read and written by the list parsers, activities and adapters. It
 * holds the more-apps and privacy links that a server answer may override, the exit and banner app
 * lists, and a rate flag. It also wraps a connectivity check and reads and writes of strings and
 * booleans in the app's default shared preferences.
 */
package iscon.dev.republicvideo.januarymovie.independence.splash.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import iscon.dev.republicvideo.januarymovie.independence.splash.modal.AppList;

import java.util.ArrayList;

/**
 * App-wide state: the server's links and lists, the rate flag, and preference helpers.
 */
public class Globals {
    public static boolean isRate;
    /**
     * Default more-apps link. ServerListParser replaces it when a parsed answer carries a
     * non-empty ac_link.
     */
    public static String accountLink = "https://play.google.com/store/apps";
    public static String privacyPolicy = "";
    /**
     * Static lists live for the whole process, so their contents persist between screens until
     * they are cleared or refilled.
     */
    public static ArrayList<AppList> exitAppList = new ArrayList<>();
    public static ArrayList<AppList> bannerAppList = new ArrayList<>();

    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when there is an active network and it reports being connected. A missing
        // active network yields false.
        return info != null && info.isConnected();
    }

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key) {
        // A missing key reads as an empty string, so callers treat "" as nothing stored.
        return getPrefs(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read straight after sees the new value.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        // A missing key reads as false.
        return getPrefs(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
