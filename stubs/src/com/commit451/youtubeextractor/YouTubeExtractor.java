// Stand-in for the YouTube extractor: YouTube can't be reached here, so a video's one stream is
// served by the feed stand-in on this machine, named after the video id.
package com.commit451.youtubeextractor;

import io.reactivex.Single;

public final class YouTubeExtractor {
    private static final String STREAMS = "http://127.0.0.1:8765/video/";

    public static YouTubeExtractor create() {
        return new YouTubeExtractor();
    }

    /**
     * No request is made, so unlike the library this never fails.
     */
    public Single<YouTubeExtraction> extract(String videoId) {
        return Single.fromCallable(() -> new YouTubeExtraction(STREAMS + videoId + ".mp4"));
    }
}
