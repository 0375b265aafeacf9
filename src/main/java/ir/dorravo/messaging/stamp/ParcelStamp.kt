/*
 * Base for one named part of the outgoing JSON: a subclass builds its values as a map and writes
 * them onto a shared writer.
 */
package ir.dorravo.messaging.stamp

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

internal abstract class ParcelStamp {
    abstract val stampType: ParcelStampType

    abstract fun createMap(): Map<String, Any?>

    @Throws(IOException::class)
    abstract fun addStamp(moshi: Moshi, writer: JsonWriter)
}
