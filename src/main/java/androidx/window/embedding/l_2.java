/*
 * Static Java entry points that forward each call unchanged to EmbeddingBackend.Companion.
 * getInstance obtains a backend for a Context, overrideDecorator passes a decorator through, and
 * reset calls the companion's reset. The static block reads the companion, which initializes
 * EmbeddingBackend when this class loads.
 */
package androidx.window.embedding;

import android.content.Context;

import androidx.annotation.RestrictTo;

import kotlin.jvm.JvmStatic;
import org.jetbrains.annotations.NotNull;

public final class l_2 {
    static {
        EmbeddingBackend.Companion companion = EmbeddingBackend.Companion;
    }

    @JvmStatic
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @NotNull
    public static EmbeddingBackend getInstance(@NotNull Context context) {
        return EmbeddingBackend.Companion.getInstance(context);
    }

    @JvmStatic
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void overrideDecorator(@NotNull EmbeddingBackendDecorator decorator) {
        EmbeddingBackend.Companion.overrideDecorator(decorator);
    }

    @JvmStatic
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void reset() {
        EmbeddingBackend.Companion.reset();
    }
}
