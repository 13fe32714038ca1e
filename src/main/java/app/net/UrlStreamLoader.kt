/*
 * Implements a_2 by opening a URL stream, which callers must close. Errors throw IOException.
 */
package app.net

import com.ironsource.sdk.utils.a.a_2
import java.io.IOException
import java.io.InputStream
import java.net.URL

object UrlStreamLoader : a_2 {

    @Throws(IOException::class)
    override fun a(url: String): InputStream = URL(url).openStream()

}
