package com.galvedex.lusogahub

/** The three Numbers/Counting learning modes. */
enum class CountingLearningMode { FLIP, QUIZ, PRACTICE }
