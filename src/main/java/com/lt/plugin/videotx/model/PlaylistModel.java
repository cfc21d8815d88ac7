/*
 * Holds a parsed playlist; validate checks every item through VideoModel's own validate and
 * returns the first failure, prefixed with the item's position, or null when all pass.
 */
package com.lt.plugin.videotx.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lt.plugin.IPluginModel;

import java.util.List;

public class PlaylistModel implements IPluginModel {
	public String title;
	public List<VideoModel> items;
	public int playDefaultIndex;
	public boolean cutout;
	public boolean loop;

	String validate(@NonNull final Context context) {
		if (items == null || items.size() == 0) {
			return "no item to play";
		}
		int num = 0;
		for (VideoModel item : items) {
			if (item == null) {
				return "item " + num + " is null";
			}
			String errorMessage = item.validate(context);
			if (!TextUtils.isEmpty(errorMessage)) {
				return "item " + num + ":" + errorMessage;
			}
			++num;
		}

		// An out-of-range start index is reset, not rejected: 5 with 3 items becomes 0.
		if (playDefaultIndex < 0 || playDefaultIndex >= items.size()) {
			playDefaultIndex = 0;
		}

		return null;
	}
}
