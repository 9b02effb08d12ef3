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
 * Stored in class files but not readable by reflection. It applies to Java types and to Kotlin
 * classes only.
 */
@Retention(RetentionPolicy.CLASS)
@KotlinTarget(allowedTargets = AnnotationTarget.CLASS)
@KotlinRetention(AnnotationRetention.BINARY)
@Target({ElementType.TYPE})
public @interface ClassAnnotation {
}
