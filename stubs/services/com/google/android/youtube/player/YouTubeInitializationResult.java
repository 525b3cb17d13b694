// Stand-in for the YouTube player's YouTubeInitializationResult.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only SUCCESS here; YouTube's enum also names failures.
     */
    SUCCESS
}
