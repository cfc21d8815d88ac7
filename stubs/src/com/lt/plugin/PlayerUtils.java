// Stand-in for the app host's plug-in SDK: JSON, files, toasts, receivers and fullscreen helpers.
package com.lt.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;

public class PlayerUtils {
    private static final Gson GSON = new Gson();

    /** Null for null, empty or malformed JSON. */
    public static <T> T parse(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** Maps "fs:name" to the file under the app's files folder; null when no such file exists. */
    public static File toFile(Context context, String path) {
        File file = new File(context.getFilesDir(), path.substring(3));
        return file.isFile() ? file : null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        context.registerReceiver(receiver, new IntentFilter(action));
    }

    public static void makeFullscreen(Activity activity) {
        makeFullscreen(activity.getWindow());
    }

    public static void makeFullscreen(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
