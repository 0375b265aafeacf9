/*
 * Base class for stamps whose map is computed once and then written unchanged on every addStamp
 * call.
 */
package ir.dorravo.messaging.stamp.info

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.internal.writeJsonMap
import ir.dorravo.messaging.stamp.ParcelStamp
import java.io.IOException

// The map is built once, on first use
internal abstract class LazyMapStamp : ParcelStamp() {
    /**
     * Default Kotlin lazy is synchronized, so concurrent first reads run createMap only once; if
     * createMap throws, the next read tries it again.
     */
    val lazyData: Lazy<Map<String, Any?>> = lazy { createMap() }

    @Throws(IOException::class)
    override fun addStamp(moshi: Moshi, writer: JsonWriter) {
        writeJsonMap(moshi, writer, lazyData.value)
    }
}
