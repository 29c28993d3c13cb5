/*
 * Drives the splash screen and the exit screen through Robolectric, covering the start button, the
 * back-then-confirm exit flow, and the rate row and rate dialog that open the store page. The
 * tests share the static Globals.isRate, which decides whether an exit screen opens the rate
 * dialog, so it is set before the exit screens that depend on it.
 */
package iscon.dev.republicvideo.januarymovie.independence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import iscon.dev.republicvideo.januarymovie.independence.splash.activity.ExitActivity;
import iscon.dev.republicvideo.januarymovie.independence.splash.activity.MainActivity;
import iscon.dev.republicvideo.januarymovie.independence.splash.activity.SplashActivity;
import iscon.dev.republicvideo.januarymovie.independence.splash.global.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LauncherAndExitTest extends AppTestBase {

    @Test
    public void startOpensHomeScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.btnStart).performClick();
        // The click must start MainActivity, checked through the intent that next gives for the
        // splash.
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void backAsksOnExitScreenWhereYesLeavesAndNoStays() {
        // True keeps the rate dialog off the exit screen (the third test shows false brings it
        // up), so back and the buttons reach the activity itself.
        Globals.isRate = true;
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // No runs before Yes because No leaves the splash open for the second pass; Yes first
        // would finish it.
        for (int button : new int[]{R.id.txtNo, R.id.txtYes}) {
            splash.onBackPressed();
            // Back on the splash does not close it but starts ExitActivity for a result.
            Intent intent = shadowOf(splash).getNextStartedActivityForResult().intent;
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
            exit.onBackPressed();
            assertFalse(exit.isFinishing());
            exit.findViewById(button).performClick();
            assertTrue(exit.isFinishing());
            // Robolectric does not pass a result between activities, so the exit screen's result
            // code is handed to the splash here.
            shadowOf(splash).receiveResult(intent, shadowOf(exit).getResultCode(), null);
            assertEquals(button == R.id.txtYes, splash.isFinishing());
        }
    }

    @Test
    public void rateRowAndRateDialogOpenStoreAndTheDialogShowsOncePerProcessUntilRated() {
        String store = "market://details?id=" + Robolectric.setupActivity(ExitActivity.class).getPackageName();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtDislike).performClick();
        assertFalse(dialog.isShowing());
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        // After Dislike, a new exit screen raises no dialog, so the latest dialog is still the old
        // one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        exit.findViewById(R.id.llRateUs).performClick();
        assertEquals(store, next(exit).getDataString());

        Globals.isRate = false;
        exit = Robolectric.setupActivity(ExitActivity.class);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtRate5Star).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(store, next(exit).getDataString());
        // Even with isRate cleared again, rating 5 stars keeps the next exit screen from raising a
        // dialog.
        Globals.isRate = false;
        Robolectric.setupActivity(ExitActivity.class);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
