/*
 * Wraps one OkHttpClient that carries session cookies, fixed timeouts, connection retry and a
 * ServerAddress interceptor. The get, postJson and uploadMultipart methods each build a Request
 * that asks for JSON and pass it to execute. execute runs the call synchronously and turns the
 * response into an HttpResponse.
 */
package net.vellenor

import api.ApiClient
import app.importer.ImportPart
import app.importer.ScreenshotFile
import app.importer.TextPart
import http.HttpResponse
import signin.SessionCookieJar
import android.content.ContentResolver
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

class JsonHttpClient(
    apiClient: ApiClient,
    val contentResolver: ContentResolver
) {

    /**
     * Built once per instance. The cookie jar receives the ApiClient, and the interceptor receives
     * the ApiClient's preferences.
     */
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .cookieJar(SessionCookieJar(apiClient))
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(45, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .addInterceptor(ServerAddress(apiClient.preferences))
        .build()

    /**
     * Non-2xx status codes are returned in statusCode rather than thrown. A null body becomes an
     * empty string. `use` closes the response after the body has been read in full. Network
     * failures propagate as IOException.
     */
    @Throws(IOException::class)
    fun execute(request: Request): HttpResponse =
        httpClient.newCall(request).execute().use { response ->
            HttpResponse(
                statusCode = response.code,
                body = response.body?.string().orEmpty()
            )
        }

    @Throws(IOException::class)
    fun get(url: String): HttpResponse =
        execute(
            request = Request.Builder()
                .url(url)
                .get()
                .header("Accept", "application/json")
                .build()
        )

    /**
     * The body is sent as is with the UTF-8 JSON media type and is not checked for valid JSON.
     */
    @Throws(IOException::class)
    fun postJson(url: String, body: String): HttpResponse =
        execute(
            request = Request.Builder()
                .url(url)
                .post(body.toRequestBody(jsonMediaType))
                .header("Accept", "application/json")
                .build()
        )

    @Throws(IOException::class)
    fun uploadMultipart(parts: List<ImportPart>): HttpResponse {
        // Each upload gets a fresh random UUID as its multipart boundary.
        val requestBody = MultipartBody.Builder(UUID.randomUUID().toString())
            .setType(MultipartBody.MIXED)
            .apply {
                // A TextPart becomes a plain form field. A ScreenshotFile goes under the field
                // name "screenshots" with an ImageKey body, which is given this client and the
                // part's ref.
                parts.forEach { part ->
                    when (part) {
                        is TextPart -> addFormDataPart(part.name, part.value)
                        is ScreenshotFile -> addPart(
                            MultipartBody.Part.createFormData(
                                name = "screenshots",
                                filename = part.filename,
                                body = ImageKey(
                                    contentType = part.contentType,
                                    client = this@JsonHttpClient,
                                    ref = part.ref
                                )
                            )
                        )
                    }
                }
            }
            .build()

        // Unlike get and postJson, the upload target is a fixed URL rather than a parameter.
        return execute(
            request = Request.Builder()
                .url("https://api.example/api/pdf-jobs")
                .post(requestBody)
                .header("Accept", "application/json")
                .build()
        )
    }

    companion object {
        val jsonMediaType = "application/json; charset=utf-8".toMediaType()
    }
}
