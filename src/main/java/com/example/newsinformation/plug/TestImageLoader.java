/*
 * IZoomMediaLoader for the preview library, backed by Glide. Still images are decoded to bitmaps,
 * fit-centered and set on the view by a custom target. GIFs load straight into the view while a
 * listener reports success or failure. Each method throws NullPointerException for a null
 * argument, and the lifecycle methods pause or clear Glide for the caller.
 */
package com.example.newsinformation.plug;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class TestImageLoader implements IZoomMediaLoader {
    @Override
    public void displayImage(@NonNull Fragment context, @NonNull String path, @NonNull final ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {

        // @NonNull is not enforced at runtime, so each argument is checked here; imageView is not
        // checked.
        if (context == null) {
            throw new NullPointerException("context is marked non-null but is null");
        } else if (path == null) {
            throw new NullPointerException("path is marked non-null but is null");
        } else if (simpleTarget == null) {
            throw new NullPointerException("simpleTarget is marked non-null but is null");
        } else {

            // Glide.with(fragment) ties the request to that fragment's lifecycle.
            Glide.with(context)
                    .asBitmap()
                    .load(path)
                    .apply(new RequestOptions()
                    .fitCenter())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource == null) {
                                throw new NullPointerException("resource is marked non-null but is null");
                            } else {
                                // The preview is told the image is ready before the bitmap is set
                                // on the view.
                                simpleTarget.onResourceReady();
                                imageView.setImageBitmap(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            simpleTarget.onLoadFailed(errorDrawable);
                        }
                    });

        }

    }

    @Override
    public void displayGifImage(@NonNull Fragment context, @NonNull String path, @NonNull ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {

        if (context == null) {
            throw new NullPointerException("context is marked non-null but is null");
        } else if (path == null) {
            throw new NullPointerException("path is marked non-null but is null");
        } else if (simpleTarget == null) {
            throw new NullPointerException("simpleTarget is marked non-null but is null");
        } else {

            // RESOURCE disk caching keeps only the decoded GIF, and dontAnimate turns off the
            // transition when it appears.
            Glide.with(context).asGif().load(path)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate())
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // The listener gets no error drawable, so null is passed on.
                            simpleTarget.onLoadFailed(null);
                            // Returning false lets Glide go on with its own failure handling on
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            simpleTarget.onResourceReady();
                            // Returning false lets Glide put the GifDrawable into imageView.
                            return false;
                        }
                    }).into(imageView);

        }

    }

    @Override
    public void onStop(@NonNull Fragment context) {

        if (context == null) {
            throw new NullPointerException("context is marked non-null but is null");
        } else {
            // Pauses the requests that belong to this fragment's Glide request manager.
            Glide.with(context).onStop();
        }

    }

    @Override
    public void clearMemory(@NonNull Context c) {

        if (c == null) {
            throw new NullPointerException("c is marked non-null but is null");
        } else {
            // Glide only allows clearMemory on the main thread.
            Glide.get(c).clearMemory();
        }

    }

}
