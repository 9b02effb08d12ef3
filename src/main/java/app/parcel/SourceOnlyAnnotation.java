package app.parcel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlinannotations.AnnotationRetention;
import kotlinannotations.AnnotationTarget;
import kotlinannotations.KotlinRetention;
import kotlinannotations.KotlinTarget;

/**
 * The empty Java target list means Java code cannot apply it. Kotlin allows it on properties only.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({})
@KotlinRetention(AnnotationRetention.SOURCE)
@KotlinTarget(allowedTargets = AnnotationTarget.PROPERTY)
public @interface SourceOnlyAnnotation {
}
