/*
 * A Runnable that also reports activity and state, accepts a callback, and supports stop and
 * cancel.
 */
package app.tasks;

import app.callback.TaskCallback;
import app.state.TaskState;

public interface ScheduledTask extends Runnable {

    boolean isActive();

    void setCallback(TaskCallback callback);

    TaskState getState();

    void stop();

    void cancel();
}
