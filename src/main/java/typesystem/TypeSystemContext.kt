/*
 * Declares an interface extending u that adds only abstract members and holds no state, so an
 * implementer must supply every one. Almost all members are extension functions, so callers need
 * an implementing instance in scope to call them on a receiver. j returns the nested f1_2.c_2 from
 * the import, which is a different type from the top-level c_2 used elsewhere.
 */
package typesystem

import kotlin.reflect.jvm.internal.impl.types.f1_2

interface TypeSystemContext : u {
    /**
     * Receiver-typed members like this one can only be called where the interface instance is the
     * dispatch receiver, for example inside with(context).
     */
    fun c_2.A(): n_2
    fun k_2.A0(): Boolean
    fun o_2.B(): List<p_2>
    fun i_2.B0(): n_2
    fun n_2.C(): Boolean
    fun o_2.C0(): Boolean
    fun i_2.D(index: Int): n_2
    fun i_2.D0(): Boolean
    fun o_2.E(): Boolean
    fun i_2.E0(flag: Boolean): i_2
    fun i_2.F(): i_2
    fun i_2.F0(): k_2
    fun m_2.G(): Int
    fun o_2.H(): Boolean
    fun g_2.J(): j_2?
    fun o_2.L(): Boolean
    fun i_2.M(): k_2
    fun p_2.O(other: o_2?): Boolean
    fun i_2.P(): Boolean
    fun p_2.Q(): w_2
    fun k_2.R(): Boolean
    fun e_2.S(): k_2
    fun o_2.T(): Collection<i_2>
    fun k_2.U(other: b_2): k_2?
    fun k_2.V(): e_2?
    fun o_2.W(): Int
    fun i_2.X(): Boolean
    fun d_2.Z(): c_2
    fun g_2.a(): k_2
    fun k_2.a0(): m_2
    fun g_2.b(): k_2
    fun n_2.b0(): w_2
    fun i_2.c(): k_2?
    fun i_2.c0(): Int
    fun k_2.d(): d_2?
    fun k_2.d0(index: Int): n_2?
    fun k_2.e(): o_2
    /**
     * e0 is the only member without a receiver type; it builds one i_2 from a list of them.
     */
    fun e0(items: List<i_2>): i_2
    fun k_2.f(): Boolean
    fun k_2.g(flag: Boolean): k_2
    fun i_2.h(): o_2
    fun i_2.h0(): g_2?
    fun o_2.i(): Boolean
    fun g_2.i0(): f?
    fun k_2.j(): f1_2.c_2
    fun k_2.j0(): Boolean
    fun k_2.k(other: o_2): List<k_2>?
    fun i_2.k0(): Boolean
    fun o_2.l(index: Int): p_2
    fun o_2.l0(): Boolean
    fun v.m(): p_2?
    fun d_2.m0(): Boolean
    fun d_2.n(): b_2
    fun i_2.o(): Boolean
    fun i_2.p(): Boolean
    fun d_2.p0(): Boolean
    fun o_2.q(): Boolean
    fun i_2.q0(): Boolean
    fun i_2.r(): List<n_2>
    fun k_2.r0(): Boolean
    fun o_2.s(other: o_2): Boolean
    fun o_2.t(): p_2?
    fun k_2.t0(): k_2
    fun m_2.u(index: Int): n_2
    fun i_2.u0(): Boolean
    fun p_2.v0(): List<i_2>
    fun n_2.w(): i_2
    fun k_2.w0(): Boolean
    fun k_2.x(): Collection<i_2>
    fun i_2.x0(): Boolean
    fun i_2.y(): Boolean
    fun k_2.y0(): Boolean
    fun d_2.z0(): i_2?
}
