// Stand-in for Play Core's AppUpdateManagerFactory. No app store can be asked here, so like an app store's stand-in
// its manager answers that no update is available; only a test's own call may set availability to UPDATE_AVAILABLE.
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateManagerFactory {
    public static int availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;

    public static AppUpdateManager create(Context context) {
        // Answers at once from availability, not from the Play Store.
        return () -> Tasks.forResult(new AppUpdateInfo(availability));
    }
}
