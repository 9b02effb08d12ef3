package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker for type uses, discarded after compilation; its Kotlin meta-annotations match it with
 * source retention and type targets.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE_USE)

@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = kotlin.annotation.AnnotationTarget.TYPE)
public @interface SourceTypeUseAnnotation {}
