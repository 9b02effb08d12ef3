package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.LiteralKindValue;
import qualifiers.QualifierForLiteralKinds;
import qualifiers.SubtypeOfQualifier;

/**
 * Int, long and char literals get this qualifier. It lies below both CharTypeAnnotation and
 * NumericTypeAnnotation.
 */
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@QualifierForLiteralKinds({LiteralKindValue.INT, LiteralKindValue.LONG, LiteralKindValue.CHAR})
@SubtypeOfQualifier(value = {CharTypeAnnotation.class, NumericTypeAnnotation.class})
public @interface PrimitiveTypeAnnotation {
}
