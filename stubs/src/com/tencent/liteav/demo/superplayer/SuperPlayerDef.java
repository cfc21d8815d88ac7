// Stand-in for the player kit: its constants.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {
    public enum PlayerMode {
        WINDOW,
        FULLSCREEN
    }
}
