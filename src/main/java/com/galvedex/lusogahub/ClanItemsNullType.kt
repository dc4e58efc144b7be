/*
 * Content-type function that returns null for any item, so every item shares one type.
 */
package com.galvedex.lusogahub

internal object ClanItemsNullType : (Any) -> Void? {
    override fun invoke(item: Any): Void? {
        return null
    }
}
