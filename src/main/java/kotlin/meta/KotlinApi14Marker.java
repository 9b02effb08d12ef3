/*
 * Kotlin opt-in marker at warning level, kept in class files but not at run time, declaring no
 * explicit targets, and available from Kotlin API level 1.4.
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
        version = "1.4"
)
public @interface KotlinApi14Marker {
}
