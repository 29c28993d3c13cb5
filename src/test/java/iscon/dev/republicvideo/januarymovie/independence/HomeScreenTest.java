/*
 * Robolectric tests for the home screen and the screens it opens. They cover back navigation, the
 * interstitial ad on Start and My Creation, the storage permission and folder setup at start-up,
 * sharing and rating, the album list, the My Creation list, and FileMover's copy of a bundled
 * asset.
 */
package iscon.dev.republicvideo.januarymovie.independence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import iscon.dev.republicvideo.januarymovie.independence.Activity.AlbumListActivity;
import iscon.dev.republicvideo.januarymovie.independence.Activity.MycreationActivity;
import iscon.dev.republicvideo.januarymovie.independence.Model.FileMover;
import iscon.dev.republicvideo.januarymovie.independence.Utility.Utils;
import iscon.dev.republicvideo.januarymovie.independence.splash.activity.MainActivity;
import iscon.dev.republicvideo.januarymovie.independence.splash.activity.SplashActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeScreenTest extends AppTestBase {

    @Test
    public void backRestartsSplashInAClearedTask() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Back from the home screen must start the splash rather than simply finishing.
        main.onBackPressed();
        Intent intent = next(main);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // Masks the flags so only these two are checked; other flags may also be set.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void startAndMyCreationShowTheLoadedAdWhichReloadsAfterDismissal() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Reaches the activity's private ad field and the ad's private listener by reflection.
        // This lets a counting ad replace the one the screen built while keeping the screen's
        // listener.
        Field adField = MainActivity.class.getDeclaredField("interstitialAd");
        Field listenerField = InterstitialAd.class.getDeclaredField("listener");
        adField.setAccessible(true);
        listenerField.setAccessible(true);
        final int[] shown = {0};
        // An anonymous subclass counts show calls before passing them on.
        InterstitialAd ad = new InterstitialAd(main, "test") {
            @Override
            public void show() {
                shown[0]++;
                super.show();
            }
        };
        // Reuses the listener from the activity's own ad, so the screen still hears this ad's
        // events, such as dismissal.
        ad.setAdListener((InterstitialAdListener) listenerField.get(adField.get(main)));
        ad.loadAd();
        adField.set(main, ad);
        // Start leads to the album list and My Creation leads to the video list, even with the ad
        // shown in between.
        main.findViewById(R.id.iv_start).performClick();
        assertEquals(AlbumListActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.llMycreation).performClick();
        assertEquals(MycreationActivity.class.getName(), next(main).getComponent().getClassName());
        // Each of the two clicks showed the ad once, and the ad is loaded again afterwards.
        assertEquals(2, shown[0]);
        assertTrue(ad.isAdLoaded());
    }

    @Test
    public void startUpAsksForStorageThenRecreatesImageFolderAndKeepsVideos() throws Exception {
        // These paths follow Utils, so they sit under the test storage root set by the base class.
        File app = new File(Utils.RootPath, Utils.AppFolder);
        File images = new File(app, Utils.ImageFolder);
        File video = new File(app, Utils.VideoFolder + "/a.mp4");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // On the first start without the permission, the screen asks for read access and creates
        // no app folder.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(app.exists());

        // Seeds an images folder holding one file and a video folder holding a.mp4, then grants
        // read access and starts a new home screen.
        assertTrue(images.mkdirs() && video.getParentFile().mkdirs());
        assertTrue(new File(images, "old.jpg").createNewFile() && video.createNewFile());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupActivity(MainActivity.class);
        // That start leaves the images folder present but empty, while the video survives.
        assertEquals(0, images.list().length);
        assertTrue(video.exists());
    }

    @Test
    public void fileMoverCopiesTheBundledFfmpeg() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File copy = new File(context.getCacheDir(), "ffmpeg");
        // Copies the asset named ffmpeg into the cache directory through FileMover.
        new FileMover(context.getAssets().open("ffmpeg"), copy.getPath()).moveIt();
        // Checks that the copy begins with the asset's known leading text.
        assertTrue(new String(Files.readAllBytes(copy.toPath())).startsWith("Placeholder: stands for the ffmpeg"));
    }

    @Test
    public void shareSendsTheBannerWithTheStoreLinkAndRateOpensTheMarket() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.ll_share).performClick();
        // Share starts a chooser, and the wrapped send intent is its EXTRA_INTENT.
        Intent send = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the store details link for this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The image sent is a non-empty file written to the external cache directory.
        assertEquals(main.getExternalCacheDir(), image.getParentFile());
        assertTrue(image.length() > 0);
        main.findViewById(R.id.ll_rate).performClick();
        // Rate opens the market details URI for this package.
        assertEquals("market://details?id=" + main.getPackageName(), next(main).getDataString());
    }

    @Test
    public void albumListShowsEachImageFolderWithItsCount() {
        // Inserts three image rows, two with the path DCIM/ and one with Pictures/. The test
        // expects each folder to become the bucket name.
        for (String folder : new String[]{"Pictures/", "DCIM/", "DCIM/"}) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }
        ListView list = Robolectric.setupActivity(AlbumListActivity.class).findViewById(R.id.lvList);
        // Two folders, listed alphabetically, each with its image count.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("DCIM (2)", list.getAdapter().getItem(0));
        assertEquals("Pictures (1)", list.getAdapter().getItem(1));
    }

    @Test
    public void myCreationListsVideosAndPlaysTheTappedOne() throws Exception {
        ListView list = Robolectric.setupActivity(MycreationActivity.class).findViewById(R.id.lvList);
        // With no video folder yet, the empty view shows.
        assertTrue(list.getEmptyView().isShown());
        File videos = new File(Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.VideoFolder);
        // Creates b.mp4 before a.mp4, so it is the list's sort that puts a.mp4 first.
        assertTrue(videos.mkdirs() && new File(videos, "b.mp4").createNewFile() && new File(videos, "a.mp4").createNewFile());
        Activity activity = Robolectric.setupActivity(MycreationActivity.class);
        list = activity.findViewById(R.id.lvList);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent play = next(activity);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(Uri.fromFile(new File(videos, "a.mp4")), play.getData());
    }
}
