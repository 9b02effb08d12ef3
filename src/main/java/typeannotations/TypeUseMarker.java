/*
 * Polymorphic qualifier for the hierarchy rooted at EmptyTypeAnnotation. In a method signature it
 * stands for whichever qualifier the arguments carry, resolved separately at each call site.
 */
package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.PolymorphicQualifier;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@PolymorphicQualifier(EmptyTypeAnnotation.class)
public @interface TypeUseMarker {
}
