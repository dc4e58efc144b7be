/*
 * Key function that returns null for every item, ignoring its argument.
 */
package com.galvedex.lusogahub

class NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }

    public companion object {
        @JvmField
        val INSTANCE = NullItemKey()
    }
}
