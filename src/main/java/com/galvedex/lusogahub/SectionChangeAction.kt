/*
 * Zero-argument adapter that passes one fixed section to the given change handler whenever it is
 * invoked.
 */
package com.galvedex.lusogahub

internal class SectionChangeAction(
    private val onSectionChange: (GrammarSection) -> Unit,
    private val section: GrammarSection
) : () -> Unit {
    override fun invoke() {
        onSectionChange(section)
    }
}
