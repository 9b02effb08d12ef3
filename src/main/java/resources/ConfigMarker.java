/*
 * Member-less marker for parameters, methods and fields, kept in class files but not at run time.
 */
package resources;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import annotation.MetaAnnotation;

@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
@MetaAnnotation
public @interface ConfigMarker {
}
