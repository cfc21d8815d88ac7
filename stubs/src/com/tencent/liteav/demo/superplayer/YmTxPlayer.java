// Stand-in for the player kit's engine (a renderer): plays a source with android.media.MediaPlayer, draws no
// picture, and reports 2013 prepared, 2004 begin, 2005 progress every half second and 2006 end.
package com.tencent.liteav.demo.superplayer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class YmTxPlayer {

    public interface PlayerListener {
        void onPlayEvent(int event, Bundle param);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            Bundle param = new Bundle();
            param.putInt("EVT_PLAY_PROGRESS_MS", player.getCurrentPosition());
            param.putInt("EVT_PLAY_DURATION_MS", player.getDuration());
            report(2005, param);
            handler.postDelayed(this, 500);
        }
    };
    private MediaPlayer player;
    private PlayerListener listener;
    private boolean paused;

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void play(String source) {
        stop();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            report(2013, new Bundle());
            mp.start();
            report(2004, new Bundle());
            handler.post(progress);
        });
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progress);
            report(2006, new Bundle());
        });
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (IOException e) {
            stop();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progress);
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            player.start();
            handler.post(progress);
        }
    }

    public void stop() {
        handler.removeCallbacks(progress);
        paused = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void report(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(event, param);
        }
    }
}
