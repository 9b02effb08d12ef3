/*
 * Type-use marker for Java and Kotlin that may be written wherever a type appears, such as casts,
 * generic arguments and declarations. The compiler drops it, so it never reaches class files.
 */
package app.parcel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.TYPE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@Target({ElementType.TYPE_USE})
public @interface SourceTypeAnnotation {
}
