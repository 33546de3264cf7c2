/*
 * Draws the email and Google sign-in and sign-up screen with Jetpack Compose, plus a helper that
 * turns protocol names into OkHttp Protocol values. showAuthScreen owns no auth data: the caller
 * supplies AuthState and AuthForm and gets every user action back through callbacks. The smaller
 * show functions build one section each, and the only local state is whether the password is
 * shown. The flag that says an auth call is running is worked out once, from AuthState, and passed
 * down to disable the inputs and show the Google spinner.
 */
@file:JvmName("AuthUi")

package app.ui2

import androidx.compose.animation.AnimatedVisibility
import app.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.auth.AuthForm
import app.auth.AuthInProgress
import app.auth.AuthMode
import app.auth.AuthState
import app.ui.ButtonSize
import app.ui.ButtonStyle2
import app.ui.OptionButton
import app.ui.OptionButtonContent
import app.theme.BrandEnd
import app.theme.BrandStart
import java.io.IOException
import okhttp3.Protocol

/**
 * Draws an 88dp rounded square with the brand gradient behind a logo image of the same size; the
 * null contentDescription marks it as decorative for accessibility services.
 */
@Composable
fun showLogo() {
    Box(
        modifier = Modifier
            .size(88.dp)
            .clip(RoundedCornerShape(26.dp))
            .background(Brush.linearGradient(listOf(BrandStart, BrandEnd))),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_auth_logo),
            contentDescription = null,
            modifier = Modifier.size(88.dp),
        )
    }
}

/**
 * Shows s as centred error text when it is non-null and animates it away when it becomes null.
 */
@Composable
fun showError(s: String?) {
    AnimatedVisibility(
        visible = s != null,
    ) {
        // Text needs a non-null String, and AnimatedVisibility keeps composing this content during
        // the exit animation after s has turned null, so orEmpty gives empty text then.
        Text(
            text = s.orEmpty(),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.error,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Full-width Google button whose label turns into a small progress spinner while signingIn is
 * true.
 */
@Composable
fun showGoogleButton(
    enabled: Boolean,
    signingIn: Boolean,
    onClick: () -> Unit,
) {
    // Shadows the parameter so the button is disabled while signing in even when the caller passes
    // enabled = true; for example, enabled true and signingIn true gives false.
    val enabled = enabled && !signingIn
    OptionButtonContent(
        onClick = onClick,
        enabled = enabled,
        fillWidth = true,
    ) {
        // A spinner replaces the label while the Google sign-in runs
        if (signingIn) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
        } else {
            Text("Continue with Google", style = MaterialTheme.typography.labelLarge)
        }
    }
}

/**
 * Row of quiet links that switch between sign-in and sign-up, and offer password recovery in
 * sign-in mode; every link uses the given enabled flag.
 */
@Composable
fun showModeSwitch(
    mode: AuthMode,
    enabled: Boolean,
    onModeChange: (AuthMode) -> Unit,
    onForgot: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Sign-up mode shows one link back to sign-in, while sign-in mode shows two links side by
        // side: one to create an account and one to recover a password.
        if (mode.isSignUp) {
            OptionButton(
                label = "Already have an account? Sign in",
                onClick = { onModeChange(AuthMode.SignIn) },
                style = ButtonStyle2.Quiet,
                size = ButtonSize.Small,
                enabled = enabled,
            )
        } else {
            OptionButton(
                label = "Create an account",
                onClick = { onModeChange(AuthMode.SignUp) },
                style = ButtonStyle2.Quiet,
                size = ButtonSize.Small,
                enabled = enabled,
            )
            OptionButton(
                label = "Forgot password?",
                onClick = onForgot,
                style = ButtonStyle2.Quiet,
                size = ButtonSize.Small,
                enabled = enabled,
            )
        }
    }
}

/**
 * "or use your email" label between two horizontal lines.
 */
@Composable
fun showOrDivider() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both dividers have weight 1f, so they split the width left beside the label equally and
        // keep the label centred.
        HorizontalDivider(
            modifier = Modifier.weight(1f),
        )
        Text(
            "or use your email",
            modifier = Modifier.padding(horizontal = 12.dp),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        HorizontalDivider(
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Input fields for the current mode; values come from form and each edit goes back through its
 * callback, so nothing here holds the text.
 */
@Composable
fun showFormFields(
    form: AuthForm,
    enabled: Boolean,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onNameChange: (String) -> Unit,
    onAgeGateChange: (Boolean) -> Unit,
    onSubmit: () -> Unit,
) {
    // Starts masked; remember keeps the choice across recompositions, though not when the
    // composable leaves the composition or the activity is recreated.
    var passwordVisible by remember { mutableStateOf(false) }
    // The name field and its spacer exist only in sign-up mode.
    if (form.mode.isSignUp) {
        OutlinedTextField(
            value = form.name,
            onValueChange = onNameChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            label = { Text("Name") },
            supportingText = { Text("Shown on your profile") },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                imeAction = ImeAction.Next,
            ),
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
        )
        Spacer(Modifier.height(12.dp))
    }
    // The email field asks for an email keyboard, and ImeAction.Next moves focus on to the
    // password.
    OutlinedTextField(
        value = form.email,
        onValueChange = onEmailChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text("Email") },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Next,
        ),
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
    )
    Spacer(Modifier.height(12.dp))
    // In showAuthScreen, the Done key and the submit button both end in the same submit lambda,
    // because keyboardActions calls onSubmit.
    OutlinedTextField(
        value = form.password,
        onValueChange = onPasswordChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text("Password") },
        // Toggles between masked and plain password text
        trailingIcon = {
            TextButton(onClick = { passwordVisible = !passwordVisible }, enabled = enabled) {
                Text(if (passwordVisible) "Hide" else "Show")
            }
        },
        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(onDone = { onSubmit() }),
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
    )
    // Sign-up mode adds the age confirmation checkbox; its checked state is read from
    // form.ageConfirmed and only changes when the caller updates form through onAgeGateChange.
    if (form.mode.isSignUp) {
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(
                checked = form.ageConfirmed,
                onCheckedChange = onAgeGateChange,
                enabled = enabled,
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = "I'm 13 or older, or the parent or guardian of the learner.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * Full auth screen that puts logo, title, Google button, divider, fields, submit button, error
 * text, mode links and a connection note in one centred scrolling column; all state is hoisted to
 * the caller.
 */
@Composable
fun showAuthScreen(
    state: AuthState,
    form: AuthForm,
    onSignInWithGoogle: () -> Unit,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onNameChange: (String) -> Unit,
    onAgeGateChange: (Boolean) -> Unit,
    onModeChange: (AuthMode) -> Unit,
    onSubmit: () -> Unit,
    onForgotPassword: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // True only while state is an AuthInProgress, whichever sign-in path started it; it disables
    // the fields, the submit button and the mode links, and turns the Google label into a spinner.
    val busy = state is AuthInProgress
    // The controller can be null when no software keyboard is available, so hide is called with a
    // safe call.
    val keyboard = LocalSoftwareKeyboardController.current
    // Closes the soft keyboard before submitting the form
    val submit = {
        keyboard?.hide()
        onSubmit()
    }
    // systemBarsPadding keeps content clear of the status and navigation bars, and imePadding
    // shrinks the box while the keyboard is open, so the centred column stays above it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding()
            .imePadding(),
        contentAlignment = Alignment.Center,
    ) {
        val scrollState = rememberScrollState()
        // The column scrolls when the keyboard leaves too little height, and it is capped at 420dp
        // wide so it does not stretch on tablets.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .widthIn(max = 420.dp)
                .padding(horizontal = 28.dp, vertical = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            showLogo()
            Spacer(Modifier.height(24.dp))
            Text(
                "SyviVik",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.displaySmall,
            )
            Spacer(Modifier.height(10.dp))
            Text(
                text = "Turn any textbook into flashcards, quizzes and games.",
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(32.dp))
            // The enabled flag comes from state.canUseGoogle, but the spinner follows busy, so the
            // spinner also shows during an email sign-in.
            showGoogleButton(
                enabled = state.canUseGoogle,
                signingIn = busy,
                onClick = onSignInWithGoogle,
            )
            Spacer(Modifier.height(24.dp))
            showOrDivider()
            Spacer(Modifier.height(20.dp))
            // Fields are disabled while busy and receive the keyboard-hiding submit wrapper, not
            // the raw onSubmit.
            showFormFields(
                form = form,
                enabled = !busy,
                onEmailChange = onEmailChange,
                onPasswordChange = onPasswordChange,
                onNameChange = onNameChange,
                onAgeGateChange = onAgeGateChange,
                onSubmit = submit,
            )
            Spacer(Modifier.height(16.dp))
            // Enabled only when form.canSubmit is true and nothing is in progress; for example, a
            // complete form during an AuthInProgress state still shows a disabled button.
            OptionButton(
                label = if (form.mode.isSignUp) "Create account" else "Sign in",
                onClick = submit,
                style = ButtonStyle2.Tonal,
                enabled = form.canSubmit && !busy,
                fillWidth = true,
            )
            Spacer(Modifier.height(14.dp))
            // The error line takes no visible space when state.errorMessage is null.
            showError(state.errorMessage)
            Spacer(Modifier.height(6.dp))
            // Mode links follow form.mode, not state, and are disabled while busy, so the mode
            // cannot change mid-request.
            showModeSwitch(
                mode = form.mode,
                enabled = !busy,
                onModeChange = onModeChange,
                onForgot = onForgotPassword,
            )
            Spacer(Modifier.height(20.dp))
            Text(
                text = "SyviVik needs a connection \u2014 your classes, chapters and cards live in your account, not on this phone.",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Throws(IOException::class)
fun parseProtocol(string: String): Protocol {
    // For example, "h2" gives Protocol.HTTP_2 and "h2_prior_knowledge" gives
    // Protocol.H2_PRIOR_KNOWLEDGE, while "HTTP/1.1" fails because case matters.
    return when (string) {
        "http/1.0" -> Protocol.HTTP_1_0
        "http/1.1" -> Protocol.HTTP_1_1
        "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
        "h2" -> Protocol.HTTP_2
        "spdy/3.1" -> Protocol.SPDY_3
        "quic" -> Protocol.QUIC
        else -> throw IOException("Unexpected protocol: $string")
    }
}
