package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stored in class files but not readable by runtime reflection; allowed on type declarations only.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)

@app.meta.KotlinRetention(app.meta.AnnotationRetention.BINARY)
@app.meta.KotlinTarget(allowedTargets = app.meta.AnnotationTarget.CLASS)
public @interface ClassTypeAnnotation {}
