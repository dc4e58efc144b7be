package com.galvedex.lusogahub

/** Default contentType: no content type for any item */
object DialoguesNoContentType : (Any?) -> Nothing? {
    /**
     * Returning null for every item puts all items in one shared content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
