/*
 * Runs the home screen. It shows an auto-advancing banner slider and buttons for starting a new
 * album, viewing creations, sharing, rating and more apps, with a Facebook interstitial ad after
 * some navigation. Banner data goes through setNetworkdetail. Online it shows the cached
 * Globals.bannerAppList and requests a new list, which arrives in OnAppListBannerReceived and
 * reaches SetSlider. Offline it parses the "banner_json" preference. Auto-sliding is shared
 * between SetSlider, runnable, the pager's touch listener and onPause through the handler,
 * animateViewPager and stopSliding fields. onCreate also prepares the storage folders and the
 * executable ffmpeg file.
 */
package iscon.dev.republicvideo.januarymovie.independence.splash.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import iscon.dev.republicvideo.januarymovie.independence.Activity.AlbumListActivity;
import iscon.dev.republicvideo.januarymovie.independence.Activity.MycreationActivity;
import iscon.dev.republicvideo.januarymovie.independence.Model.FileMover;
import iscon.dev.republicvideo.januarymovie.independence.R;
import iscon.dev.republicvideo.januarymovie.independence.Utility.Utils;
import iscon.dev.republicvideo.januarymovie.independence.splash.global.Globals;
import iscon.dev.republicvideo.januarymovie.independence.splash.modal.AppList;
import iscon.dev.republicvideo.januarymovie.independence.splash.parser.BannerListParser;
import iscon.dev.republicvideo.januarymovie.independence.splash.receiver.NetworkChangeReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives banner lists from BannerListParser through the BannerListener callback.
 */
public class MainActivity extends AppCompatActivity implements BannerListParser.BannerListener {
    /**
     * A new adapter is built on every SetSlider call.
     */
    SlidePagerAdapter slidePagerAdapter;
    private BannerListParser objBannerListParser;
    private CircleIndicator circlePageIndicator;
    private ViewPager viewPager;
    /**
     * When true, the pending advance does not post itself again, so auto-sliding stops until
     * something sets the flag false and posts again.
     */
    private boolean stopSliding;
    /**
     * Both this field and handler are created by runnable(size) and stay null until the first
     * non-empty banner list; onPause checks them for null.
     */
    private Runnable animateViewPager;
    private Handler handler;
    LinearLayout llMore, llMycreation, llShare, llRate;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    ImageView ivStart;

    /**
     * Asset names for libraryAdd; only index 0 is copied.
     */
    String[] libraryFiles = {"ffmpeg"};
    /**
     * Request code passed with the storage permission request in showPermission.
     */
    private int MY_REQUEST_CODE1 = 22;


    /**
     * A null or empty list leaves the slider as it is. Otherwise it builds a new adapter, page
     * transformer and indicator binding. It then cancels the previous auto-advance, creates a new
     * handler and runnable sized to this list, and schedules the first advance after 3000 ms.
     */
    private void SetSlider(ArrayList<AppList> arrLst) {
        if (arrLst != null) {
            if (arrLst.size() != 0) {
                circlePageIndicator.setVisibility(View.VISIBLE);
                slidePagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
                slidePagerAdapter.addAll(arrLst);
                viewPager.setAdapter(slidePagerAdapter);
                viewPager.setPageTransformer(true, new DepthPageTransformer());
                viewPager.setAnimation(AnimationUtils.makeInAnimation(this, false));
                circlePageIndicator.setViewPager(viewPager);
                // The pending advance must be removed from the old handler before runnable()
                // replaces the fields. The old Runnable reposts through the shared fields, so left
                // alone it would start a second chain that advances with the old size.
                if (handler != null && !stopSliding) {
                    stopSliding = true;
                    handler.removeCallbacks(animateViewPager);
                }
                stopSliding = false;
                runnable(arrLst.size());
                handler.postDelayed(animateViewPager, 3000);

                viewPager.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Stops parent views from intercepting the gesture, so horizontal swipes
                        // reach the pager.
                        view.getParent().requestDisallowInterceptTouchEvent(true);

                        switch (motionEvent.getAction()) {
                            // A drag pauses auto-sliding by removing the pending advance and
                            // raising the flag.
                            case MotionEvent.ACTION_MOVE:
                                if (handler != null && !stopSliding) {
                                    stopSliding = true;
                                    handler.removeCallbacks(animateViewPager);
                                }
                                break;
                            // On release, any pending advance is removed before a new one is
                            // posted, so only one is queued; sliding resumes after a longer 5000
                            // ms pause. handler is non-null here because runnable() ran before
                            // this listener was set.
                            case MotionEvent.ACTION_UP:
                                stopSliding = false;
                                handler.removeCallbacks(animateViewPager);
                                handler.postDelayed(animateViewPager, 5000);
                                break;
                        }
                        // Returns false so the ViewPager still handles the touch itself.
                        return false;
                    }
                });

            }
        }
    }

    /**
     * Deletes the image folder under the app folder, then recreates the app, image and video
     * folders. The image folder is therefore emptied each time this runs, which is once per
     * onCreate while read permission is held.
     */
    private void createdirectory() {

        Utils.deleteDirectory(new File(Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolder));

        Utils.createDir(Utils.AppFolder);
        Utils.createDir(Utils.AppFolder + "/" + Utils.ImageFolder);
        Utils.createDir(Utils.AppFolder + "/" + Utils.VideoFolder);
    }

    /**
     * Only the dismissal callback acts: it starts loading the next ad, so one may be ready for the
     * next showFBInterstitial call.
     */
    private void initFBInterstitial(Context context) {
        interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitial();
            }
        });

    }

    private void loadFBInterstitial() {
        if (interstitialAd != null)
            interstitialAd.loadAd();
    }

    /**
     * Opens the album list with no transition animation.
     */
    private void loadListPhoto() {
        Intent loadActivity = new Intent(getApplicationContext(), AlbumListActivity.class);
        startActivity(loadActivity);
        overridePendingTransition(0, 0);
    }

    /**
     * Opens Globals.accountLink with any app that handles ACTION_VIEW; ExitActivity fills that
     * field from saved JSON when the value there is non-empty.
     */
    private void moreapp() {
        final Uri uri = Uri.parse(Globals.accountLink);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * position is the page's offset from the centre: 0 is the current page, -1 is one page to the
     * left and 1 is one page to the right.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // Pages at or left of centre keep the default slide, with no offset and full size.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * addAll must be called before the adapter is attached, because getCount and getItem
     * dereference the stored list. The list is kept by reference.
     */
    public class SlidePagerAdapter extends FragmentStatePagerAdapter {

        private List<AppList> lstBannerMaster;

        public SlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addAll(List<AppList> lst) {

            this.lstBannerMaster = lst;

        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new SliderFragment carrying its banner item as an argument.
            return SliderFragment.createInstance(lstBannerMaster.get(position));
        }


        @Override
        public int getCount() {

            return lstBannerMaster.size();
        }

    }

    /**
     * Requests the banner list; the result arrives in OnAppListBannerReceived.
     */
    private void requestAppList() {
        objBannerListParser.SelectBanner(this, "app_link/iscon_banner/");

    }

    /**
     * Renders the banner mipmap to image.png in the external cache folder, replacing the file each
     * time. It then opens a share chooser with the store link as text and the file as the stream.
     * Any failure while writing is rethrown unchecked, so the chooser is never reached.
     */
    private void share() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
        File file = new File(getExternalCacheDir() + "/" + "image.png");
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(i, "Share Image using"));

    }

    /**
     * Offline fallback. If the "banner_json" preference is empty, nothing changes. A missing or
     * malformed "data" array is only logged. An empty array stores an empty list, and SetSlider
     * leaves the slider unchanged.
     */
    private void showMoreApps() {
        String finalJson = Globals.getPrefString(MainActivity.this, "banner_json");
        if (!TextUtils.isEmpty(finalJson)) {

            try {
                JSONObject obj = new JSONObject(finalJson);
                JSONArray dataArray = obj.getJSONArray("data");
                if (dataArray.length() != 0) {
                    Globals.bannerAppList = objBannerListParser.SetAppListPropertiesFromJSONArray(dataArray);
                    SetSlider(Globals.bannerAppList);
                } else {
                    Globals.bannerAppList = new ArrayList<>();
                    SetSlider(Globals.bannerAppList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A null list is replaced by an empty one, so Globals.bannerAppList is never null after a
     * response.
     */
    @Override
    public void OnAppListBannerReceived(ArrayList<AppList> arrLst) {

        if (arrLst != null) {
            Globals.bannerAppList = arrLst;
        } else {
            Globals.bannerAppList = new ArrayList<>();
        }
        SetSlider(Globals.bannerAppList);
    }

    /**
     * Back does not simply finish: it restarts SplashActivity with NEW_TASK and CLEAR_TASK, which
     * clears this task so the splash screen becomes its only activity.
     */
    @Override
    public void onBackPressed() {

        Intent splashActivity = new Intent(this, SplashActivity.class);
        splashActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(splashActivity);
    }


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
     * From API 23 on, storage read permission is checked at runtime: when it is granted the
     * folders are created, otherwise it is requested. Below API 23 the folders are created
     * directly.
     */
    private void showPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                createdirectory();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE1);
            }
        } else {
            createdirectory();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The interstitial is created and its first load starts right away, so it may be ready by
        // the first tap.
        initFBInterstitial(this);
        loadFBInterstitial();
        objBannerListParser = new BannerListParser();
        viewPager = findViewById(R.id.viewPager);
        circlePageIndicator = findViewById(R.id.circlePageIndicator);
        ivStart = findViewById(R.id.iv_start);
        llMore = findViewById(R.id.ll_more);
        llShare = findViewById(R.id.ll_share);
        llRate = findViewById(R.id.ll_rate);
        llMycreation = findViewById(R.id.llMycreation);

        // Navigation happens first; the ad shows only if it has already loaded, otherwise the tap
        // just opens the album list.
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadListPhoto();
                 showFBInterstitial();
            }
        });

        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked before the link is opened, with a toast when offline.
                if (Globals.CheckNet(MainActivity.this)) {
                    moreapp();
                } else {
                    Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        llMycreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MycreationActivity.class));
                showFBInterstitial();
            }
        });

        llRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStore();
            }
        });


        // Folder setup depends on the permission state, while libraryAdd runs on every onCreate.
        showPermission();

        libraryAdd();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops auto-sliding while the screen is not visible. The raised flag also keeps an
        // advance that is already running from posting itself again. onResume does not restart
        // sliding; only SetSlider or a touch release do.
        if (handler != null && animateViewPager != null) {
            stopSliding = true;
            handler.removeCallbacks(animateViewPager);
        }
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(MainActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Builds a new handler and a self-reposting Runnable that captures size. Every 3000 ms it
     * moves to the next page, and from the last page back to the first. For example, with size 3,
     * item 2 goes to 0 and item 0 goes to 1.
     */
    public void runnable(final int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {

                    if (viewPager.getCurrentItem() == size - 1) {
                        viewPager.setCurrentItem(0, true);
                    } else if (viewPager.getCurrentItem() != size - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                    handler.postDelayed(animateViewPager, 3000);
                }
            }
        };
    }

    /**
     * Online, a non-empty cached list is shown at once and a fresh one is requested. Offline, the
     * saved JSON is used. Globals.bannerAppList must be non-null when this runs online.
     */
    public void setNetworkdetail() {

        if (Globals.CheckNet(MainActivity.this)) {

            if (Globals.bannerAppList.size() > 0)
                SetSlider(Globals.bannerAppList);

            requestAppList();

        } else {
            showMoreApps();
        }
    }

    // Copies the bundled ffmpeg binary into the app's data directory and makes it executable
    public void libraryAdd() {
        // The asset is copied only when this file is missing, but chmod runs on every call.
        File f1 = new File("/data/data/iscon.dev.republicvideo.januarymovie.independence/ffmpeg");


        if (!f1.exists()) {
            Log.e("in ifalready lb", "");
            try {
                InputStream assetStream = getAssets().open(libraryFiles[0]);
                FileMover mv = new FileMover(assetStream, "/data/data/iscon.dev.republicvideo.januarymovie.independence/" + libraryFiles[0]);
                mv.moveIt();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }

        String filesPath = "/data/data/iscon.dev.republicvideo.januarymovie.independence/ffmpeg";

        final String command = "/system/bin/chmod";
        // Mode 750 gives the owner read, write and execute, the group read and execute, and others
        // no access.
        String permissionCode = "750";
        ProcessBuilder builder = new ProcessBuilder(command, permissionCode, filesPath);
        try {
            Process process = builder.start();
            try {
                // Blocks the calling thread, here the main thread during onCreate, until chmod
                // exits. An interruption is logged and the process is destroyed anyway.
                process.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the ad only when it is loaded; dismissing it triggers the reload set up in
     * initFBInterstitial.
     */
    public void showFBInterstitial() {

        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
