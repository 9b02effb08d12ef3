package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker for classes, recorded in class files but not kept for runtime reflection; the Kotlin
 * meta-annotations match with binary retention.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)

@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = kotlin.annotation.AnnotationTarget.CLASS)
public @interface ClassTypeAnnotation {}
