// Stand-in for ImagePicker's InnerToaster: shows the picker's messages, through the app's
// IToaster when one is set, else as a Toast.
package com.lzy.imagepicker.util;

import android.content.Context;
import android.widget.Toast;

public class InnerToaster {

    /** Receives the picker's messages instead of a Toast. */
    public interface IToaster {
        void show(int messageResId);

        void show(String message);
    }

    private final Context context;
    private final IToaster toaster;

    public InnerToaster(Context context, IToaster toaster) {
        this.context = context.getApplicationContext();
        this.toaster = toaster;
    }

    public void show(String message) {
        if (toaster != null) {
            toaster.show(message);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
