/*
 * Creates any missing parent folders, then replaces the whole file content with the text.
 */
package unnamed

import android.content.Context
import java.io.File

/**
 * Writes a cache file whole, creating its folder.
 */
object CacheWriter {
    fun write(context: Context, file: File, text: String) {
        file.parentFile?.mkdirs()
        file.writeText(text)
    }
}
