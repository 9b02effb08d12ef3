package app.typeuse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

/**
 * Qualifier one level below TypeUseForAClass, so the types it marks are also subtypes of
 * TypeUseMarker; it is runtime-retained and targets type uses and parameters.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})

@SubtypeOf(TypeUseForAClass.class)
public @interface TypeUseForD {}
