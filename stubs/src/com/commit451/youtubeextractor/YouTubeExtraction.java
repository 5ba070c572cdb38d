// Stand-in for the YouTube extractor's result: the streams found for one video.
package com.commit451.youtubeextractor;

import java.util.Collections;
import java.util.List;

public final class YouTubeExtraction {
    private final List<VideoStream> videoStreams;

    YouTubeExtraction(String streamUrl) {
        // There is always exactly one stream here, where the library may list several.
        videoStreams = Collections.singletonList(new VideoStream(streamUrl));
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public static final class VideoStream {
        private final String url;

        VideoStream(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
