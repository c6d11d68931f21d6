/*
 * Callback given the adapter position of a row whose download was tapped.
 */
package com.music.searchui.callback;

public interface OnDownloadClick {
    void onDownloadClick(int position);
}
