package app.parcel

import android.os.Parcelable
import java.lang.reflect.Field

/**
 * Reads the static CREATOR field of [T] by reflection.
 */
inline fun <reified T : Parcelable> getCreator(): Parcelable.Creator<T> {
    val fieldName = "CREATOR"
    // Searches only T itself, not superclasses; throws if T declares no CREATOR.
    val field: Field = T::class.java.getDeclaredField(fieldName)
    // A null receiver works only for a static field.
    val result: Any? = field.get(null)
    @Suppress("UNCHECKED_CAST") // Checking it ourselves
    return result as? Parcelable.Creator<T>
        ?: throw IllegalArgumentException("Could not access $fieldName field in class ${T::class.simpleName}")
}
