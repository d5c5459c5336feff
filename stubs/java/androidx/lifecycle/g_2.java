// Stand-in for the update task's success listener as this build names it.
package androidx.lifecycle;

public interface g_2 {
    void onSuccess(Object result);
}
