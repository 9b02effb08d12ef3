package gateway.v1

import gateway.v1.AllowedPiiKt.AllowedPiiDsl
import gateway.v1.AllowedPiiOuterClass.AllowedPii

/**
 * Builds an [AllowedPii] from a fresh builder configured by [block].
 */
@JvmName("-initializeallowedPii")
inline fun initAllowedPii(block: AllowedPiiDsl.() -> Unit): AllowedPii =
  AllowedPiiDsl.create(AllowedPii.newBuilder()).apply { block() }.build()

/**
 * Returns a copy of this [AllowedPii] with the changes made by [block].
 */
inline fun AllowedPii.updateAllowedPii(block: AllowedPiiDsl.() -> Unit): AllowedPii =
  AllowedPiiDsl.create(this.toBuilder()).apply { block() }.build()
