/*
 * Shows a dialog around an inflated text view whose OK button starts a new MainActivity and
 * finishes the current one, while Cancel, a back or outside cancel, and a dismiss all just finish
 * the activity. The view and the activity are captured in onCreate, which runs before
 * onCreateDialog, so the builder can use them. On API 17 and higher the dismiss listener means any
 * way the dialog closes ends in finishing the activity.
 */
package com.tellavel.bubbles;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.widget.TextView;

/**
 * Displays replay dialog fragment window.
 */

public class PlayAgainFragment extends DialogFragment {

    private TextView mTextView;
    private Activity mActivity;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, since the dialog builder attaches the view itself.
        mTextView = (TextView) LayoutInflater.from(getActivity())
                .inflate(R.layout.play_again_view, null);
        // Set activity
        mActivity = getActivity();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setView(mTextView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent start = new Intent(mActivity, MainActivity.class);
                        // Starting the new activity before finishing this one gives a fresh game
                        // whose bubble count is recomputed from the display.
                        startActivity(start);
                        mActivity.finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.finish();
                    }
                })
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mActivity.finish();
                    }
                });
        // The builder's dismiss listener exists only from API 17 on, so older devices rely on the
        // button and cancel handlers alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder = builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mActivity.finish();
                }
            });
        }
        return builder.create();
    }
}
