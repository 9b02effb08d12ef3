/*
 * Qualifier given to int, long and char literals. It is a subtype of both CharTypeAnnotation and
 * NumericTypeAnnotation, so a literal such as 7 or 'a' fits a location carrying either qualifier.
 */
package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.LiteralKind;
import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.SubtypeOf;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@QualifierForLiterals({LiteralKind.INT, LiteralKind.LONG, LiteralKind.CHAR})
@SubtypeOf(value = {CharTypeAnnotation.class, NumericTypeAnnotation.class})
public @interface PrimitiveTypeAnnotation {
}
