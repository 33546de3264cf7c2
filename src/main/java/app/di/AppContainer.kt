package app.di

import android.content.ContentResolver
import android.content.Context
import api.ApiClient
import app.R
import app.auth.AccountStore
import online.syvivik.app.SyviVikApp
import signin.SessionCookieJar

/** Access point for all singleton dependencies. */
class AppContainer(app: SyviVikApp) {
    val api: ApiClient
    val appDatabase: AccountStore
    val networkClient: SessionCookieJar

    init {
        val contentResolver: ContentResolver = app.contentResolver
        // The session cookie and the signed-in account live in one preferences file.
        api = ApiClient(
            app.getSharedPreferences("session", Context.MODE_PRIVATE),
            contentResolver,
            app.getString(R.string.server_client_id),
        )
        appDatabase = AccountStore(api)
        networkClient = SessionCookieJar(api)
    }
}
