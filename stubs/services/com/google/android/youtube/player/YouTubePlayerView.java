// Stand-in for the YouTube player view: a plain view whose player logs the video it cues (tag
// YouTubePlayer); nothing is played.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores key and never fails, unlike YouTube's.
     */
    public void initialize(String key, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void cueVideo(String videoId) {
                Log.i("YouTubePlayer", "cueVideo " + videoId);
            }
        }, false);
    }
}
