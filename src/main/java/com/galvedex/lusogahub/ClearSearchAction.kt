/*
 * Click callback that clears the search by sending an empty query.
 */
package com.galvedex.lusogahub

class ClearSearchAction(
    private val onSearchQueryChange: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onSearchQueryChange("")
    }
}
