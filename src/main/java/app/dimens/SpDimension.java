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
 * Marks a value as scale-independent pixels, which follow the user's font size. Retention and
 * targets match DpDimension, so switching between the two changes only the unit.
 */
@Dimension(unit= Dimension.SP)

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
public @interface SpDimension {

}
