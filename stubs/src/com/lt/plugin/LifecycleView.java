// Stand-in for the app host's plug-in SDK: a plug-in view that the host adds and forwards its lifecycle to.
package com.lt.plugin;

import android.content.res.Configuration;
import android.view.View;

public interface LifecycleView {
    void onConfigurationChanged(Configuration newConfig);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    View getView();
}
