/*
 * Carries the tribe chosen at check time as a fixed string and the other form fields as states,
 * and turns them into one SignupSubmit call. Implementing suspend (CoroutineScope) -> Unit lets an
 * instance be passed directly as a launch block, since suspend CoroutineScope.() -> Unit is the
 * same function type.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine SignupScreenSubmitAction launches once every check has passed: it runs
 * SignupSubmit.submit with the form's states.
 */
internal class SignupScreenSubmitCoroutine(
    private val finalTribe: String,
    private val context: Context,
    private val onSignupSuccess: () -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val name: MutableState<String>,
    private val phone: MutableState<String>,
    private val location: MutableState<String>,
    private val email: MutableState<String>,
    private val password: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; each invocation builds a fresh SignupSubmit from the same
     * captured string and states.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        SignupSubmit(
            finalTribe,
            context,
            onSignupSuccess,
            isLoading,
            errorMessage,
            name,
            phone,
            location,
            email,
            password
        ).submit()
    }
}
