/*
 * Moves the quiz to the next question by advancing the index and clearing the previous answer.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

class CountingQuizNextAction(
    private val currentQuestionIndex: MutableState<Int>,
    private val selectedAnswer: MutableState<String?>,
    private val showAnswer: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // The index is not checked against the number of questions here.
        currentQuestionIndex.value += 1
        selectedAnswer.value = null
        showAnswer.value = false
    }
}
