// Stand-in for the phone's framework: Robolectric's own ShadowTabHost adds each tab indicator to the TabHost
// itself (a FrameLayout, so all indicators overlap in the middle of the screen, without click listeners)
// instead of to its TabWidget, and keeps the current tab in the shadow. This shadow (named in
// src/test/resources/robolectric.properties) replaces it so that Android's own TabHost/TabSpec code runs.
package stub.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
