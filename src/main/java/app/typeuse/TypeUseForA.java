package app.typeuse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.PolymorphicQualifier;

/**
 * Checker Framework polymorphic qualifier in the hierarchy rooted at TypeUseMarker, usable on type
 * uses and type parameters, and kept at runtime.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})

@PolymorphicQualifier(TypeUseMarker.class)
public @interface TypeUseForA {}
