/*
 * Records a tap on a quiz option and updates the score once for each revealed question.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

class CountingQuizOptionClick(
    private val option: String,
    private val isCorrect: Boolean,
    private val showAnswer: MutableState<Boolean>,
    private val selectedAnswer: MutableState<String?>,
    private val score: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        // Taps made after the answer is shown are ignored until the next or reset action clears
        // showAnswer.
        if (!showAnswer.value) {
            selectedAnswer.value = option
            showAnswer.value = true
            if (isCorrect) {
                score.value += 1
            }
        }
    }
}
