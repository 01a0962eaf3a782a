// Stand-in for ArtPlayer's MediaPlayerManager: knows the VideoView playing now and the one
// shown full screen, so the Back key can leave full screen first.
package org.salient.artplayer;

public class MediaPlayerManager {

    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();

    private VideoView current;
    private VideoView fullscreen;

    public static MediaPlayerManager instance() {
        return INSTANCE;
    }

    /** Leaves full screen if a player is in it: true if Back was used up, else false. */
    public boolean backPress() {
        if (fullscreen != null) {
            fullscreen.exitFullscreen();
            return true;
        }
        return false;
    }

    /** The player that started last, or null. */
    public VideoView getCurrentVideoView() {
        return current;
    }

    void setCurrent(VideoView view) {
        if (current != null && current != view) {
            current.pause();
        }
        current = view;
    }

    void setFullscreen(VideoView view) {
        fullscreen = view;
    }

    VideoView getFullscreen() {
        return fullscreen;
    }

    void release(VideoView view) {
        if (current == view) {
            current = null;
        }
        if (fullscreen == view) {
            fullscreen = null;
        }
    }
}
