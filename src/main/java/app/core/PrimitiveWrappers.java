/*
 * Holds two read-only lookup tables, filled once when the class loads, between the nine primitive
 * class objects (void included) and their wrapper classes. Each pair goes into both maps, so each
 * map is the inverse of the other.
 */
package app.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PrimitiveWrappers {
    /**
     * A map of primitive types to wrapper types.
     */
    public static final Map primitiveToWrapper;

    /**
     * A map of wrapper types to primitive types.
     */
    public static final Map wrapperToPrimitive;

    static {
        // A capacity of 16 at the default 0.75 load factor holds 12 entries before resizing, more
        // than the nine stored; insertion order is kept, with boolean first and void last.
        LinkedHashMap toWrapper = new LinkedHashMap(16);
        LinkedHashMap toPrimitive = new LinkedHashMap(16);
        Class booleanType = Boolean.TYPE;
        toWrapper.put(booleanType, Boolean.class);
        toPrimitive.put(Boolean.class, booleanType);
        Class byteType = Byte.TYPE;
        toWrapper.put(byteType, Byte.class);
        toPrimitive.put(Byte.class, byteType);
        Class charType = Character.TYPE;
        toWrapper.put(charType, Character.class);
        toPrimitive.put(Character.class, charType);
        Class doubleType = Double.TYPE;
        toWrapper.put(doubleType, Double.class);
        toPrimitive.put(Double.class, doubleType);
        Class floatType = Float.TYPE;
        toWrapper.put(floatType, Float.class);
        toPrimitive.put(Float.class, floatType);
        Class intType = Integer.TYPE;
        toWrapper.put(intType, Integer.class);
        toPrimitive.put(Integer.class, intType);
        Class longType = Long.TYPE;
        toWrapper.put(longType, Long.class);
        toPrimitive.put(Long.class, longType);
        Class shortType = Short.TYPE;
        toWrapper.put(shortType, Short.class);
        toPrimitive.put(Short.class, shortType);
        Class voidType = Void.TYPE;
        toWrapper.put(voidType, Void.class);
        toPrimitive.put(Void.class, voidType);
        // The published views throw on any attempt to change them, and only this block holds the
        // backing maps.
        primitiveToWrapper = Collections.unmodifiableMap(toWrapper);
        wrapperToPrimitive = Collections.unmodifiableMap(toPrimitive);
    }
}
