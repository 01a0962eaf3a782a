// Stand-in for SimpleCropView's FreeCropImageView: only its CropMode enum is used by the app.
package com.isseiaoki.simplecropview;

public class FreeCropImageView {

    public enum CropMode {
        FREE
    }
}
