/*
 * Base class for the list parsers. request builds a URL from server_url and a path, downloads the
 * body on a new thread and parses its data array into AppList objects. It then posts to the main
 * thread, which stores the raw answer, updates the links in Globals and calls the callback. Each
 * request posts exactly one callback, on the main thread, carrying either the parsed list or null.
 */
package iscon.dev.republicvideo.januarymovie.independence.splash.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import iscon.dev.republicvideo.januarymovie.independence.R;
import iscon.dev.republicvideo.januarymovie.independence.splash.global.Globals;
import iscon.dev.republicvideo.januarymovie.independence.splash.modal.AppList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one app list from the server off the main thread and hands it back on the main thread.
 */
public abstract class ServerListParser {

    /**
     * Receives the parsed list, or null after any failure.
     */
    interface ListCallback {
        void onList(ArrayList<AppList> arrLst);
    }

    /**
     * On success the raw answer is stored under prefKey and non-empty links go into Globals. A
     * failed request or an answer that isn't the JSON hands null and stores nothing.
     */
    void request(final Context context, String path, final String prefKey, final ListCallback callback) {
        // path is appended to server_url exactly as given, with no separator added.
        final String url = context.getString(R.string.server_url) + path;
        // The handler is bound to the main looper, so results reach the UI thread even though the
        // download runs on a worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                ArrayList<AppList> arrLst = null;
                JSONObject obj = null;
                try (InputStream in = new URL(url).openStream()) {
                    // The \A delimiter matches only at the start of input, so next returns the
                    // whole body as one token. An empty body throws NoSuchElementException, which
                    // is caught below like any other failure.
                    json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    obj = new JSONObject(json);
                    // getJSONArray throws when data is missing or is not an array. In that case
                    // arrLst stays null even though json and obj are already set.
                    arrLst = SetAppListPropertiesFromJSONArray(obj.getJSONArray("data"));
                } catch (Exception e) {
                    // Every failure, whether a network or HTTP error, an empty body or bad JSON,
                    // is only logged here. The null list is what signals it to the callback.
                    e.printStackTrace();
                }
                // Copies into final locals so the main-thread runnable can capture them.
                final String finalJson = json;
                final JSONObject finalObj = obj;
                final ArrayList<AppList> finalList = arrLst;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a fully parsed answer is stored, so a failed request keeps whatever
                        // was stored before. For example, "not json" saves nothing.
                        if (finalList != null) {
                            Globals.setPrefString(context, prefKey, finalJson);
                            // optString returns "" for an absent key, so a missing or empty link
                            // keeps the current value in Globals.
                            if (!TextUtils.isEmpty(finalObj.optString("ac_link"))) {
                                Globals.accountLink = finalObj.optString("ac_link");
                            }
                            if (!TextUtils.isEmpty(finalObj.optString("privacy_link"))) {
                                Globals.privacyPolicy = finalObj.optString("privacy_link");
                            }
                        }
                        // Also runs after failures with null, so every listener has to handle a
                        // null list.
                        callback.onList(finalList);
                    }
                });
            }
        }).start();
    }

    /**
     * Each element must be a JSON object, or getJSONObject throws. Absent fields become empty
     * strings through optString. An empty array gives an empty list, not null.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) throws JSONException {
        ArrayList<AppList> arrLst = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject app = jsonArray.getJSONObject(i);
            arrLst.add(new AppList(app.optString("app_name"), app.optString("app_image"), app.optString("app_url")));
        }
        return arrLst;
    }
}
