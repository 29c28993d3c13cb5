package iscon.dev.republicvideo.januarymovie.independence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import iscon.dev.republicvideo.januarymovie.independence.splash.activity.ExitActivity;
import iscon.dev.republicvideo.januarymovie.independence.splash.activity.MainActivity;
import iscon.dev.republicvideo.januarymovie.independence.splash.activity.SplashActivity;
import iscon.dev.republicvideo.januarymovie.independence.splash.global.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void startOpensHomeScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksOnExitScreenAndYesLeaves() {
        Globals.isRate = true;
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        for (int button : new int[]{R.id.txtNo, R.id.txtYes}) {
            splash.onBackPressed();
            Intent intent = shadowOf(splash).getNextStartedActivityForResult().intent;
            assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
            Activity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
            exit.findViewById(button).performClick();
            shadowOf(splash).receiveResult(intent, shadowOf(exit).getResultCode(), null);
            assertEquals(button == R.id.txtYes, splash.isFinishing());
        }
    }
}
