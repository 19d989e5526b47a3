/*
 * Abstract EventCallback base that declares no members of its own.
 */
package app.core;

public abstract class AbstractRenderer implements EventCallback {
}
