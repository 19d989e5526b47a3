package app.core;

/**
 * Evaluated once, at class initialization.
 */
public abstract class TypeParameterCheck {
    // True when the class's own type variable differs from one built artificially with the same name
    public static final boolean isTypeVarResolved = !TypeParameterCheck.class.getTypeParameters()[0]
            .equals(com.google.common.reflect.c.e(TypeParameterCheck.class, "X"));
}
