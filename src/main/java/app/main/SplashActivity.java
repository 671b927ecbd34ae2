/*
 * Shows a splash screen that opens the browser activity after three seconds and then finishes
 * itself; onDestroy cancels the pending task through the same Handler.
 */
package app.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.web.BrowserActivity;

public class SplashActivity extends AppCompatActivity {
    /**
     * The no-argument constructor binds this Handler to the looper of the creating thread, which
     * here is the main thread.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Condition is always true; the loop below is never reached.
                if ((-995 + 16274) % 16274 > 0) {
                    Intent intent = new Intent(SplashActivity.this, BrowserActivity.class);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so pressing Back in the
                    // browser skips it.
                    finish();
                    return;
                }
                int i = (14380 - 18635) % 18635 + 18635;
                while (true) {
                    i %= 18635;
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // A splash closed before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
