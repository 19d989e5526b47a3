package app.core;

/**
 * Base of components: created with an optional owner, an optional tag and a kind (DefaultBase passes null, null and 0).
 */
public abstract class BaseComponent {
    public final Object owner;
    public final Object tag;
    public final int kind;

    public BaseComponent(Object owner, Object tag, int kind) {
        this.owner = owner;
        this.tag = tag;
        this.kind = kind;
    }
}
