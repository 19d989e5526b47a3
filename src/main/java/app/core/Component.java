package app.core;

/**
 * A component; AbstractComponent joins it with its property base.
 */
public interface Component {
}
