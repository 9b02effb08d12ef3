/*
 * Marker for type declarations that the compiler discards, so it never reaches class files or
 * reflection.
 */
package annotations.source;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface SourceClassAnnotation {
}
