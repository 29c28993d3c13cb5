/*
 * Runs the exit screen, which asks the user to confirm leaving, shows a grid of other apps and,
 * once per process, offers a rating prompt. The app list comes through setNetworkdetail. With a
 * connection it first shows the cached Globals.exitAppList, then requests a fresh list that
 * arrives in OnAppListReceived. Offline it rebuilds the list from JSON saved in preferences under
 * "exit_json". The result goes back to the caller: Yes finishes with RESULT_OK. A network receiver
 * is registered in onResume and unregistered in onPause.
 */
package iscon.dev.republicvideo.januarymovie.independence.splash.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;

import iscon.dev.republicvideo.januarymovie.independence.R;
import iscon.dev.republicvideo.januarymovie.independence.splash.adapter.ExitAppListAdapter;
import iscon.dev.republicvideo.januarymovie.independence.splash.global.Globals;
import iscon.dev.republicvideo.januarymovie.independence.splash.modal.AppList;
import iscon.dev.republicvideo.januarymovie.independence.splash.parser.AppListJSONParser;
import iscon.dev.republicvideo.januarymovie.independence.splash.receiver.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own button clicks and the parser's list callback; objAppListJSONParser is created in
 * onCreate before any request or offline parse can use it.
 */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppListJSONParser.AppListListener {
    private LinearLayout llRateUs;
    private ExitAppListAdapter objAppListAdapter;
    private GridLayoutManager gridLayoutManager;
    private TextView txtYes, txtNo;
    /**
     * This grid shows the app list; setRecyclerView gives it a new adapter each time a list is
     * ready.
     */
    private GridView rvApplist;
    private AppListJSONParser objAppListJSONParser;
    /**
     * A new receiver is created in every onResume and unregistered in onPause, so registration
     * matches the time the screen is in the foreground.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    /**
     * Builds a full-screen translucent dialog that the user can't cancel. Globals.isRate is set at
     * once, so the prompt appears at most once per process even if it is dismissed. The persisted
     * "isRate" preference is written only when the five-star option is tapped.
     */
    private void ShowRateDialog(final Context context) {
        Globals.isRate = true;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_us_dailog);
        dialog.setCancelable(false);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");

        TextView txtRate5Star = dialog.findViewById(R.id.txtRate5Star);
        TextView txtDislike = dialog.findViewById(R.id.txtDislike);
        TextView txtAppName = dialog.findViewById(R.id.txtAppName);
        TextView txtRate1 = dialog.findViewById(R.id.txtRate1);
        TextView txtRate2 = dialog.findViewById(R.id.txtRate2);
        txtAppName.setText("Like " + getString(R.string.app_name));
        txtRate1.setTypeface(typeface);
        txtRate2.setTypeface(typeface);
        txtAppName.setTypeface(typeface);
        txtRate5Star.setTypeface(typeface);
        txtDislike.setTypeface(typeface);
        txtRate5Star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The preference is saved before the store is launched, so even a failed launch
                // stops future prompts.
                Globals.setPrefBoolean(ExitActivity.this, "isRate", true);

                // Any exception from the launch, not only ActivityNotFoundException, ends in the
                // toast; the finally block dismisses the dialog in both outcomes.
                try {
                    final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                } finally {
                    dialog.dismiss();
                }

            }
        });
        // Dislike only dismisses the dialog; no preference is written, so a later process run will
        // prompt again.
        txtDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Looks up views and wires Yes, No and Rate Us to onClick, so it must run after
     * setContentView.
     */
    private void bindView() {

        rvApplist = findViewById(R.id.rvAppList);
        txtYes = findViewById(R.id.txtYes);
        txtYes.setOnClickListener(this);
        txtNo = findViewById(R.id.txtNo);
        txtNo.setOnClickListener(this);

        llRateUs = findViewById(R.id.llRateUs);
        llRateUs.setOnClickListener(this);

        final ShimmerFrameLayout container = findViewById(R.id.shimmer_view_container);

        container.startShimmerAnimation();

    }

    /**
     * The flag picks the endpoint: true uses the exit list path and false the splash path.
     * OnAppListReceived ignores results with isAdd false, so only the true path updates this
     * screen.
     */
    private void requestAppList(boolean isAdd) {
        if (isAdd)
            objAppListJSONParser.SelectAllApps(this, "app_link/iscon_exit/", isAdd);
        else
            objAppListJSONParser.SelectAllApps(this, "app_link/iscon_splash/", isAdd);

    }

    /**
     * Makes the grid visible and binds a fresh adapter over the given list; an empty list shows an
     * empty grid.
     */
    private void setRecyclerView(ArrayList<AppList> arrLst) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new ExitAppListAdapter(this, arrLst);
        rvApplist.setAdapter(objAppListAdapter);
    }

    /**
     * Offline fallback. If the "exit_json" preference is empty, nothing changes. Otherwise the
     * saved JSON is parsed: the account and privacy links are updated, then the app grid is
     * rebuilt from its "data" array.
     */
    private void showMoreApps() {

     String  finalJson = Globals.getPrefString(ExitActivity.this, "exit_json");

        if (!TextUtils.isEmpty(finalJson)) {

            try {
                JSONObject obj = new JSONObject(finalJson);

                // optString gives an empty string for a missing key, so the emptiness check is
                // what keeps an earlier Globals link when the saved JSON lacks one.
                if (obj.optString("ac_link") != null && !TextUtils.isEmpty(obj.optString("ac_link"))) {
                    Globals.accountLink = obj.optString("ac_link");
                }
                if (obj.optString("privacy_link") != null && !TextUtils.isEmpty(obj.optString("privacy_link"))) {
                    Globals.privacyPolicy = obj.optString("privacy_link");
                }

                // getJSONArray throws JSONException when "data" is missing or not an array; the
                // catch below only logs it, so the grid stays as it was while the links may
                // already be updated.
                JSONArray dataArray = obj.getJSONArray("data");
                if (dataArray.length() != 0) {
                    Globals.exitAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(dataArray);
                    setRecyclerView(Globals.exitAppList);
                } else {
                    Globals.exitAppList = new ArrayList<>();
                    setRecyclerView(Globals.exitAppList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }


    /**
     * A null list is replaced by an empty one, so the shared Globals.exitAppList and
     * setRecyclerView never get null.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> arrLst, boolean isAdd) {
        if (isAdd) {
            if (arrLst != null) {
                Globals.exitAppList = arrLst;
            } else {
                Globals.exitAppList = new ArrayList<>();
            }
            setRecyclerView(Globals.exitAppList);
        }
    }

    /**
     * Only ActivityNotFoundException is caught here, when no app can open the store URI.
     */
    public void gotoStore() {
        final Uri uri = Uri.parse("market://details?id=" + getPackageName());
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The back button is ignored, so the screen closes only through Yes or No.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtYes) {
            // No finishes with the default RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.txtNo) {
            finish();
        } else if (v.getId() == R.id.llRateUs) {
            gotoStore();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // Switches the window to fullscreen after the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        objAppListJSONParser = new AppListJSONParser();
        bindView();

        gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        // The prompt shows only when neither the per-process flag nor the saved preference is set,
        // and isFinishing keeps the dialog off a closing activity.
        if (!Globals.isRate) {
            if (!Globals.getPrefBoolean(this, "isRate")) {
                if (!isFinishing()) {
                    ShowRateDialog(this);
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(ExitActivity.this);

        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    /**
     * Both branches read Globals.exitAppList or replace it, and the size() call requires it to be
     * non-null here. Online, a non-empty cache is shown immediately and a fresh list is still
     * requested.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(ExitActivity.this)) {
                if (Globals.exitAppList.size() > 0)
                    setRecyclerView(Globals.exitAppList);

            requestAppList(true);

        } else {
                showMoreApps();
        }
    }
}
