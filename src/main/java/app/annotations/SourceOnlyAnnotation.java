package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker discarded at compilation; the empty Java target list allows no Java declarations, while
 * Kotlin permits properties.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({})

@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = kotlin.annotation.AnnotationTarget.PROPERTY)
public @interface SourceOnlyAnnotation {}
