/*
 * Single-method function interface from one Object to another, redeclaring equals with a
 * nullable-argument annotation.
 */
package app.core;

import javax.annotation.CheckForNull;

public interface Mapper {
    Object apply(Object input);

    @Override
    boolean equals(@CheckForNull Object obj);
}
