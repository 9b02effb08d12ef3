/*
 * Declares name-keyed lookups: one that may return null for an identifier, one that returns a
 * non-null collection for a qualified name, and a yes/no check for a name under a qualified name.
 */
package app.descriptor.extensions;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.name.f;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ClassResolver {
    @Nullable
    kotlin.reflect.jvm.internal.impl.descriptors.e_2 findClass(@NotNull kotlin.reflect.jvm.internal.impl.name.b_2 id);

    @NotNull
    Collection<kotlin.reflect.jvm.internal.impl.descriptors.e_2> getContributedDescriptors(@NotNull kotlin.reflect.jvm.internal.impl.name.c_2 qualifiedName);

    boolean hasContributedName(@NotNull kotlin.reflect.jvm.internal.impl.name.c_2 qualifiedName, @NotNull f name);
}
