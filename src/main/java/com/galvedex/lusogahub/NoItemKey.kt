/*
 * Function object that ignores its argument and always returns null.
 */
package com.galvedex.lusogahub

object NoItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
