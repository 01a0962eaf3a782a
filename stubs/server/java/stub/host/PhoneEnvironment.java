// Stand-in for the phone's storage layout: Robolectric's Environment shadow keeps the public folders
// (Download, Pictures, ...) in a temporary folder apart from the external storage directory. This shadow (named in
// src/test/resources/robolectric.properties) puts them inside it, as on a phone, so that paths given relative
// to external storage (a FileProvider's external-path) reach them.
package stub.host;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@Implements(Environment.class)
public class PhoneEnvironment extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        setExternalStoragePublicDirectory(getExternalStorageDirectory().toPath());
        return ShadowEnvironment.getExternalStoragePublicDirectory(type);
    }
}
