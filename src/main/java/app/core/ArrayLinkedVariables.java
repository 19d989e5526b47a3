/*
 * Keeps a sparse row of float coefficients keyed by LinearVariable id. The row is stored in the
 * parallel arrays variables, values and nextIndices, with live entries chained into a singly
 * linked list that starts at head. add and setValue search the chain, then either update an
 * existing entry or claim a free slot and splice it in; remove and clear unlink entries. Each
 * insert or removal also adjusts the variable's usageCount and calls attach or detach with the
 * shared cache. Lookups by variable or by position walk the chain from head for at most size
 * nodes, and system.indexedVariables turns stored ids back into variables.
 */
package app.core;

import java.util.Arrays;

public final class ArrayLinkedVariables {
    public final PooledItem cache;
    /**
     * Length the three arrays grow to; it is doubled each time no free slot can be found.
     */
    public int capacity;
    /**
     * Set once tail reaches the last array index. While it is set, tail names a slot freed by a
     * removal rather than the next never-used slot.
     */
    public boolean full;
    /**
     * Link from each slot to the next slot in the chain; -1 ends the chain.
     */
    public int[] nextIndices;
    /**
     * First slot of the chain, or -1 when the row is empty.
     */
    public int head = -1;
    public int size = 0;
    /**
     * Highest slot handed out so far while not full; see full for its meaning after that.
     */
    public int tail = -1;
    /**
     * Variable id per slot; remove writes -1 here to mark a slot free for reuse.
     */
    public int[] variables = new int[8];
    public float[] values = new float[8];
    public final AdUtils system;

    /**
     * Starts with capacity 8, matching the initial array lengths, and an empty chain.
     */
    public ArrayLinkedVariables(PooledItem cache, AdUtils system) {
        this.capacity = 8;
        this.nextIndices = new int[8];
        this.full = false;
        this.cache = cache;
        this.system = system;
    }

    public final void add(LinearVariable variable, float value, boolean removeFromVariable) {
        // Contributions within ±0.001 count as zero and are dropped, so a tiny value never creates
        // an entry.
        if (value > -0.001f && value < 0.001f) {
            return;
        }
        int current = this.head;
        PooledItem pool = this.cache;
        // Empty chain: the entry goes into slot 0, and the tail advance below records slot 0 as
        // used.
        if (current == -1) {
            this.head = 0;
            this.values[0] = value;
            this.variables[0] = variable.id;
            this.nextIndices[0] = -1;
            variable.usageCount++;
            variable.attach(pool);
            this.size++;
            if (!this.full) {
                int nextTail = ++this.tail;
                if (nextTail >= this.variables.length) {
                    this.full = true;
                    this.tail = this.variables.length - 1;
                }
            }
            return;
        }
        int i = 0;
        int previous = -1;
        // Walks at most size nodes. previous ends as the last visited slot whose id is below the
        // new id, which is where a new entry is spliced in, so ascending id order is kept.
        while (current != -1 && i < this.size) {
            int currentId = this.variables[current];
            int id = variable.id;
            // An existing entry accumulates the value. For example, 0.5 plus -0.4995 gives 0.0005,
            // which snaps to 0 and unlinks the entry.
            if (currentId == id) {
                float[] currentValues = this.values;
                float sum = currentValues[current] + value;
                if (sum > -0.001f && sum < 0.001f) {
                    sum = 0.0f;
                }
                currentValues[current] = sum;
                if (sum != 0.0f) {
                    return;
                }
                // With ids in ascending order every earlier node has a smaller id, so previous is
                // the direct predecessor of current here.
                if (current == this.head) {
                    this.head = this.nextIndices[current];
                } else {
                    int[] links = this.nextIndices;
                    links[previous] = links[current];
                }
                if (removeFromVariable) {
                    variable.detach(this.cache);
                }
                // When the arrays are full, the freed slot becomes tail so that the next insert
                // looks at it first.
                if (this.full) {
                    this.tail = current;
                }
                variable.usageCount--;
                this.size--;
                return;
            }
            if (currentId < id) {
                previous = current;
            }
            current = this.nextIndices[current];
            i++;
        }
        // Picks a slot. While not full it is the next unused slot. When full it is the tail slot
        // if a removal marked it -1, otherwise an out-of-range index that triggers the scan or
        // growth below.
        int slot = this.full ? this.variables[this.tail] == -1 ? this.tail : this.variables.length : this.tail + 1;
        int[] ids = this.variables;
        // The index is past the end, but fewer than length entries are live, so a linear scan
        // looks for any slot marked -1.
        if (slot >= ids.length && this.size < ids.length) {
            int index = 0;
            while (true) {
                int[] scanned = this.variables;
                if (index >= scanned.length) {
                    break;
                }
                if (scanned[index] == -1) {
                    slot = index;
                    break;
                }
                index++;
            }
        }
        int[] currentIds = this.variables;
        // No free slot was found. Capacity doubles, for example from 8 to 16, and the first new
        // slot, index 8, is used; tail is set to 7 so the increment below moves it to 8.
        if (slot >= currentIds.length) {
            slot = currentIds.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = slot - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variables = Arrays.copyOf(this.variables, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.variables[slot] = variable.id;
        this.values[slot] = value;
        // Splices the entry in after previous, or at head when no visited entry had a smaller id.
        if (previous != -1) {
            int[] links = this.nextIndices;
            links[slot] = links[previous];
            links[previous] = slot;
        } else {
            this.nextIndices[slot] = this.head;
            this.head = slot;
        }
        variable.usageCount++;
        variable.attach(pool);
        this.size++;
        if (!this.full) {
            this.tail++;
        }
        // A tail that walks past the last index switches the row to full mode and pins tail to
        // that index.
        if (this.tail >= this.variables.length) {
            this.full = true;
            this.tail = this.variables.length - 1;
        }
    }

    /**
     * Detaches every chained variable whose system entry is non-null from the cache, then resets
     * head, tail, full and size. The arrays keep their capacity and contents, and usageCount is
     * left unchanged.
     */
    public final void clear() {
        int current = this.head, i = 0;
        while (current != -1 && i < this.size) {
            LinearVariable variable = ((LinearVariable[]) this.system.indexedVariables)[this.variables[current]];
            if (variable != null) {
                variable.detach(this.cache);
            }
            current = this.nextIndices[current];
            i++;
        }
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.size = 0;
    }

    /**
     * Returns the variable's coefficient through a linear walk from head, or 0 when it has no
     * entry.
     */
    public final float get(LinearVariable variable) {
        int current = this.head, i = 0;
        while (current != -1 && i < this.size) {
            if (this.variables[current] == variable.id) {
                return this.values[current];
            }
            current = this.nextIndices[current];
            i++;
        }
        return 0.0f;
    }

    public final int getSize() {
        return this.size;
    }

    /**
     * Returns the variable at chain position index, where 0 is head, by mapping its stored id
     * through system.indexedVariables. Returns null when index is out of range.
     */
    public final LinearVariable getVariable(int index) {
        int current = this.head, i = 0;
        while (current != -1 && i < this.size) {
            if (i == index) {
                return ((LinearVariable[]) this.system.indexedVariables)[this.variables[current]];
            }
            current = this.nextIndices[current];
            i++;
        }
        return null;
    }

    /**
     * Uses the same positional walk as getVariable but returns the value, or 0 for an out-of-range
     * index.
     */
    public final float getValueAt(int index) {
        int current = this.head, i = 0;
        while (current != -1 && i < this.size) {
            if (i == index) {
                return this.values[current];
            }
            current = this.nextIndices[current];
            i++;
        }
        return 0.0f;
    }

    /**
     * Unlike add, this overwrites instead of accumulating. Only an exact 0 removes the entry, so
     * small nonzero values are stored.
     */
    public final void setValue(LinearVariable variable, float value) {
        if (value == 0.0f) {
            remove(variable, true);
            return;
        }
        int current = this.head;
        PooledItem pool = this.cache;
        if (current == -1) {
            this.head = 0;
            this.values[0] = value;
            this.variables[0] = variable.id;
            this.nextIndices[0] = -1;
            variable.usageCount++;
            variable.attach(pool);
            this.size++;
            if (!this.full) {
                int nextTail = ++this.tail;
                if (nextTail >= this.variables.length) {
                    this.full = true;
                    this.tail = this.variables.length - 1;
                }
            }
            return;
        }
        int i = 0;
        int previous = -1;
        while (current != -1 && i < this.size) {
            int currentId = this.variables[current];
            int id = variable.id;
            if (currentId == id) {
                this.values[current] = value;
                return;
            }
            if (currentId < id) {
                previous = current;
            }
            current = this.nextIndices[current];
            i++;
        }
        int slot = this.full ? this.variables[this.tail] == -1 ? this.tail : this.variables.length : this.tail + 1;
        int[] ids = this.variables;
        if (slot >= ids.length && this.size < ids.length) {
            int index = 0;
            while (true) {
                int[] scanned = this.variables;
                if (index >= scanned.length) {
                    break;
                }
                if (scanned[index] == -1) {
                    slot = index;
                    break;
                }
                index++;
            }
        }
        int[] currentIds = this.variables;
        if (slot >= currentIds.length) {
            slot = currentIds.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = slot - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variables = Arrays.copyOf(this.variables, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.variables[slot] = variable.id;
        this.values[slot] = value;
        if (previous != -1) {
            int[] links = this.nextIndices;
            links[slot] = links[previous];
            links[previous] = slot;
        } else {
            this.nextIndices[slot] = this.head;
            this.head = slot;
        }
        variable.usageCount++;
        variable.attach(pool);
        int newSize = this.size + 1;
        this.size = newSize;
        if (!this.full) {
            this.tail++;
        }
        int[] updatedIds = this.variables;
        // Here full is also set once size reaches the array length, for example at the eighth
        // entry of an 8-slot array. The next insert then checks the tail slot for a freed entry
        // before scanning or growing.
        if (newSize >= updatedIds.length) {
            this.full = true;
        }
        if (this.tail >= updatedIds.length) {
            this.full = true;
            this.tail = updatedIds.length - 1;
        }
    }

    /**
     * Unlinks the variable's entry, marks its slot -1 and returns the value it held, or 0 when the
     * variable is absent.
     */
    public final float remove(LinearVariable variable, boolean removeFromVariable) {
        int current = this.head;
        if (current != -1) {
            int i = 0, previous = -1;
            while (current != -1 && i < this.size) {
                if (this.variables[current] == variable.id) {
                    if (current == this.head) {
                        this.head = this.nextIndices[current];
                    } else {
                        int[] links = this.nextIndices;
                        links[previous] = links[current];
                    }
                    if (removeFromVariable) {
                        variable.detach(this.cache);
                    }
                    variable.usageCount--;
                    this.size--;
                    // The -1 mark is what lets slot selection in add and setValue find this slot
                    // again.
                    this.variables[current] = -1;
                    if (this.full) {
                        this.tail = current;
                    }
                    return this.values[current];
                }
                // previous follows every step here, so it is always the true predecessor used for
                // unlinking.
                int next = this.nextIndices[current];
                i++;
                previous = current;
                current = next;
            }
        }
        return 0.0f;
    }

    @Override
    public final String toString() {
        // Builds " -> value : variable" for each entry in chain order; an empty chain gives an
        // empty string.
        int current = this.head, i = 0;
        String result = "";
        while (current != -1 && i < this.size) {
            result = MessageFormatter.newBuilder(MessageFormatter.newBuilder(MessageFormatter.concat(result, " -> ")).append(this.values[current]).append(" : ").toString()).append(((LinearVariable[]) this.system.indexedVariables)[this.variables[current]]).toString();
            current = this.nextIndices[current];
            i++;
        }
        return result;
    }
}
