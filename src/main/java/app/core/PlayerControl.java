package app.core;

/** The two actions ActionRunnable3 runs on a player. */
public interface PlayerControl {
    void performPrimaryAction();

    void performDefaultAction();
}
