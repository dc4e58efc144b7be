package com.galvedex.lusogahub

// Data Classes for Grammar Content Management
data class GrammarContent(
    val nounClasses: List<NounClass>,
    val verbs: List<VerbConjugation>,
    val pronouns: List<Pronoun>,
    val adjectives: List<Adjective>,
    val questionWords: List<QuestionWord>,
    val examples: List<GrammarExample>
)
