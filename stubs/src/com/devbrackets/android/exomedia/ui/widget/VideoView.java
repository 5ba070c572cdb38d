// Stand-in for ExoMedia's VideoView: it hands playback on to Android's own VideoView.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnErrorListener {
        boolean onError(Exception e);
    }

    private final android.widget.VideoView player;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoURI(Uri uri) {
        player.setVideoURI(uri);
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public void start() {
        player.start();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        player.setOnPreparedListener(mediaPlayer -> listener.onPrepared());
    }

    public void setOnErrorListener(OnErrorListener listener) {
        // Errors arrive as a plain Exception holding only the what and extra codes, not
        // ExoPlayer's own exception.
        player.setOnErrorListener((mediaPlayer, what, extra) ->
                listener.onError(new Exception("playback error " + what + ", " + extra)));
    }
}
