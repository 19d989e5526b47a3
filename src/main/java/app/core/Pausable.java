package app.core;

public interface Pausable {
    void onStateChanged();
}
