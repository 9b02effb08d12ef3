/*
 * Checker Framework qualifier placed directly below the top qualifier. It is applied by default to
 * char and Character, and it is also their declared upper bound, so those types can never carry
 * the top qualifier, which is the only qualifier above this one.
 */
package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeKind;
import org.checkerframework.framework.qual.UpperBoundFor;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@DefaultFor(types = {Character.class}, typeKinds = {TypeKind.CHAR})
@UpperBoundFor(types = {Character.class}, typeKinds = {TypeKind.CHAR})
@SubtypeOf(EmptyTypeAnnotation.class)
public @interface CharTypeAnnotation {
}
