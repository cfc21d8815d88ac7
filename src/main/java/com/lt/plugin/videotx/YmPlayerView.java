/*
 * Extends the kit's player view so that a VideoModel drives playback. The constructor makes this
 * view the engine's play-event listener, and play keeps the model for later replays. The
 * fullscreen helpers change the activity's window and orientation and report each switch.
 * enterFullscreen goes fullscreen by hand, and the matching exit runs inside switchPlayMode after
 * the kit leaves fullscreen. onPlayEvent sits between the engine and any outside listener set with
 * setVodPlayEventListener.
 */
package com.lt.plugin.videotx;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.lt.plugin.PlayerUtils;
import com.lt.plugin.videotx.model.VideoModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.YmTxPlayer;

/**
 * The kit's player view playing a VideoModel: it honours the model's loop and keepOrientation,
 * tells its listener when fullscreen is entered and left, and forwards the engine's play events.
 */
public class YmPlayerView extends SuperPlayerView implements YmTxPlayer.PlayerListener {

    public interface FullscreenSwitchListener {
        void onFullscreenSwitch(boolean fullscreen);
    }

    /**
     * Set by play and null until then; enterFullscreen and switchPlayMode treat null like
     * keepOrientation being false.
     */
    private VideoModel model;
    private FullscreenSwitchListener switchFullscreenListener;
    private YmTxPlayer.PlayerListener vodPlayEventListener;

    public YmPlayerView(Context context) {
        this(context, null);
    }

    public YmPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering here rather than in play catches events from the first playback on; an
        // outside listener set later gets them through onPlayEvent.
        txPlayer.setListener(this);
    }

    public void play(VideoModel model) {
        this.model = model;
        playWithModel(model);
        hideTitleBar();
    }

    public VideoModel getModel() {
        return model;
    }

    public boolean isFullscreen() {
        return getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN;
    }

    public void enterFullscreen() {
        // getContext must be an Activity; a view built on another kind of context fails this cast.
        Activity activity = (Activity) getContext();
        PlayerUtils.makeFullscreen(activity);
        if (model == null || !model.keepOrientation) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (switchFullscreenListener != null) {
            switchFullscreenListener.onFullscreenSwitch(true);
        }
    }

    @Override
    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        // Read before super changes the mode, so only a fullscreen-to-window change runs the
        // restore below; window-to-window or entering fullscreen skips it.
        boolean wasFullscreen = isFullscreen();
        super.switchPlayMode(mode);
        // The kit's own switch back to the window undoes enterFullscreen.
        if (wasFullscreen && !isFullscreen()) {
            Activity activity = (Activity) getContext();
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (model == null || !model.keepOrientation) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            if (switchFullscreenListener != null) {
                switchFullscreenListener.onFullscreenSwitch(false);
            }
        }
    }

    /**
     * Runs after each play; views that embed the player hide the parts of the title bar they don't use.
     */
    void hideTitleBar() {
    }

    public void setSwitchFullscreenListener(FullscreenSwitchListener listener) {
        this.switchFullscreenListener = listener;
    }

    public void setVodPlayEventListener(YmTxPlayer.PlayerListener listener) {
        this.vodPlayEventListener = listener;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // 2006 is the end: a looping model starts again instead of ending.
        if (event == 2006 && model.loop) {
            playWithModel(model);
            return;
        }
        if (vodPlayEventListener != null) {
            vodPlayEventListener.onPlayEvent(event, param);
        }
    }
}
