/*
 * Builds a list of bubbles from the size argument and shows them in a RecyclerView grid with
 * SPAN_COUNT columns. The adapter holds the same list instance as the fragment, so a tap in a
 * holder changes the state that checkAllDestroyed scans. After every tap the scan runs, and once
 * no bubble is left whole the play-again dialog is shown. The fragment should be made through
 * newInstance so onCreate finds its size argument.
 */
package com.tellavel.bubbles;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Controller class that involves recycler view and displays the whole bubble field.
 */

public class MainFragment extends Fragment {

    private static final String ARG_SIZE = "argument size";
    public static final int SPAN_COUNT = 4;
    private RecyclerView mRecyclerView;

    private ArrayList<Bubble> mBubbles = new ArrayList<>();

    /**
     * Passing the size through arguments lets the framework hand the same value back when it
     * recreates the fragment.
     */
    public static MainFragment newInstance(int size) {
        Bundle args = new Bundle();
        args.putInt(ARG_SIZE, size);
        MainFragment mf = new MainFragment();
        mf.setArguments(args);
        return mf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to one bubble when the key is absent; a size of zero or less leaves the list
        // empty.
        int size = getArguments().getInt(ARG_SIZE, 1);
        for (int i = 0; i < size; i++) {
            mBubbles.add(new Bubble());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, parent, false);

        mRecyclerView = v.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));

        mRecyclerView.setAdapter(new BubblesAdapter(mBubbles));

        return v;
    }

    /**
     * Returns at the first bubble still whole, so the dialog appears only when every bubble is
     * destroyed.
     */
    public void checkAllDestroyed() {
        int size = mBubbles.size();
        for (int i = 0; i < size; i++) {
            if (!mBubbles.get(i).isDestroyed()) {
                return;
            }
        }
        // All bubbles are destroyed, then - start a game dialog.
        PlayAgainFragment paf = new PlayAgainFragment();
        paf.show(getActivity().getSupportFragmentManager(), "Play Again?");
    }

    private class BubblesHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private Bubble mBubble;

        private SquareImageView mImageView;

        public BubblesHolder(View itemView) {
            super(itemView);
            mImageView = itemView
                    .findViewById(R.id.image_view_bubble_item);
            itemView.setOnClickListener(this);
        }

        /**
         * Holders are recycled, so the image must be reset from the bubble's own state on every
         * bind, or a reused cell would show the previous bubble's look.
         */
        public void bindBubble(Bubble bubble) {
            mBubble = bubble;
            mImageView.setBackgroundResource(bubble.isDestroyed()
                    ? R.drawable.empty_bubble : R.drawable.full_bubble);
        }

        @Override
        public void onClick(View v) {
            // Each click destroys a bubble and triggers vibration.
            mImageView.setBackgroundResource(R.drawable.empty_bubble);
            Vibrator vibrator = (Vibrator) getActivity().
                    getSystemService(Context.VIBRATOR_SERVICE);
            // Check if there is a vibrator. If we need to vibrate this item.
            if (vibrator.hasVibrator() && !mBubble.isDestroyed())
                vibrator.vibrate(100);
            // Marked only after the vibrate check above, so only the first tap on a bubble
            // vibrates and later taps on an emptied bubble stay silent.
            mBubble.setDestroyed(true);

            checkAllDestroyed();
        }
    }

    private class BubblesAdapter extends RecyclerView.Adapter<BubblesHolder> {

        /**
         * The same list reference as the fragment's, not a copy, so item count and bound state
         * always match what the holders change.
         */
        private ArrayList<Bubble> mBubbles;

        public BubblesAdapter(ArrayList<Bubble> bubbles) {
            mBubbles = bubbles;
        }

        @Override
        public int getItemCount() {
            return mBubbles.size();
        }

        @Override
        public void onBindViewHolder(BubblesHolder holder, int position) {
            holder.bindBubble(mBubbles.get(position));
        }

        @Override
        public BubblesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity())
                    .inflate(R.layout.bubble_item, parent, false);
            return new BubblesHolder(v);
        }
    }
}
