/*
 * Type-use marker that is retained at runtime and carries no qualifier-hierarchy meta-annotations.
 */
package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER}) @Documented @Retention(RetentionPolicy.RUNTIME) public @interface TypeUseOnlyAnnotation {
}
