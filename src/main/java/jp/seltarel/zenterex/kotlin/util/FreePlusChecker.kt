package jp.seltarel.zenterex.kotlin.util

import jp.seltarel.zenterex.manager.UserManager2

/**
 * Whether the user holds a free-plus ticket to read with: a charged one or an event one.
 */
object FreePlusChecker {
    @JvmStatic
    fun isAvailable(): Boolean {
        val user = UserManager2.getInstance()
        return user.userFreePlusChargeTicketCount + user.userFreePlusEventTicketCount > 0
    }
}
