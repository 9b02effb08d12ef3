package app.parcel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlinannotations.AnnotationRetention;
import kotlinannotations.AnnotationTarget;
import kotlinannotations.KotlinRetention;
import kotlinannotations.KotlinTarget;

/**
 * Binary retention, so it is invisible to reflection. It annotates type uses in Java and types in
 * Kotlin.
 */
@Retention(RetentionPolicy.CLASS)
@KotlinTarget(allowedTargets = AnnotationTarget.TYPE)
@KotlinRetention(AnnotationRetention.BINARY)
@Target({ElementType.TYPE_USE})
public @interface TypeUseAnnotation {
}
