package com.galvedex.lusogahub

// Learning Modes Enum
enum class LearningMode {
    /**
     * Adding a value breaks any exhaustive when expression over LearningMode.
     */
    FLIP, QUIZ, PRACTICE
}
