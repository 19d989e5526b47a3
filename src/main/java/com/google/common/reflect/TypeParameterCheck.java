package com.google.common.reflect;

/**
 * Evaluated once, at class initialization.
 */
public abstract class TypeParameterCheck<X> {
    // True when the class's own type variable differs from one built artificially with the same name
    public static final boolean isTypeVarResolved = !TypeParameterCheck.class.getTypeParameters()[0]
            .equals(Types.newArtificialTypeVariable(TypeParameterCheck.class, "X"));
}
