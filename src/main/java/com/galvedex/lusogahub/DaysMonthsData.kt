/*
 * Bundles the weekday list, month list and three phrase lists into one immutable value.
 */
package com.galvedex.lusogahub

data class DaysMonthsData(
    val days: List<DayOfWeek>,
    val months: List<MonthOfYear>,
    val dayPhrases: List<CommonPhrase>,
    val monthPhrases: List<CommonPhrase>,
    val generalPhrases: List<CommonPhrase>
)
