/*
 * Builds the File for an "image_cache" directory placed under a given base directory, joining the
 * two with the platform separator unless the directory path already starts with a root prefix.
 */
package app.imagecache

import app.ui2.ViewBase
import java.io.File

internal abstract class ImageCacheFiles : ViewBase() {
    companion object {
        // Resolves the "image_cache" directory against [file], unless that
        // directory's path is already rooted.
        @JvmStatic
        fun resolveCacheFile(file: File): File {
            val dir = File("image_cache")
            val path = dir.path
            val separator = File.separatorChar
            val first = path.indexOf(separator)
            // Length of the path's root prefix (`/`, `//host/share/`, `C:\`, `C:`); 0 when relative.
            val rootLength = if (first == 0) {
                // Two leading separators mark a UNC-style path, whose root runs through the
                // separator after the share name, or to the end when no such separator follows.
                if (path.length > 1 && path[1] == separator) {
                    val hostEnd = path.indexOf(separator, 2)
                    if (hostEnd >= 0) {
                        val shareEnd = path.indexOf(separator, hostEnd + 1)
                        if (shareEnd >= 0) shareEnd + 1 else path.length
                    } else {
                        1
                    }
                } else {
                    1
                }
            } else if (first > 0 && path[first - 1] == ':') {
                // Drive form such as `C:\`, where the root ends just after the first separator.
                first + 1
            } else if (first == -1 && path.endsWith(':')) {
                path.length
            } else {
                0
            }
            // For "image_cache", the first separator index is -1 and the name has no trailing ':',
            // so rootLength is 0 and the join below runs.
            if (rootLength > 0) return dir
            val basePath = file.toString()
            // With '/' as the separator, base "/data/app/" and base "/data/app" both yield
            // "/data/app/image_cache", while an empty base yields "image_cache".
            return if (basePath.isEmpty() || basePath.endsWith(File.separatorChar)) {
                File(basePath + dir)
            } else {
                File(basePath + File.separatorChar + dir)
            }
        }
    }
}
