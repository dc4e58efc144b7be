/*
 * Restarts the quiz. It returns to the first question with a zero score and no answer selected or
 * shown.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

class CountingQuizResetAction(
    private val currentQuestionIndex: MutableState<Int>,
    private val score: MutableState<Int>,
    private val selectedAnswer: MutableState<String?>,
    private val showAnswer: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // All four states are cleared together, so no answer from the earlier attempt stays
        // visible.
        currentQuestionIndex.value = 0
        score.value = 0
        selectedAnswer.value = null
        showAnswer.value = false
    }
}
