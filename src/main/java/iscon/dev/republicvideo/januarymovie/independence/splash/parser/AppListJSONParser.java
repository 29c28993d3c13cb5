/*
 * Fetches either the exit list or the splash list through the shared request. It hands the result,
 * which is null after a failure, back to the calling context together with the kind that was asked
 * for.
 */
package iscon.dev.republicvideo.januarymovie.independence.splash.parser;

import android.content.Context;

import iscon.dev.republicvideo.januarymovie.independence.splash.modal.AppList;

import java.util.ArrayList;

/**
 * Requests the exit (isAdd) or splash app list for the calling activity.
 */
public class AppListJSONParser extends ServerListParser {

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> arrLst, boolean isAdd);
    }

    public void SelectAllApps(Context context, String path, final boolean isAdd) {
        // The context must implement AppListListener, or this cast throws ClassCastException
        // before any request starts.
        final AppListListener listener = (AppListListener) context;
        // isAdd chooses both the preference key that stores the raw answer and the flag the
        // listener gets back.
        request(context, path, isAdd ? "exit_json" : "splash_json", new ListCallback() {
            @Override
            public void onList(ArrayList<AppList> arrLst) {
                listener.OnAppListReceived(arrLst, isAdd);
            }
        });
    }
}
