/*
 * Parses a JSON string into a PlaylistModel and validates it once at construction, exposing the
 * model, its first error message and a valid flag.
 */
package com.lt.plugin.videotx.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lt.plugin.PlayerUtils;

public class PlaylistParam {
	public final PlaylistModel playlist;
	public final String errorMessage;
	public final boolean valid;

	private PlaylistParam(@NonNull final Context context, @NonNull String jsonParam) {
		this.playlist = PlayerUtils.parse(jsonParam, PlaylistModel.class);
		// A null parse result is reported as an error.
		this.errorMessage = this.playlist == null ? "json param required" : this.playlist.validate(context);
		this.valid = TextUtils.isEmpty(this.errorMessage);
	}

	public static PlaylistParam create(@NonNull final Context context, @NonNull String jsonParam) {
		return new PlaylistParam(context, jsonParam);
	}
}
