/*
 * Checks VideoParam and PlaylistParam parsing: each case gives JSON text and expects either a
 * model with normalised fields or the exact errorMessage with valid false.
 */
package com.lt.plugin.videotx.model;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelValidationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void videoNeedsOneUsableSource() throws IOException {
        // A usable url turns the empty multiURLs and videoId into null instead of failing.
        VideoModel model = VideoParam.create(context, "{\"url\":\"u\",\"multiURLs\":[],\"videoId\":{}}").model;
        assertNull(model.multiURLs);
        assertNull(model.videoId);
        File file = new File(context.getFilesDir(), "a.mp4");
        assertTrue(file.createNewFile());
        // fs: paths resolve against the app's files directory and must name an existing file.
        assertEquals(file.getAbsolutePath(), VideoParam.create(context, "{\"url\":\"fs:a.mp4\"}").model.url);
        // playDefaultIndex 3 with only one quality falls back to 0.
        model = VideoParam.create(context, "{\"multiURLs\":[{\"url\":\"a\",\"qualityName\":\"SD\"}],\"playDefaultIndex\":3,\"videoId\":{}}").model;
        assertEquals(0, model.playDefaultIndex);
        assertNull(model.videoId);

        // Messages name the index of the bad entry, appId -1 counts as missing, and text that is
        // not JSON gives json param required.
        String[][] cases = {
                {"{\"url\":\"fs:none.mp4\"}", "invalid fs file path"},
                {"{\"multiURLs\":[]}", "multiURLs at least 1 item"},
                {"{\"multiURLs\":[null]}", "multiURLs[0] is null"},
                {"{\"multiURLs\":[{\"url\":\"a\",\"qualityName\":\"SD\"},{}]}", "multiURLs[1].url is empty"},
                {"{\"multiURLs\":[{\"url\":\"fs:none\"}]}", "multiURLs[0].url fs is invalid"},
                {"{\"multiURLs\":[{\"url\":\"a\"}]}", "multiURLs[0].qualityName is empty"},
                {"{\"title\":\"t\"}", "invalid params"},
                {"{\"videoId\":{\"fileId\":\"f\"},\"appId\":-1}", "appId required"},
                {"{\"videoId\":{},\"appId\":1}", "videoId.fileId is empty"},
                {"not json", "json param required"},
        };
        for (String[] c : cases) {
            VideoParam param = VideoParam.create(context, c[0]);
            assertEquals(c[1], param.errorMessage);
            assertFalse(param.valid);
        }
        assertTrue(VideoParam.create(context, "{\"videoId\":{\"fileId\":\"f\"},\"appId\":1}").valid);
    }

    @Test
    public void playlistNeedsValidItems() {
        // playDefaultIndex 1 with only one item falls back to 0.
        PlaylistParam param = PlaylistParam.create(context, "{\"items\":[{\"url\":\"a\"}],\"playDefaultIndex\":1}");
        assertTrue(param.valid);
        assertEquals(0, param.playlist.playDefaultIndex);

        // An item's own error is prefixed with item and its index, and a JSON array instead of an
        // object is rejected.
        String[][] cases = {
                {"{\"items\":[]}", "no item to play"},
                {"{\"items\":[null]}", "item 0 is null"},
                {"{\"items\":[{\"url\":\"a\"},{}]}", "item 1:invalid params"},
                {"[]", "json param required"},
        };
        for (String[] c : cases) {
            assertEquals(c[1], PlaylistParam.create(context, c[0]).errorMessage);
        }
    }
}
