package app.core;

/** Something a click stops (DispatchClickListener kind 4). */
public interface Stoppable {
    void stop();
}
