/*
 * Runs MainActivity under Robolectric as a scriptable driver and prints what a player would see,
 * reading its inputs from the system properties screen, taps and answer. The flow is: apply the
 * screen qualifiers, build the activity, report the grid size, then tap each requested bubble and
 * print whether it popped and vibrated. Finally it reports the play-again dialog and, if an answer
 * is given, presses the matching button and prints whether the activity finishes and what it
 * starts.
 */
package com.tellavel.bubbles;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.IntStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVibrator;

/**
 * Plays Android's part: launches MainActivity in Robolectric, taps bubbles, answers the dialog and prints what is seen.
 */
@RunWith(RobolectricTestRunner.class)
public class BubblesLauncher {

    @Test
    public void launch() {
        String screen = System.getProperty("screen", ""), taps = System.getProperty("taps", "");
        // Qualifiers must be set before the activity is built, or the board would be laid out for
        // the default screen.
        if (!screen.isEmpty()) RuntimeEnvironment.setQualifiers(screen);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView board = activity.findViewById(R.id.recycler_view);
        int columns = ((GridLayoutManager) board.getLayoutManager()).getSpanCount(), count = board.getAdapter().getItemCount();
        // Rows use ceiling division, so a partial last row still counts: 24 bubbles in 4 columns
        // gives 27 / 4 = 6 rows, and 22 bubbles also gives 6.
        System.out.println("board: " + columns + " x " + (count + columns - 1) / columns + ", " + count + " bubbles");
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        // "all" taps every position in order, an empty value taps none, and anything else is read
        // as comma-separated positions with spaces trimmed; a non-numeric entry throws
        // NumberFormatException.
        int[] positions = taps.equals("all") ? IntStream.range(0, count).toArray() : taps.isEmpty() ? new int[0]
                : Arrays.stream(taps.split(",")).mapToInt(tap -> Integer.parseInt(tap.trim())).toArray();
        for (int position : positions) {
            // A position must currently be laid out, because findViewHolderForAdapterPosition
            // returns null for items that have no bound view.
            View item = board.findViewHolderForAdapterPosition(position).itemView;
            item.performClick();
            // Running the queued main-looper work lets the click's effects land before the picture
            // and vibrator are read.
            shadowOf(Looper.getMainLooper()).idle();
            int picture = shadowOf(item.findViewById(R.id.image_view_bubble_item).getBackground()).getCreatedFromResId();
            System.out.println("tap " + position + ": empty_bubble " + (picture == R.drawable.empty_bubble)
                    + (vibrator.isVibrating() ? ", vibrated " + vibrator.getMilliseconds() + " ms" : ", no vibration"));
            // Advancing the clock one second lets this tap's vibration run out, so the next tap's
            // reading reflects only that tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        boolean shown = dialog != null && dialog.isShowing();
        System.out.println("play-again dialog: " + (shown ? "shown, \"" + ((TextView) shadowOf(dialog).getView()).getText() + "\"" : "not shown"));
        String answer = System.getProperty("answer", "");
        // The dialog is answered only when it is showing and an answer was given; "ok" presses the
        // positive button and any other value presses the negative one.
        if (!shown || answer.isEmpty()) return;
        dialog.getButton(answer.equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("answer " + answer + ": finishing " + activity.isFinishing()
                + ", started " + (started == null ? "nothing" : started.getComponent().getClassName()));
    }
}
