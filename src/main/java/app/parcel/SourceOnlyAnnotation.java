/*
 * Source-only marker for both languages. Its empty Java target bars it from every Java
 * declaration, while Kotlin may put it on properties. The compiler drops it either way.
 */
package app.parcel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.SOURCE)
@Target({})
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.PROPERTY)
public @interface SourceOnlyAnnotation {
}
