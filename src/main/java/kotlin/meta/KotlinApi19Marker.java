/*
 * Warning-level Kotlin opt-in marker with binary retention and no explicit targets, usable only
 * when compiling against Kotlin API level 1.9 or later.
 */
package kotlin.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.MustBeDocumented;

@Documented
@Retention(RetentionPolicy.CLASS)
@MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@RequiresOptIn(
        level = RequiresOptIn.Level.WARNING
)
@SinceKotlin(
        version = "1.9"
)
public @interface KotlinApi19Marker {
}
