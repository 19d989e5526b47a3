package app.core;

/**
 * A pool of reusable objects made from a template; refillRatio is the share of the capacity made
 * anew when the pool runs empty.
 */
public final class InstancePool {
    public final PooledObject[] objects;
    public final PooledObject template;
    public int count;
    public float refillRatio = 1.0f;

    private InstancePool(int capacity, PooledObject template) {
        this.objects = new PooledObject[capacity];
        this.template = template;
        for (int i = 0; i < capacity; i++) {
            this.objects[i] = template.copy();
        }
        this.count = capacity;
    }

    public static InstancePool create(int capacity, PooledObject template) {
        return new InstancePool(capacity, template);
    }
}
