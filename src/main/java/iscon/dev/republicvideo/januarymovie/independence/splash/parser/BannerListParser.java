/*
 * Fetches the banner list through the shared request. It hands the list, or null after a failure,
 * to the calling context's BannerListener.
 */
package iscon.dev.republicvideo.januarymovie.independence.splash.parser;

import android.content.Context;

import iscon.dev.republicvideo.januarymovie.independence.splash.modal.AppList;

import java.util.ArrayList;

/**
 * Requests the home screen's banner list for the calling activity.
 */
public class BannerListParser extends ServerListParser {

    public interface BannerListener {
        void OnAppListBannerReceived(ArrayList<AppList> arrLst);
    }

    public void SelectBanner(Context context, String path) {
        // This cast throws ClassCastException unless the context implements BannerListener.
        final BannerListener listener = (BannerListener) context;
        // The raw answer is stored under banner_json, which the home screen can read back when
        // offline.
        request(context, path, "banner_json", new ListCallback() {
            @Override
            public void onList(ArrayList<AppList> arrLst) {
                listener.OnAppListBannerReceived(arrLst);
            }
        });
    }
}
