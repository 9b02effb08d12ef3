/*
 * Repeatable marker annotation for classes and properties, discarded after compilation.
 */
package app.parcel

@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
@Repeatable
annotation class TargetMarker
