/*
 * Builds the sign-up form from remembered states, one per field, and passes those same state
 * objects to a SignupScreenSubmitAction, which the Button runs. The action holds the states rather
 * than their values, so it sees whatever the user has typed at the moment of the tap. When the
 * action reports success, a coroutine in the screen's scope logs in with the current email and
 * password. It stores the token and name only if that login succeeds, and then calls
 * onSignupSuccess on either outcome. The tribe rows and the Other field all read
 * selectedTribeOption, and its exact strings "Musoga" and "Other" decide both which button is
 * selected and whether the extra field shows.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * The sign-up form. Once the account is created the user is logged in with the same email and
 * password, then onSignupSuccess runs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignupScreen(
    onSignupSuccess: () -> Unit,
    onBackClick: () -> Unit = {},
    onNavigateToLogin: () -> Unit = {}
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps one UserPreferences for as long as the screen stays composed, built from the
    // context of the first composition.
    val userPreferences = remember { UserPreferences(context) }

    // Each field lives in its own remembered state, so typed text survives recomposition; leaving
    // the composition discards them all, and a return to this screen starts with an empty form.
    val name = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val location = remember { mutableStateOf("") }
    // Empty until Musoga or Other is chosen.
    val selectedTribeOption = remember { mutableStateOf("") }
    val otherTribe = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val isPasswordVisible = remember { mutableStateOf(false) }
    val agreeToTerms = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }

    // remember has no keys, so the action is built once: it keeps the context, scope and
    // onSignupSuccess of the first composition even if the caller later passes a different
    // callback.
    val onSubmit = remember {
        SignupScreenSubmitAction(
            context,
            scope,
            selectedTribeOption,
            otherTribe,
            name,
            errorMessage,
            phone,
            location,
            email,
            password,
            agreeToTerms,
            onSignupSuccess = {
                scope.launch {
                    // This runs after the account exists and reads the states at that moment, so
                    // the login uses the email and password that were just submitted;
                    // rememberCoroutineScope cancels it if the screen leaves the composition.
                    val login = performLogin(email.value, password.value)
                    // The token and name are saved only on a successful login; on failure nothing
                    // is stored.
                    if (login.success) userPreferences.saveUserData(login.token, login.name)
                    // Called on either outcome of the login above.
                    onSignupSuccess()
                }
            },
            isLoading
        )
    }

    // innerPadding is applied before the scroll and the 24dp padding, so the scrolling content
    // starts below the top bar instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Create Account") },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each onValueChange handler is remembered, so one instance holding its state is made
            // on first composition and reused on every recomposition.
            OutlinedTextField(
                value = name.value,
                onValueChange = remember { NameChangeHandler(name) },
                label = { Text("Full Name") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // KeyboardType.Phone only picks which keyboard is shown; it does not stop other
            // characters from being pasted in.
            OutlinedTextField(
                value = phone.value,
                onValueChange = remember { PhoneChangeHandler(phone) },
                label = { Text("Phone Number") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = location.value,
                onValueChange = remember { LocationChangeHandler(location) },
                label = { Text("Location") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )

            Text("Tribe", style = MaterialTheme.typography.titleSmall)
            // The row and its RadioButton each remember their own SelectMusogaRowClick over the
            // same two states, so a tap on either one goes to the same kind of handler.
            Row(
                modifier = Modifier.clickable(onClick = remember { SelectMusogaRowClick(selectedTribeOption, otherTribe) }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Selected only when the state equals "Musoga" exactly; the empty starting value
                // leaves both buttons off.
                RadioButton(
                    selected = selectedTribeOption.value == "Musoga",
                    onClick = remember { SelectMusogaRowClick(selectedTribeOption, otherTribe) }
                )
                // The label's own clickable sits inside the row's clickable and takes the tap
                // first, so a tap on the text runs SelectMusogaLabelClick rather than the row
                // handler.
                Text("Musoga", Modifier.clickable(onClick = remember { SelectMusogaLabelClick(selectedTribeOption, otherTribe) }))
            }
            Row(
                modifier = Modifier.clickable(onClick = remember { SelectOtherRowClick(selectedTribeOption) }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = selectedTribeOption.value == "Other",
                    onClick = remember { SelectOtherRowClick(selectedTribeOption) }
                )
                // As with Musoga, a tap on this text is consumed by its own clickable and runs
                // SelectOtherLabelClick.
                Text("Other", Modifier.clickable(onClick = remember { SelectOtherLabelClick(selectedTribeOption) }))
            }
            // otherTribe is held outside this block, so hiding the field when Musoga is picked
            // does not by itself clear what was typed.
            if (selectedTribeOption.value == "Other") {
                OutlinedTextField(
                    value = otherTribe.value,
                    onValueChange = remember { OtherTribeChangeHandler(otherTribe) },
                    label = { Text("Your Tribe") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // These are the same email and password states that the submit action and the
            // follow-up login read.
            EmailPasswordFields(email, password, isPasswordVisible)

            // toggleable makes the whole row one checkbox for taps and for accessibility. The
            // Checkbox gets a null onCheckedChange so it does not take taps itself, and only the
            // row handler changes agreeToTerms.
            Row(
                modifier = Modifier.toggleable(
                    value = agreeToTerms.value,
                    role = Role.Checkbox,
                    onValueChange = remember { AgreeToTermsChangeHandler(agreeToTerms) }
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(checked = agreeToTerms.value, onCheckedChange = null)
                Text("I agree to the Terms and Conditions")
            }

            // An empty string means no error, so this line takes no space until a message is set.
            if (errorMessage.value.isNotEmpty()) {
                Text(errorMessage.value, color = MaterialTheme.colorScheme.error)
            }

            // The button is disabled whenever isLoading is true, which stops a second tap from
            // starting another submission while that state is set.
            Button(
                onClick = onSubmit,
                enabled = !isLoading.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
            ) {
                SignupButtonLabel(isLoading)
            }
            // align works here because the button sits in a Column; it centres the button while
            // the fields above fill the width.
            TextButton(onClick = onNavigateToLogin, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                Text("Already have an account? Login")
            }
        }
    }
}
