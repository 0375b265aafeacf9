/*
 * Shared helpers for writing JSON stamps and for guarded Android reads.
 */
package ir.dorravo.internal

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

/** Writes nulls as null, not dropped; the writer's own setting stays. */
@Throws(IOException::class)
internal fun writeJsonMap(moshi: Moshi, writer: JsonWriter, map: Map<String, Any?>) {
    val serializeNulls = writer.serializeNulls
    writer.serializeNulls = true
    try {
        // The generic Map adapter writes each value by its runtime type, which is why callers pass
        // plain maps, lists, strings and numbers.
        moshi.adapter(Map::class.java).toJson(writer, map)
    } finally {
        // Runs in finally, so the caller's setting comes back even when toJson throws an
        // IOException.
        writer.serializeNulls = serializeNulls
    }
}

/** Drops control characters and surrounding blanks. */
internal fun sanitize(value: String?) = value?.filterNot { it.isISOControl() }?.trim()

/** A read that Android refuses answers null. */
internal inline fun <T> tryOrNull(block: () -> T?) = try { block() } catch (e: Exception) { null }
