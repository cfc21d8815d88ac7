// Stand-in for the scan kit's camera view (a device): a code's text is handed to it from outside through
// onCodeSeen, as the camera would see it, and reported while it is created, resumed and not paused.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private OnResultCallback callback;
    private boolean created;
    private boolean resumed;
    private boolean paused;
    private boolean light;

    RemoteView(Context context) {
        super(context);
    }

    public void onCodeSeen(String text) {
        if (created && resumed && !paused && callback != null) {
            callback.onResult(new HmsScan[]{new HmsScan(text)});
        }
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        created = false;
    }

    public void pauseContinuouslyScan() {
        paused = true;
    }

    public void resumeContinuouslyScan() {
        paused = false;
    }

    public void switchLight() {
        light = !light;
    }

    public boolean getLightStatus() {
        return light;
    }

    public static class Builder {
        private Activity context;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        /**
         * The bounding box, like the format, continuous-scan and bitmap settings, is ignored in
         * this stub, unlike the kit's builder, which applies them to the view it builds.
         */
        public Builder setBoundingBox(Rect boundingBox) {
            return this;
        }

        public Builder setContinuouslyScan(boolean continuously) {
            return this;
        }

        public Builder setFormat(int format) {
            return this;
        }

        public Builder enableReturnBitmap() {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
