package app.core

/** A container of declarations that a Java class holds (Kotlin's class-based declaration container). */
interface ClassContainer {
    val jClass: Class<*>
}

/**
 * The class reference that ClassReference implements (as the app carries Kotlin's KClass, without
 * reflection): its Java class, and that class boxed where it is a primitive.
 */
interface ReflectedClass : ClassContainer

val ReflectedClass.javaObjectClass: Class<*>
    get() = jClass.kotlin.javaObjectType
