/*
 * Click handler for a quiz option that reports its option as the chosen answer.
 */
package com.galvedex.lusogahub

class QuizOptionClick(
    private val showAnswer: Boolean,
    private val onAnswerSelected: (String) -> Unit,
    private val option: String
) : Function0<Unit> {
    override fun invoke() {
        // Once the answer is shown, clicks do nothing, so the choice can't change.
        if (!showAnswer) {
            onAnswerSelected(option)
        }
    }
}
