/*
 * Reads a version header from a stream and then, only if that version passes h, a package fragment
 * from the same stream, closing the stream when done.
 */
package app.metadata

import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite

fun InputStream.readPackageFragment(): Pair<ProtoBuf.PackageFragment?, BuiltInsBinaryVersion> = use {
    val version = BuiltInsBinaryVersion.Reader.read(this)
    var proto: ProtoBuf.PackageFragment? = null
    // The fragment is only parsed when the version check passes
    if (version.h()) {
        val registry = ExtensionRegistryLite.d()
        BuiltInsProtoBuf.registerAllExtensions(registry)
        proto = ProtoBuf.PackageFragment.Q(this, registry)
    }
    // The pair always carries the version read, while the fragment is null whenever parsing was
    // skipped.
    proto to version
}
