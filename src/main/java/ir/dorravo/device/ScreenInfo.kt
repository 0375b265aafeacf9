/*
 * Packs the screen traits into a fixed map under stable keys; toMap returns that same map on every
 * call.
 */
package ir.dorravo.device

internal class ScreenInfo(layout: String, width: Int, height: Int, dpi: Int, densityName: String, longType: String) {
    private val map = mapOf(
        "layout" to layout, "width" to width, "height" to height, "dpi" to dpi, "density" to densityName, "longType" to longType
    )

    fun toMap() = map
}
