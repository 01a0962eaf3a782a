/*
 * Picasso-backed ImageLoader for the image picker that loads local files only; only displayImage
 * does any work.
 */
package com.example.newsinformation.plug;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.example.newsinformation.R;
import com.lzy.imagepicker.loader.ImageLoader;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PicassoImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Turns the path into a file Uri and resizes the image to width by height inside the view.
        // It neither reads nor writes Picasso's memory cache, and shows a placeholder while
        // loading and an error icon on failure.
        Picasso.with(activity)
                .load(Uri.fromFile(new File(path)))
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_xuanze_min)
                .resize(width, height)
                .centerInside()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {

    }

    @Override
    public void clearMemoryCache() {

    }

}
