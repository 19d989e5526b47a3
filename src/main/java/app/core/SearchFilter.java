package app.core;

/**
 * The filter that a page of ListResult was loaded with.
 */
public interface SearchFilter {
}
