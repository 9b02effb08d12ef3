package app.dimens;

import androidx.annotation.Dimension;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.MustBeDocumented;

/**
 * Marks a value as a size in density-independent pixels by carrying androidx Dimension with the DP
 * unit, for tooling that reads Dimension units. It applies to fields, methods, parameters and
 * locals, and the Kotlin targets cover the equivalents including property getters and setters. It
 * is kept in class files and included in generated docs.
 */
@Dimension(unit=Dimension.DP)

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})

@MustBeDocumented

@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {
        kotlin.annotation.AnnotationTarget.FUNCTION,
        kotlin.annotation.AnnotationTarget.PROPERTY_GETTER,
        kotlin.annotation.AnnotationTarget.PROPERTY_SETTER,
        kotlin.annotation.AnnotationTarget.VALUE_PARAMETER,
        kotlin.annotation.AnnotationTarget.FIELD,
        kotlin.annotation.AnnotationTarget.LOCAL_VARIABLE
})
public @interface DpDimension {

}
