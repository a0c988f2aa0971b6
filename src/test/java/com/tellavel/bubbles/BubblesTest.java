/*
 * Checks MainActivity's board on a 320x480 dp screen by driving it through Robolectric. The cases
 * cover layout, popping, vibration, view recycling and the play-again dialog. Each test builds its
 * own activity through the field initialisers, and the helpers tap a bubble and idle the main
 * looper. Because a test can recreate the activity, later reads go through the controller rather
 * than the first activity.
 */
package com.tellavel.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class BubblesTest {

    /**
     * JUnit makes a new instance per test method, so every test starts from a freshly set-up
     * activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));

    private RecyclerView board() {
        // Going through controller.get() returns the current activity after recreate(), whereas
        // the activity field still holds the first one.
        return controller.get().findViewById(R.id.recycler_view);
    }

    private View tap(int position) {
        View item = board().findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return item;
    }

    private boolean popped(View item) {
        // A bubble counts as popped when its background was inflated from the empty_bubble
        // drawable.
        return shadowOf(item.getBackground()).getCreatedFromResId() == R.drawable.empty_bubble;
    }

    private AlertDialog popAll() {
        for (int i = 0; i < board().getAdapter().getItemCount(); i++) {
            // Every tap before the last one must leave no dialog, so the dialog is shown to appear
            // only on the final pop.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            tap(i);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void startFillsTheFullScreenWithSquareBubbles() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(4, ((GridLayoutManager) board().getLayoutManager()).getSpanCount());
        assertEquals(24, board().getAdapter().getItemCount());
        View item = board().getChildAt(0);
        // The 320 dp width split over 4 columns gives 80 per bubble.
        assertEquals(80, item.getWidth());
        assertEquals(item.getWidth(), item.getHeight());
    }

    @Test
    @Config(qualifiers = "w100dp-h100dp")
    public void smallScreenTakesTheMinimumLength() {
        // On a 100x100 dp screen the board is expected to hold 16 bubbles.
        assertEquals(16, board().getAdapter().getItemCount());
    }

    @Test
    public void recreateKeepsOneFragment() {
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void scrolledBoardShowsEachBubblesOwnPicture() {
        // Switching to landscape and recreating lays the board out so that scrolling 1000 px moves
        // later rows into view and reuses item views.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        for (int i = 0; i < 12; i++) tap(i);
        board().scrollBy(0, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < board().getChildCount(); i++) {
            View item = board().getChildAt(i);
            // Each visible item must show popped exactly when its adapter position is one of the
            // 12 tapped.
            assertEquals(board().getChildAdapterPosition(item) < 12, popped(item));
        }
    }

    @Test
    public void tapPopsAndVibratesOnlyTheFirstTime() {
        assertTrue(popped(tap(0)));
        assertTrue(vibrator.isVibrating());
        assertEquals(100, vibrator.getMilliseconds());
        // Once the first 100 ms vibration has run out, a second tap on the same bubble must start
        // none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(0);
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void withoutVibratorTapStillPops() {
        // With no vibrator reported, the tap must still pop the bubble and must not vibrate.
        vibrator.setHasVibrator(false);
        assertTrue(popped(tap(0)));
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void lastPopAsksToPlayAgainAndOkStartsANewGame() {
        AlertDialog dialog = popAll();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.play_again), ((TextView) shadowOf(dialog).getView()).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts a fresh MainActivity and finishes the current one.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelQuits() {
        popAll().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel finishes the activity without starting another.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
