package com.galvedex.lusogahub.models

data class Phrases(
    val lusoga: String,
    val english: String
)
