// Stand-in for the player kit's view: a window player and a fullscreen player, one of them its child, over the
// YmTxPlayer engine. A videoId stands in for the cloud lookup: the engine gets a source named from appId and fileId.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.superplayer.ui.player.AbsPlayer;

public class SuperPlayerView extends FrameLayout {

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    protected final YmTxPlayer txPlayer = new YmTxPlayer();
    private final AbsPlayer windowPlayer;
    private final AbsPlayer fullscreenPlayer;
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private OnSuperPlayerViewCallback callback;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowPlayer = new AbsPlayer(context);
        fullscreenPlayer = new AbsPlayer(context);
        windowPlayer.findViewById(R.id.superplayer_rl_top).setOnClickListener(v -> {
            if (callback != null) {
                callback.onClickSmallReturnBtn();
            }
        });
        windowPlayer.findViewById(R.id.superplayer_iv_fullscreen).setOnClickListener(
                v -> switchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN));
        fullscreenPlayer.findViewById(R.id.superplayer_iv_fullscreen).setVisibility(GONE);
        fullscreenPlayer.findViewById(R.id.superplayer_iv_back).setOnClickListener(
                v -> switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW));
        addView(windowPlayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void playWithModel(SuperPlayerModel model) {
        for (AbsPlayer player : new AbsPlayer[]{windowPlayer, fullscreenPlayer}) {
            ((TextView) player.findViewById(R.id.superplayer_tv_title)).setText(model.title);
        }
        txPlayer.play(!TextUtils.isEmpty(model.url) ? model.url : model.multiURLs != null
                ? model.multiURLs.get(model.playDefaultIndex).url
                : "vod://" + model.appId + "/" + model.videoId.fileId);
    }

    public void resetPlayer() {
        txPlayer.stop();
    }

    public void onPause() {
        txPlayer.pause();
    }

    public void onResume() {
        txPlayer.resume();
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    /** Lets a subclass make the switch itself: true when it did, and the view then leaves it. */
    public boolean handleSwitchPlayMode(SuperPlayerDef.PlayerMode mode, AbsPlayer fullscreenPlayer, AbsPlayer windowPlayer) {
        return false;
    }

    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        if (handleSwitchPlayMode(mode, fullscreenPlayer, windowPlayer) || mode == playerMode) {
            return;
        }
        playerMode = mode;
        removeAllViews();
        boolean fullscreen = mode == SuperPlayerDef.PlayerMode.FULLSCREEN;
        addView(fullscreen ? fullscreenPlayer : windowPlayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (callback != null) {
            if (fullscreen) {
                callback.onStartFullScreenPlay();
            } else {
                callback.onStopFullScreenPlay();
            }
        }
    }
}
