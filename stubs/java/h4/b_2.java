// Stand-in for the task library's executors as this build names them: a runs each command on the main thread.
package h4;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class b_2 {
    public static final Executor a = new Handler(Looper.getMainLooper())::post;
}
