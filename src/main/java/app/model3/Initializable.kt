/*
 * One-method contract: implementers put their setup in init().
 */
package app.model3

interface Initializable {
    fun init()
}
