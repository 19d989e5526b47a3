package app.core;

/**
 * Three values kept together, such as the views of an inflated layout (root, container, text).
 * Readers cast each one to what they put in.
 */
public final class Host {
    public final Object first;
    public final Object second;
    public final Object third;

    public Host(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
