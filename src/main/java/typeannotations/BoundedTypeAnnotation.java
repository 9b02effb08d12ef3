package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.SubtypeOfQualifier;
import qualifiers.TargetUseLocations;
import qualifiers.UseLocation;

/**
 * Sits below ClassTypeAnnotation. It is restricted to explicit lower and upper bounds of type
 * variables and wildcards.
 */
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@SubtypeOfQualifier(ClassTypeAnnotation.class)
@TargetUseLocations({UseLocation.EXPLICIT_LOWER_BOUND, UseLocation.EXPLICIT_UPPER_BOUND})
public @interface BoundedTypeAnnotation {
}
