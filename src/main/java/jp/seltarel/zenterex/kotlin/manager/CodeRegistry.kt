/*
 * Holds a process-wide set of code strings, so a duplicate is stored once.
 */
package jp.seltarel.zenterex.kotlin.manager

object CodeRegistry {
    private val codes = mutableSetOf<String>()

    fun addCode(code: String) { codes.add(code) }

    fun containsCode(code: String): Boolean = codes.contains(code)

    fun clearCodes() { codes.clear() }
}
