/*
 * Checker Framework qualifier that sits below PrimitiveTypeAnnotation and above
 * BoundedTypeAnnotation. It declares no default rules of its own.
 */
package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@SubtypeOf(PrimitiveTypeAnnotation.class)
public @interface ClassTypeAnnotation {
}
