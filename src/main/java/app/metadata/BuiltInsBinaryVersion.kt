/*
 * Models a built-ins binary version as a list of integers and reads one from a stream as a count
 * followed by that many ints.
 */
package app.metadata

import java.io.DataInputStream
import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion

class BuiltInsBinaryVersion : BinaryVersion {

    constructor(vararg numbers: Int): super(*numbers)

    // Compares this version against CURRENT
    override fun h(): Boolean {
        return f(CURRENT)
    }

    companion object Reader {
        @JvmField
        val CURRENT = BuiltInsBinaryVersion(1, 0, 7)

        @JvmField
        val EMPTY = BuiltInsBinaryVersion()

        // Reads a count followed by that many version numbers
        fun read(stream: InputStream): BuiltInsBinaryVersion {
            val input = DataInputStream(stream)
            val length = input.readInt()
            // DataInputStream reads big-endian ints, so the stream ints 3, 1, 0, 7 give version
            // 1.0.7; a count of zero or less gives an empty version.
            val versionArray = (1..length).map { input.readInt() }.toIntArray()
            return BuiltInsBinaryVersion(*versionArray)
        }
    }
}
