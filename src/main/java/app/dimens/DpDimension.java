package app.dimens;

import androidx.annotation.Dimension;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.meta.KotlinRetention;
import app.meta.KotlinTarget;
import app.meta.MustBeDocumented;

/**
 * Marks a value as density-independent pixels for lint. It is kept in class files but not at
 * runtime, and the Kotlin targets mirror the Java ones.
 */
@Dimension(unit=Dimension.DP)

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})

@MustBeDocumented

@KotlinRetention(app.meta.AnnotationRetention.BINARY)
@KotlinTarget(allowedTargets = {
        app.meta.AnnotationTarget.FUNCTION,
        app.meta.AnnotationTarget.PROPERTY_GETTER,
        app.meta.AnnotationTarget.PROPERTY_SETTER,
        app.meta.AnnotationTarget.VALUE_PARAMETER,
        app.meta.AnnotationTarget.FIELD,
        app.meta.AnnotationTarget.LOCAL_VARIABLE
})
public @interface DpDimension {

}
