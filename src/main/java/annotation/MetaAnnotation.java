package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks the marker annotations of resources (ConfigMarker, FieldMarker).
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface MetaAnnotation {
}
