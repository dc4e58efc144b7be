/*
 * Declares three plain modes, DAYS, MONTHS and QUIZ, with no attached data.
 */
package com.galvedex.lusogahub

enum class DaysMonthsMode {
    DAYS,
    MONTHS,
    QUIZ
}
