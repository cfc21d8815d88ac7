// Stand-in for the player kit: what to play.
package com.tencent.liteav.demo.superplayer;

import java.util.List;

public class SuperPlayerModel {
    public int appId;
    public String url;
    public String title;
    public List<SuperPlayerURL> multiURLs;
    public int playDefaultIndex;
    public SuperPlayerVideoId videoId;

    public static class SuperPlayerURL {
        public String url;
        public String qualityName;
    }

    public static class SuperPlayerVideoId {
        public String fileId;
    }
}
