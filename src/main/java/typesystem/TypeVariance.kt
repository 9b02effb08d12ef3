/*
 * Maps each of the three w1_2 variance constants to its matching w_2 value, inlined at call sites.
 */
@file:JvmName("s_2")

package typesystem

import kotlin.reflect.jvm.internal.impl.types.w1_2

inline fun w1_2.a(): w_2 = when (this) {
    w1_2.INVARIANT -> w_2.INV
    w1_2.IN_VARIANCE -> w_2.IN
    w1_2.OUT_VARIANCE -> w_2.OUT
}
