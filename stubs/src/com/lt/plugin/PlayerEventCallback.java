// Stand-in for the app host's plug-in SDK: where the host receives a plug-in's messages.
package com.lt.plugin;

public interface PlayerEventCallback {
    void onMessage(int code, String message, boolean keep);
}
