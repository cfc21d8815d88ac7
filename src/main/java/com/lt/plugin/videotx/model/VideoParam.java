/*
 * Parses a JSON string into a single VideoModel and validates it at construction, exposing the
 * model, its first error message and a valid flag.
 */
package com.lt.plugin.videotx.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lt.plugin.PlayerUtils;

public class VideoParam {
	public final VideoModel model;
	public final String errorMessage;
	public final boolean valid;

	private VideoParam(@NonNull final Context context, @NonNull String jsonParam) {
		this.model = PlayerUtils.parse(jsonParam, VideoModel.class);
		// Validation may rewrite the model's urls and source fields.
		this.errorMessage = this.model == null ? "json param required" : this.model.validate(context);
		this.valid = TextUtils.isEmpty(this.errorMessage);
	}

	public static VideoParam create(@NonNull final Context context, @NonNull String jsonParam) {
		return new VideoParam(context, jsonParam);
	}
}
