/*
 * Decides, for each function of a class, whether it is accepted. One filter accepts everything,
 * and the other rejects functions carrying the platform-dependent-name annotation.
 */
package app.descriptor.extensions

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.a1_2

interface FunctionFilter {
    fun accept(classDescriptor: ClassDescriptor, functionDescriptor: a1_2): Boolean

    object AcceptAllFilter : FunctionFilter {
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: a1_2): Boolean = true
    }

    object NotAnnotatedFilter : FunctionFilter {
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: a1_2): Boolean {
            // Only the function's own annotations are checked; the class descriptor is ignored.
            return !functionDescriptor.annotations.hasAnnotation(PlatformDependentNames.getPlatformDependentName())
        }
    }
}
