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
 * The compiler discards it, so neither class-file tools nor reflection ever see it.
 */
@Retention(RetentionPolicy.SOURCE)
@KotlinTarget(allowedTargets = AnnotationTarget.TYPE)
@KotlinRetention(AnnotationRetention.SOURCE)
@Target({ElementType.TYPE_USE})
public @interface SourceTypeAnnotation {
}
