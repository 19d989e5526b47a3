package app.core;

import java.util.List;

/**
 * A playlist: its id (base address), its tags and whether its segments decode independently;
 * rebuild makes a copy that keeps only the streams a filter list names.
 */
public abstract class SnapshotBase {
    public final String id;
    public final List entries;
    public final boolean isLocal;

    public SnapshotBase(String id, List entries, boolean isLocal) {
        this.id = id;
        this.entries = entries;
        this.isLocal = isLocal;
    }

    public abstract Object rebuild(List filters);
}
