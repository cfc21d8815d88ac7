/*
 * Single-video player. It makes the activity fullscreen, plays the model and forces FULLSCREEN
 * mode. Leaving fullscreen or pressing the small return button finishes the activity.
 */
package com.lt.plugin.videotx;

import com.lt.plugin.PlayerUtils;
import com.lt.plugin.videotx.model.VideoParam;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;

public class PlayerSingleActivity extends BasePlayerActivity {

    @Override
    protected void onSingleLoaded(VideoParam params) {
        PlayerUtils.makeFullscreen(this);

        playerView.play(params.model);
        // The switch is requested only when needed, because the same mode would be ignored anyway.
        if (!playerView.isFullscreen()) {
            playerView.switchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN);
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.txvideo_activity_single;
    }

    @Override
    public void onStopFullScreenPlay() {
        finish();
    }

    @Override
    public void onClickSmallReturnBtn() {
        finish();
    }
}
