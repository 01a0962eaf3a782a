// Stand-in for ArtPlayer's VideoView: a FrameLayout around android.widget.VideoView with the
// platform MediaController. enterFullscreen() makes it fill its window; Back leaves full screen
// through MediaPlayerManager.backPress().
package org.salient.artplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.File;

public class VideoView extends FrameLayout {

    private final android.widget.VideoView player;
    private Object dataSource;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private boolean moving; // being re-parented for full screen

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        player.setMediaController(new MediaController(context));
    }

    /** A Uri, a path/URL String or a File. */
    public void setDataSourceObject(Object source) {
        dataSource = source;
        if (source instanceof Uri) {
            player.setVideoURI((Uri) source);
        } else if (source instanceof File) {
            player.setVideoPath(((File) source).getAbsolutePath());
        } else if (source != null) {
            player.setVideoPath(source.toString());
        }
    }

    public Object getDataSourceObject() {
        return dataSource;
    }

    public void start() {
        MediaPlayerManager.instance().setCurrent(this);
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isFullscreen() {
        return MediaPlayerManager.instance().getFullscreen() == this;
    }

    /** Moves this view to the top of its window's content, filling it. */
    public void enterFullscreen() {
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        if (content == null || isFullscreen() || !(getParent() instanceof ViewGroup)) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        moving = true;
        normalParent.removeView(this);
        moving = false;
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        MediaPlayerManager.instance().setFullscreen(this);
    }

    /** Puts this view back where it was. */
    public void exitFullscreen() {
        if (!isFullscreen()) {
            return;
        }
        MediaPlayerManager.instance().setFullscreen(null);
        moving = true;
        ((ViewGroup) getParent()).removeView(this);
        moving = false;
        if (normalParent != null) {
            normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalParams);
        }
        normalParent = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!moving) {
            player.stopPlayback();
            MediaPlayerManager.instance().release(this);
        }
    }
}
