/*
 * Rebuilds a Google ID token credential from the string and Uri entries of a Bundle, and adds a
 * comparison for nullable values that orders null first.
 */
@file:JvmName("GoogleIdBundleUtils")

package app.ui2

import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException

/**
 * Null sorts before any non-null value, and the same instance or two nulls give 0 without calling
 * compareTo; for example, null.compareNullable(3) is -1.
 */
fun <T : Comparable<T>> T?.compareNullable(other: T?): Int {
    if (this === other) return 0
    if (this == null) return -1
    if (other == null) return 1
    return this.compareTo(other)
}

internal fun credentialFromBundle(data: Bundle): GoogleIdTokenCredential {
    try {
        val id = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID")
        val idToken = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN")
        val displayName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME")
        val familyName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME")
        val givenName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME")
        // From API 33 the typed getParcelable overload is used; older versions use the untyped
        // one.
        val profilePictureUri = if (Build.VERSION.SDK_INT >= 33)
            data.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", Uri::class.java)
        else
            data.getParcelable<Uri>("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI")
        val phoneNumber = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER")

        // Id and id token are required, so a missing one makes !! throw; the other fields may be
        // null.
        return GoogleIdTokenCredential.Builder()
            .setId(id!!)
            .setIdToken(idToken!!)
            .setDisplayName(displayName)
            .setFamilyName(familyName)
            .setGivenName(givenName)
            .setProfilePictureUri(profilePictureUri)
            .setPhoneNumber(phoneNumber)
            .build()
    } catch (e: Exception) {
        // Any failure, including those null checks, reaches callers as a
        // GoogleIdTokenParsingException.
        throw GoogleIdTokenParsingException(e)
    }
}
