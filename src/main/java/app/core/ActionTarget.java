package app.core;

/** What ActionRunner runs: mode 0 refreshes, any other mode updates without animation. */
public interface ActionTarget {
    void refresh();

    void update(boolean animate);
}
