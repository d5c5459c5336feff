// Stand-in for the task library's Task as this build names it: a task that has already succeeded with its result.
package h4;

import androidx.lifecycle.g_2;

import java.util.concurrent.Executor;

public final class j_2 {
    private final Object result;

    public j_2(Object result) {
        this.result = result;
    }

    /** Hands the result to listener.onSuccess on executor. */
    public j_2 a(Executor executor, g_2 listener) {
        executor.execute(() -> listener.onSuccess(result));
        return this;
    }
}
