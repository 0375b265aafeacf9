/*
 * Holds SDK settings that can change after start; each field is volatile so other threads see new
 * values.
 */
package ir.dorravo.config

internal class SdkConfig {
    @Volatile var trackerTokenOrNull: String? = null
    @Volatile var adSourceOrNull: String? = null
    @Volatile var identifierCollectionAllowed = true

    /**
     * Runs block only while collection is allowed; otherwise it answers null without calling
     * block, so its side effects are skipped too.
     */
    fun <T> collectIfAllowed(block: () -> T) = if (identifierCollectionAllowed) block() else null
}
