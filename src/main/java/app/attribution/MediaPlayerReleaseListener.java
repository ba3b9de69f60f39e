/*
 * Releases the captured MediaPlayer once playback completes.
 */
package app.attribution;

import android.media.MediaPlayer;

public final class MediaPlayerReleaseListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlayer mediaPlayer;

    public MediaPlayerReleaseListener(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Releases the player stored at construction, not the one passed to the callback.
        this.mediaPlayer.release();
    }
}
