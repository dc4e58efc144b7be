package com.galvedex.lusogahub

/** Default content type for list items: always null. */
object NullContentType : Function1<Any?, Any?> {
    /**
     * Every item gets the same null type, so any item can reuse another item's composition.
     */
    override fun invoke(item: Any?): Any? = null
}
