package com.gj.rong.message;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.gj.basemodule.common.RxBus;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.basemodule.model.OnIMVoiceMsgPlayEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Plays voice messages one after another. */
public class VoicePlayManager {

    public static VoicePlayer getInstance() {
        return VoicePlayer.getInstance();
    }

    /** The one player: a playlist of voice companions, each posted as playing while it plays. */
    public static class VoicePlayer {
        private static final VoicePlayer INSTANCE = new VoicePlayer();
        private final List<IMVoiceMsgCompanion> playList = new ArrayList<>();
        private MediaPlayer player;
        private IMVoiceMsgCompanion current;
        private boolean unreadList;

        public static VoicePlayer getInstance() {
            return INSTANCE;
        }

        public synchronized void play(IMVoiceMsgCompanion[] companions) {
            List<IMVoiceMsgCompanion> list = new ArrayList<>();
            Collections.addAll(list, companions);
            play(list);
        }

        /** Plays the list from its first entry; a list of more than one is a run of unread voices. */
        public synchronized void play(List<IMVoiceMsgCompanion> companions) {
            stop();
            playList.addAll(companions);
            // A single entry, even an unread one, is not reported as an unread run.
            unreadList = companions.size() > 1;
            next();
        }

        /**
         * Only extends a list already playing. Entries added while idle are not started, and the
         * next play() clears them.
         */
        public synchronized void appendToPlayList(List<IMVoiceMsgCompanion> companions) {
            playList.addAll(companions);
        }

        public synchronized boolean isPlayingUnread() {
            return current != null && unreadList;
        }

        public synchronized void stop() {
            playList.clear();
            release();
        }

        private void release() {
            if (player != null) {
                player.release();
                player = null;
            }
            if (current != null) {
                current.setPlaying(false);
                // The stop is posted before current is cleared, so listeners learn which voice
                // ended.
                RxBus.getInstance().send(new OnIMVoiceMsgPlayEvent(current));
                current = null;
            }
        }

        private synchronized void next() {
            release();
            if (playList.isEmpty()) return;
            current = playList.remove(0);
            // A local file is preferred over the url.
            String path = !TextUtils.isEmpty(current.getLocalPath()) ? current.getLocalPath() : current.url;
            current.setPlaying(true);
            RxBus.getInstance().send(new OnIMVoiceMsgPlayEvent(current));
            try {
                player = new MediaPlayer();
                player.setDataSource(path);
                // Completion advances the list. next() is synchronized, so it waits for any play()
                // or stop() in progress.
                player.setOnCompletionListener(mp -> next());
                player.prepare();
                player.start();
            } catch (Exception e) {
                // A voice that fails to load is skipped: next() posts it as stopped and moves on,
                // recursing once per failing entry.
                next();
            }
        }
    }
}
