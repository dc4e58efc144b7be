package com.galvedex.lusogahub.models

/**
 * One Bible translation in the bundled database; id is the key its books and verses are stored under.
 */
data class BibleTranslation(
    val id: String,
    val name: String
)
