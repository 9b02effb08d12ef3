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
 * Both the default and the upper bound for char and Character, so those types cannot carry a
 * qualifier above this one.
 */
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@DefaultForTypes(types = {Character.class}, typeKinds = {TypeKindValue.CHAR})
@UpperBoundForTypes(types = {Character.class}, typeKinds = {TypeKindValue.CHAR})
@SubtypeOfQualifier(EmptyTypeAnnotation.class)
public @interface CharTypeAnnotation {
}
