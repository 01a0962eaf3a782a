// Stand-in for Phoenix's MimeType: which kind of media the picker lists.
package com.guoxiaoxing.phoenix.core.model;

public final class MimeType {

    private static final int IMAGE = 1;
    private static final int VIDEO = 2;

    private MimeType() {
    }

    public static int ofImage() {
        return IMAGE;
    }

    public static int ofVideo() {
        return VIDEO;
    }
}
