/*
 * Keeps one name instance, created once when the class loads, and returns that same instance to
 * every caller.
 */
package app.descriptor.extensions;

import org.jetbrains.annotations.NotNull;

public final class PlatformDependentNames {
   @NotNull
   private static final kotlin.reflect.jvm.internal.impl.name.c_2 platformDependentName = new kotlin.reflect.jvm.internal.impl.name.c_2("kotlin.internal.PlatformDependent");

   @NotNull
   public static final kotlin.reflect.jvm.internal.impl.name.c_2 getPlatformDependentName() {
      return platformDependentName;
   }
}
