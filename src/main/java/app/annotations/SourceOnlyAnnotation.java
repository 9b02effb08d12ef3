package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * With an empty target list, no Java declaration can carry this annotation.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({})

@app.meta.KotlinRetention(app.meta.AnnotationRetention.SOURCE)
@app.meta.KotlinTarget(allowedTargets = app.meta.AnnotationTarget.PROPERTY)
public @interface SourceOnlyAnnotation {}
