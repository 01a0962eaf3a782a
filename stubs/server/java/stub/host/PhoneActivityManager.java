// Stand-in for the phone's running tasks: Robolectric's ActivityManager shadow returns no running task unless
// a test sets one. This shadow (named in src/test/resources/robolectric.properties) reports, as a phone does,
// the app's own task with the activity in front (the newest of those resumed and not finishing) as its top activity.
package stub.host;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Collections;
import java.util.List;

@Implements(ActivityManager.class)
public class PhoneActivityManager extends ShadowActivityManager {

    @Override
    @Implementation
    protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
        Activity front = null;
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (!activity.isFinishing()) {
                front = activity;
            }
        }
        if (front == null || maxNum < 1) {
            return super.getRunningTasks(maxNum);
        }
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(front, front.getClass());
        return Collections.singletonList(task);
    }
}
