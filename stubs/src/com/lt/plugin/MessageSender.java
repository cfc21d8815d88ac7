// Stand-in for the app host's plug-in SDK: delivers a plug-in's message to the host's callback.
package com.lt.plugin;

public class MessageSender {
    /**
     * @param code 0 for success
     * @param keep whether the callback stays for further messages
     */
    public static void send(int code, String message, PlayerEventCallback callback, boolean keep) {
        if (callback != null) {
            callback.onMessage(code, message, keep);
        }
    }
}
