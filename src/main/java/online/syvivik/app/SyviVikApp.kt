package online.syvivik.app

import android.app.Application

/** The application: the process-wide home of the app's dependencies. */
class SyviVikApp : Application()
