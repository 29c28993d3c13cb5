/*
 * Broadcast receiver that keeps the context it was built with. On each broadcast it calls
 * setNetworkdetail on that context when it is the home screen or the exit screen, and does nothing
 * for any other context.
 */
package iscon.dev.republicvideo.januarymovie.independence.splash.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import iscon.dev.republicvideo.januarymovie.independence.splash.activity.ExitActivity;
import iscon.dev.republicvideo.januarymovie.independence.splash.activity.MainActivity;

/**
 * Tells the activity that registered it about each connectivity change.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * The receiver decides whom to notify from this stored context, not from the context passed to
     * onReceive.
     */
    private Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // The intent is ignored, so every broadcast this receiver gets, whatever its content,
        // leads to the same refresh.
        if (context instanceof MainActivity) {
            ((MainActivity) context).setNetworkdetail();
        } else if (context instanceof ExitActivity) {
            ((ExitActivity) context).setNetworkdetail();
        }
    }
}
