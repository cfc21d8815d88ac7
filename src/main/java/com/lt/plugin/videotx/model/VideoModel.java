/*
 * Describes one video and checks it before playback. validate picks one source by priority: a
 * non-empty url wins, otherwise a non-null multiURLs list, otherwise videoId with appId. The
 * lower-priority sources are cleared, and "fs:" paths are turned into absolute local file paths
 * through resolvePath.
 */
package com.lt.plugin.videotx.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lt.plugin.IPluginModel;
import com.lt.plugin.PlayerUtils;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;

import java.io.File;

public class VideoModel extends SuperPlayerModel implements IPluginModel {
	public String desc; // 视频简短描叙
	public String poster; // 视频封面
	public boolean cutout;
	public boolean keepOrientation;
	public boolean loop;

	String validate(@NonNull final Context context) {
		if (!TextUtils.isEmpty(url)) {
			videoId = null;
			multiURLs = null;
			// A failed resolution yields null, which the next check reports.
			url = resolvePath(context, url);
			if (TextUtils.isEmpty(url)) {
				return "invalid fs file path";
			}
		}
		else {
			if (multiURLs != null) {
				if (multiURLs.size() == 0) {
					return "multiURLs at least 1 item";
				}
				int num = 0;
				for (SuperPlayerURL item : multiURLs) {
					if (item == null) {
						return "multiURLs[" + num + "] is null";
					}
					if (TextUtils.isEmpty(item.url)) {
						return "multiURLs[" + num + "].url is empty";
					}
					// Each url is rewritten in place, so the model carries resolved paths after
					// validation.
					item.url = resolvePath(context, item.url);
					if (TextUtils.isEmpty(item.url)) {
						return "multiURLs[" + num + "].url fs is invalid";
					}
					if (TextUtils.isEmpty(item.qualityName)) {
						return "multiURLs[" + num + "].qualityName is empty";
					}
					++num;
				}
				// An out-of-range default quality index falls back to the first entry, e.g. 3 with
				// 2 entries becomes 0.
				if (this.playDefaultIndex< 0 || this.playDefaultIndex >= multiURLs.size()) {
					this.playDefaultIndex = 0;
				}
				videoId = null;
			}
			else {
				if (videoId == null) {
					return "invalid params";
				}
				// An appId of 0 passes; only negative values are rejected.
				if (appId < 0) {
					return "appId required";
				}
				if (TextUtils.isEmpty(videoId.fileId)) {
					return "videoId.fileId is empty";
				}
			}
		}
		return null;
	}

	// "fs:" paths are mapped to local files; other urls are passed through unchanged
	private String resolvePath(@NonNull final Context context, @NonNull final String path) {
		if (path.startsWith("fs:")) {
			final File file = PlayerUtils.toFile(context, path);
			return file == null ? null : file.getAbsolutePath();
		}
		return path;
	}
}
