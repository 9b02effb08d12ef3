package app.io

import kotlin.SinceKotlin

@SinceKotlin("1.2")
public inline fun <T : AutoCloseable?, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    }
    catch (e: Throwable) {
        // Kept so a close failure is suppressed into it rather than replacing it.
        exception = e
        throw e
    } finally {
        this.closeFinally(exception)
    }
}

/** Closes the resource; a close failure is added as suppressed to [cause] when there is one. */
@SinceKotlin("1.2")
@PublishedApi
internal fun AutoCloseable?.closeFinally(cause: Throwable?) {
    if (this == null) {
        return
    }
    if (cause == null) {
        // With no earlier failure, a close exception reaches the caller.
        close()
    } else {
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}
