/*
 * Declares the lookups a provider answers for a class descriptor: functions by name, constructors,
 * supertypes and nested class names. Callers get one collection per lookup.
 */
package app.descriptor.extensions

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.a1_2
import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.g0_2

interface SyntheticMemberProvider {
    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<a1_2>
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<d_2>
    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<g0_2>
    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>

    /**
     * Returns an empty list for every lookup and ignores its arguments. A caller using it
     * therefore gets no extra functions, constructors, supertypes or nested names for any class.
     */
    object EmptyMemberProvider : SyntheticMemberProvider {
        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<a1_2> = emptyList()
        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<d_2> = emptyList()
        override fun getSupertypes(classDescriptor: ClassDescriptor): Collection<g0_2> = emptyList()
        override fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name> = emptyList()
    }
}
