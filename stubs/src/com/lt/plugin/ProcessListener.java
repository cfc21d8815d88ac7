// Stand-in for the app host's plug-in SDK: a plain notification.
package com.lt.plugin;

public interface ProcessListener {
    void process();
}
