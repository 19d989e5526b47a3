package app.core;

/** Something a click hands control to for good (DispatchClickListener kind 6): block does not return. */
public interface Blocker {
    void block();
}
