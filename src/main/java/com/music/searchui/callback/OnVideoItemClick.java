/*
 * Callback given the adapter position of a row tapped for playback.
 */
package com.music.searchui.callback;

public interface OnVideoItemClick {
    void onVideoItemClick(int position);
}
