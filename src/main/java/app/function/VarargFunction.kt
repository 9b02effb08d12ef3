package app.function

import kotlin.jvm.internal.FunctionBase

/**
 * A function taking a variable number of arguments, with a given [arity].
 */
@SinceKotlin("1.3")
interface VarargFunction<out R> : Function<R>, FunctionBase<R> {
    /**
     * All arguments arrive as one array of nullable values.
     */
    fun invokeVararg(vararg p: Any?): R
    override val arity: Int
}
