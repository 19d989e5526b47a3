/*
 * Declares one method, attachTo, which takes another Attachable as its host.
 */
package app.core;

public interface Attachable {
    void attachTo(Attachable host);
}
