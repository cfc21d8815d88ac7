// Stand-in for the app host's plug-in SDK: the host's activity that plug-in views live in.
package com.lt.plugin;

import android.support.v7.app.AppCompatActivity;

public class AppActivity extends AppCompatActivity {
}
