package app.core;

/**
 * Where a result that a ResultListener receives comes from.
 */
public interface ResultSource {
}
