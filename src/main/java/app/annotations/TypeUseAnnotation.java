package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker for type uses, recorded in class files but not visible at runtime, with matching Kotlin
 * binary retention.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE_USE)

@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = kotlin.annotation.AnnotationTarget.TYPE)
public @interface TypeUseAnnotation {}
