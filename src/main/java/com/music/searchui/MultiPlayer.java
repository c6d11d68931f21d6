/*
 * Wraps one MediaPlayer that prepares each new source asynchronously. prepared and
 * startWhenPrepared let start() be called either before or after preparation ends, and the
 * prepared listener begins playback in the first case.
 */
package com.music.searchui;

import android.media.MediaPlayer;

/** Plays one stream at a time; start() takes effect once the stream is prepared. */
public class MultiPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;
    private boolean startWhenPrepared;

    public MultiPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
    }

    public void setDataSource(String path) {
        try {
            // Both flags are cleared so that neither a start request nor the prepared state of the
            // previous source carries over to the new one.
            prepared = false;
            startWhenPrepared = false;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure here is only logged and leaves prepared false, so a later start() just
            // records the request.
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            // The flag is set before the check, so whichever of start() and onPrepared runs second
            // begins playback.
            startWhenPrepared = true;
            if (prepared) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
