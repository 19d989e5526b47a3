package app.core;

/**
 * The data of a result that a ResultListener receives.
 */
public interface ResultData {
}
