package optional

import java.util.Optional

/**
 * Converts `Optional<T>` to `Sequence<T>`
 */
@SinceKotlin("1.8")
fun <T: Any> Optional<out T>.asSequence(): Sequence<T> =
    if (isPresent) sequenceOf(get()) else emptySequence()

/**
 * Retrieves the value of type `T` stored in this `Optional` object if present;
 * otherwise `o`.
 */
@SinceKotlin("1.8")
fun <T: Any?> Optional<out T>.valueOr(o: T): T =
    if (isPresent) get() else o

/**
 * Returns the value contained in this `Optional` object if present
 * or the value returned from `defaultValue` function if not;
 * - `defaultValue`: function that is executed to create default Optional value.
 */
@SinceKotlin("1.8")
fun <T: Any?> Optional<out T>.valueOr(defaultValue: () -> T): T =
    if (isPresent) get() else defaultValue()

/**
 * Returns null when the Optional is empty, so callers can use Kotlin null handling instead of
 * isPresent checks.
 */
@SinceKotlin("1.8")
fun <T: Any> Optional<T>.orNull(): T? =
    orElse(null)

/**
 * Adds at most one element and returns the same destination, so several Optionals can be collected
 * into one collection by chaining.
 */
@SinceKotlin("1.8")
fun <T: Any?, C : MutableCollection<in T>> Optional<T>.appendTo(destination: C): C {
    if (isPresent) destination.add(get())
    return destination
}

/**
 * The result has exactly one element or none.
 */
@SinceKotlin("1.8")
fun <T: Any?> Optional<out T>.toList(): List<T> =
    if (isPresent) listOf(get()) else emptyList()

/**
 * The result has exactly one element or none.
 */
@SinceKotlin("1.8")
fun <T: Any?> Optional<out T>.toSet(): Set<T> =
    if (isPresent) setOf(get()) else emptySet()
