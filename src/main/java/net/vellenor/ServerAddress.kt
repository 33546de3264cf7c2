package net.vellenor

import android.content.SharedPreferences
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the calls meant for the app's server (the *.example hosts) to the address set under
 * [KEY] in the client's preferences, when one is set, so a run can point the app at its own
 * machine. With no address set, requests go where the code sends them.
 */
class ServerAddress(private val preferences: SharedPreferences) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val base = preferences.getString(KEY, null)
        if (base.isNullOrEmpty() || !request.url.host.endsWith(".example")) {
            return chain.proceed(request)
        }
        val target = base.toHttpUrl()
        val url = request.url.newBuilder()
            .scheme(target.scheme)
            .host(target.host)
            .port(target.port)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        /** The preference that holds the server's base URL, e.g. http://127.0.0.1:8080. */
        const val KEY = "server_url"
    }
}
