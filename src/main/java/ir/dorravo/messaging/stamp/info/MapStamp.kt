/*
 * Base class for stamps whose map is rebuilt by createMap on each addStamp, so the values reflect
 * the moment of writing.
 */
package ir.dorravo.messaging.stamp.info

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.internal.writeJsonMap
import ir.dorravo.messaging.stamp.ParcelStamp
import java.io.IOException

internal abstract class MapStamp : ParcelStamp() {
    @Throws(IOException::class)
    override fun addStamp(moshi: Moshi, writer: JsonWriter) {
        writeJsonMap(moshi, writer, createMap())
    }
}
