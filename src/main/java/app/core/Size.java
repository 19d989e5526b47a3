/*
 * A mutable pair of float width and height, held in a shared static pool of 256 that is created at
 * class load with a new Size as prototype. equals and hashCode use both fields, and toString
 * prints them as width, x, height.
 */
package app.core;

public final class Size extends PooledObject {
    public static final InstancePool pool;
    public float width = 0.0f;
    public float height = 0.0f;

    static {
        InstancePool instancePool = InstancePool.create(256, new Size());
        pool = instancePool;
        instancePool.refillRatio = 0.5f;
    }

    @Override
    public final PooledObject copy() {
        // Returns a fresh 0x0 Size; this object's width and height are not carried over.
        return new Size();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z;
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Size) {
            Size size = (Size) obj;
            if (this.width == size.width && this.height == size.height) {
                z = true;
                return z;
            }
        }
        z = false;
        return z;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.height) ^ Float.floatToIntBits(this.width);
    }

    @Override
    public final String toString() {
        // For width 1920 and height 1080 this prints 1920.0x1080.0.
        return this.width + "x" + this.height;
    }
}
