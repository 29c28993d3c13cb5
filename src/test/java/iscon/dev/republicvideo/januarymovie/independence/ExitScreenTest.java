package iscon.dev.republicvideo.januarymovie.independence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import iscon.dev.republicvideo.januarymovie.independence.splash.activity.ExitActivity;
import iscon.dev.republicvideo.januarymovie.independence.splash.global.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ExitScreenTest extends AppTestBase {

    private static void assertOpensStore(ExitActivity exit) {
        assertEquals("market://details?id=" + exit.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateRowOpensStoreAndBackStays() {
        Globals.isRate = true;
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.llRateUs).performClick();
        assertOpensStore(exit);
    }

    @Test
    public void rateDialogShowsOncePerProcessAndNeverAfterRate() {
        Robolectric.setupActivity(ExitActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txtDislike).performClick();
        assertFalse(dialog.isShowing());
        Robolectric.setupActivity(ExitActivity.class);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        Globals.isRate = false;
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtRate5Star).performClick();
        assertFalse(dialog.isShowing());
        assertOpensStore(exit);
        Globals.isRate = false;
        Robolectric.setupActivity(ExitActivity.class);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
