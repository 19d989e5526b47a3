package app.core;

/**
 * The request an ImageListener's bitmap was loaded for; ImageListener reads nothing from it.
 */
public final class ImageRequest {
}
