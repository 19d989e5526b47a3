/*
 * Abstract base for EventSource implementations, adding no members or behavior.
 */
package app.core;

public abstract class AbstractEventSource implements EventSource {

}
