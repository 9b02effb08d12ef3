/*
 * Lets the type computed for a class id be replaced. The identity adjuster returns the computed
 * type unchanged.
 */
package app.descriptor.extensions

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.types.o0_2

interface TypeAdjuster {
    object IdentityTypeAdjuster : TypeAdjuster {
        override fun adjustType(classId: ClassId, computedType: o0_2): o0_2 {
            return computedType
        }
    }

    fun adjustType(classId: ClassId, computedType: o0_2): o0_2
}
