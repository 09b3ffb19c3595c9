package com.gj.rong.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.gj.rong.R;
import com.gj.rong.viewmodel.RongConversationGiftPlayViewModel;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Plays the chat's gifts one after another: each shows who sent which gift, with its effect
 * animation when there is one. Gifts come from the activity's RongConversationGiftPlayViewModel.
 */
public class RongConversationGiftPlayFragment extends Fragment {

    /**
     * Gifts play in arrival order. playing is null only when nothing is on screen or waiting to
     * advance.
     */
    private final Deque<GiftPlayData> pending = new ArrayDeque<>();
    private GiftPlayData playing;
    private TextView label;
    private SVGAImageView effect;
    private Disposable subscription;

    public static RongConversationGiftPlayFragment newInstance() {
        return new RongConversationGiftPlayFragment();
    }

    /** The gifts not yet played. */
    public List<GiftPlayData> getPendingGifts() {
        // A copy, so callers cannot change the queue.
        return new ArrayList<>(pending);
    }

    public void clearGifts() {
        // Only the waiting gifts are dropped; the gift on screen plays to its end.
        pending.clear();
    }

    /** The gift on screen, or null. */
    public GiftPlayData getPlaying() {
        return playing;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gift_play, container, false);
        label = root.findViewById(R.id.tv_gift_play);
        effect = root.findViewById(R.id.svga_gift_play);
        // Scoped to the activity, so this fragment shares the gift stream with the activity's
        // other users of that view model.
        RongConversationGiftPlayViewModel model = new ViewModelProvider(requireActivity()).get(RongConversationGiftPlayViewModel.class);
        subscription = model.getOnSendGift().subscribe(this::enqueue);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) subscription.dispose();
    }

    private void enqueue(GiftPlayData data) {
        pending.addLast(data);
        // Playback starts only when idle. Otherwise the gift waits until the current one finishes.
        if (playing == null) next();
    }

    private void next() {
        // An empty queue sets playing to null, so the next enqueue starts playback again.
        playing = pending.pollFirst();
        if (playing == null || label == null) {
            if (label != null) label.setVisibility(View.GONE);
            return;
        }
        label.setVisibility(View.VISIBLE);
        // Example: nickname "nick", num 3, name "Rose" shows "nick x3 Rose".
        label.setText(playing.getFromNickname() + " x" + playing.getNum() + " " + playing.getName());
        if (playing.getEffect().isEmpty()) {
            // A gift without an effect shows its text for 2000 ms before the next gift follows.
            label.postDelayed(this::next, 2000);
            return;
        }
        // The next gift starts only when this animation reports it has finished.
        new SVGAParser(requireContext()).parse(playing.getEffect(), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                effect.setImageDrawable(new SVGADrawable(videoItem));
                effect.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onFinished() {
                        next();
                    }

                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onStep(int frame, double percentage) {
                    }
                });
                effect.startAnimation();
            }

            @Override
            public void onError() {
                // A failed parse still advances after the same 2000 ms, so one bad effect does not
                // stall the queue.
                label.postDelayed(RongConversationGiftPlayFragment.this::next, 2000);
            }
        });
    }
}
