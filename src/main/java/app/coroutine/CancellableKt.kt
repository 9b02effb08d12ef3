@file:OptIn(InternalCoroutinesApi::class)

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Resumes this continuation with [Unit] through its interceptor; a failure is reported to [completion].
 */
fun Continuation<Unit>.startCoroutineCancellableUnit(
    completion: Continuation<*>
) =
    runSafely(completion) {
        intercepted().resumeCancellableWith(Result.success(Unit))
    }

/**
 * Executes given function [block]; on failure resumes [completion] with the exception and rethrows it.
 */
private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    // Any throw from block, including from dispatch, reaches completion before the caller sees it.
    try {
        block()
    } catch (e: Throwable) {
        completion.resumeWithFailure(e)
    }
}

/**
 * Starts coroutine without receiver and with [completion] continuation that
 * is called when computation is complete.
 */
@InternalCoroutinesApi
public fun <T> (suspend () -> T).startCoroutineCancellable(
    completion: Continuation<T>
) =
    runSafely(completion) {
        // Created unintercepted and then intercepted, so the first step is dispatched instead of
        // running inline.
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    }

/**
 * Starts coroutine with receiver type [R] and with [completion] continuation that
 * is called when computation is complete.
 *
 * [onCancellation], if given, is passed on as the cancellation handler.
 */
public fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) = runSafely(completion) {
    val coroutine: Continuation<Unit> =
        createCoroutineUnintercepted(receiver, completion)
    // onCancellation goes to the cancellable resume unchanged and may be null.
    coroutine.intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
}

/**
 * The failure is passed to the continuation first and then rethrown, so this never returns
 * normally.
 */
private fun Continuation<*>.resumeWithFailure(e: Throwable): Unit {
    resumeWith(Result.failure(e))
    throw e
}
