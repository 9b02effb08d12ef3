package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.DefaultForTypes;
import qualifiers.SubtypeOfQualifier;
import qualifiers.TypeKindValue;
import qualifiers.UpperBoundForTypes;

/**
 * Default qualifier for byte, short, int, long, float and double, whether primitive or boxed.
 * Float and double may carry nothing below this qualifier.
 */
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@DefaultForTypes(typeKinds = {TypeKindValue.BYTE, TypeKindValue.INT, TypeKindValue.LONG, TypeKindValue.SHORT, TypeKindValue.FLOAT, TypeKindValue.DOUBLE}, types = {Byte.class, Integer.class, Long.class, Short.class, Float.class, Double.class})
@UpperBoundForTypes(typeKinds = {TypeKindValue.FLOAT, TypeKindValue.DOUBLE}, types = {Float.class, Double.class})
@SubtypeOfQualifier(EmptyTypeAnnotation.class)
public @interface NumericTypeAnnotation {
}
