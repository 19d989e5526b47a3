/*
 * Gives a class reference that works without Kotlin reflection. Equality and hashing go through
 * javaObjectClass rather than jClass, and toString states that reflection is not available.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.core

import kotlin.jvm.functions.Function1 as Transformer
import kotlin.jvm.functions.Function2 as SuspendFunction
import kotlin.jvm.functions.Function3 as Lambda3
import kotlin.jvm.functions.Function4 as Lambda4
import kotlin.jvm.functions.Function5 as Lambda5
import kotlin.jvm.functions.Function6 as Lambda6
import kotlin.jvm.functions.Function7 as Lambda7

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionImpl

internal class ClassReference(override val jClass: Class<*>) : ReflectedClass, ClassContainer {

    /**
     * Two instances are equal when their javaObjectClass values match, and hashCode uses that same
     * value so equal instances hash alike.
     */
    override fun equals(other: Any?) = other is ClassReference && this.javaObjectClass == other.javaObjectClass
    override fun hashCode() = javaObjectClass.hashCode()

    override fun toString() = "$jClass (Kotlin reflection is not available)"

    /**
     * associateBy keeps the last index for a repeated key. Function0 through the Function7 alias
     * map to 0 through 7, while FunctionImpl, listed at indices 8 through 22, ends up mapped to
     * 22.
     */
    companion object {
        // Function classes mapped to their position in the list
        private val classIndex = arrayOf<Class<*>>(
            Function0::class.java,
            Transformer::class.java,
            SuspendFunction::class.java,
            Lambda3::class.java,
            Lambda4::class.java,
            Lambda5::class.java,
            Lambda6::class.java,
            Lambda7::class.java,
            FunctionImpl::class.java,
            FunctionImpl::class.java,
            FunctionImpl::class.java,
            FunctionImpl::class.java,
            FunctionImpl::class.java,
            FunctionImpl::class.java,
            FunctionImpl::class.java,
            FunctionImpl::class.java,
            FunctionImpl::class.java,
            FunctionImpl::class.java,
            FunctionImpl::class.java,
            FunctionImpl::class.java,
            FunctionImpl::class.java,
            FunctionImpl::class.java,
            FunctionImpl::class.java
        ).withIndex().associateBy({ it.value }, { it.index })
    }
}
