/*
 * Launch screen whose Start button opens the home screen. Pressing back opens the exit screen for
 * a result instead of leaving, and this screen finishes only when the exit screen returns
 * RESULT_OK.
 */
package iscon.dev.republicvideo.januarymovie.independence.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import iscon.dev.republicvideo.januarymovie.independence.R;

/**
 * Launcher: Start opens the home screen; back asks on the exit screen whether to leave the app.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Request code that ties the exit screen's result back to onActivityResult.
     */
    private static final int EXIT_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so back never closes this screen directly.
        startActivityForResult(new Intent(this, ExitActivity.class), EXIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as a cancelled exit screen, keeps the splash open.
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }
}
