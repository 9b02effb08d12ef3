package androidx.window.embedding;

import android.content.Context;

import androidx.annotation.RestrictTo;

import kotlinjvm.JvmStaticAnnotation;
import nullness.NotNull;

public final class l_2 {
    static {
        // Reading the companion makes EmbeddingBackend's class initialization run when this class
        // is first loaded.
        EmbeddingBackend.Companion companion = EmbeddingBackend.Companion;
    }

    /**
     * Each method here only forwards to the matching EmbeddingBackend.Companion call.
     */
    @JvmStaticAnnotation
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @NotNull
    public static EmbeddingBackend a(@NotNull Context context) {
        return EmbeddingBackend.Companion.getInstance(context);
    }

    @JvmStaticAnnotation
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void b(@NotNull EmbeddingBackendDecorator decorator) {
        EmbeddingBackend.Companion.overrideDecorator(decorator);
    }

    @JvmStaticAnnotation
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void c() {
        EmbeddingBackend.Companion.reset();
    }
}
