package app.core;

/**
 * TVBusManager.Companion: the lock under which the one TVBusManager of the process is created.
 */
public final class TVBusManagerCompanion {
}
