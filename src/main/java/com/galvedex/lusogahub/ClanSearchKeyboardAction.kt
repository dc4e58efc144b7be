/*
 * Keyboard-action handler that hides the software keyboard when invoked; a null controller makes
 * it do nothing.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class ClanSearchKeyboardAction(
    private val keyboardController: SoftwareKeyboardController?,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        keyboardController?.hide()
    }
}
