/*
 * Sets up a fullscreen window and adds a MainFragment whose bubble count is chosen so a grid with
 * a fixed column count roughly fills the screen. The fragment is only created when the container
 * is empty, so a fragment the manager already holds after recreation is kept rather than replaced.
 */
package com.tellavel.bubbles;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class MainActivity extends AppCompatActivity {

    // Minimal screen length in pixels
    private static final int MIN_LENGTH_PIXELS = 192;

    @SuppressWarnings("deprecation")
    protected Fragment createFragment() {
        Display display = getWindowManager().getDefaultDisplay();
        // Clamping both sides to at least 192 keeps the width nonzero for the division below.
        int screenWidth = Math.max(display.getWidth(), MIN_LENGTH_PIXELS);
        int screenHeight = Math.max(display.getHeight(), MIN_LENGTH_PIXELS);

        int bubbleCountColumns = MainFragment.SPAN_COUNT;
        // Integer division truncates, e.g. 1080x1920 with 4 columns gives 7680 / 1080 = 7 rows and
        // 28 bubbles.
        int bubbleCountRows = (screenHeight * bubbleCountColumns) / screenWidth;

        int bubbleCount = bubbleCountColumns * bubbleCountRows;
        return MainFragment.newInstance(bubbleCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove the title bar and go fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.container_fragment_main);

        if (f == null) {
            f = createFragment();
            fm.beginTransaction().add(R.id.container_fragment_main, f).commit();
        }
    }
}
