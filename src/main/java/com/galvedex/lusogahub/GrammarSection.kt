/*
 * Lists the grammar guide sections, each with a display title and an emoji icon, in declaration
 * order.
 */
package com.galvedex.lusogahub

enum class GrammarSection(val title: String, val icon: String) {
    BASICS("Language Basics", "📚"),
    NOUNS("Nouns & Classes", "🏷️"),
    VERBS("Verbs & Tenses", "⚡"),
    PRONOUNS("Pronouns", "👤"),
    ADJECTIVES("Adjectives", "✨"),
    SENTENCE("Sentence Structure", "📝"),
    QUESTIONS("Questions", "❓"),
    PRACTICE("Practice", "🎯")
}
