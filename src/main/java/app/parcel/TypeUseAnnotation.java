/*
 * Type-use marker for Java and Kotlin that may be written wherever a type appears. Unlike a
 * source-only marker it is kept in class files for bytecode tools, but runtime reflection cannot
 * read it.
 */
package app.parcel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.TYPE)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@Target({ElementType.TYPE_USE})
public @interface TypeUseAnnotation {
}
