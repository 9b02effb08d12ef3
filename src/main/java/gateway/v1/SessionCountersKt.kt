package gateway.v1

import gateway.v1.SessionCountersKt.SessionCountersDsl
import gateway.v1.SessionCountersOuterClass.SessionCounters

/**
 * Builds a [SessionCounters] from a fresh builder configured by [block].
 */
@JvmName("-initializesessionCounters")
inline fun initSessionCounters(block: SessionCountersDsl.() -> Unit): SessionCounters =
  SessionCountersDsl.create(SessionCounters.newBuilder()).apply { block() }.build()

/**
 * Returns a copy of this [SessionCounters] with the changes made by [block].
 */
inline fun SessionCounters.updateSessionCounters(block: SessionCountersDsl.() -> Unit): SessionCounters =
  SessionCountersDsl.create(this.toBuilder()).apply { block() }.build()
