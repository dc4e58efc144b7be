/*
 * Resets quiz progress to its starting state as a no-argument action: first question, zero score,
 * no selected answer and the answer hidden.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

class QuizResetAction(
    private val currentQuestionIndex: MutableState<Int>,
    private val score: MutableState<Int>,
    private val selectedAnswer: MutableState<String?>,
    private val showAnswer: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        currentQuestionIndex.value = 0
        score.value = 0
        selectedAnswer.value = null
        showAnswer.value = false
    }
}
