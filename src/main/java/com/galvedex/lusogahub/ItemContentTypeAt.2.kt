package com.galvedex.lusogahub

class ItemContentTypeAt(
    private val contentType: kotlin.jvm.functions.Function1<TranslationRequestItem, Any?>,
    private val items: List<TranslationRequestItem>
) : kotlin.jvm.functions.Function1<kotlin.Int, Any?> {
    /**
     * index must be within items, or get throws IndexOutOfBoundsException. The content type comes
     * from the list captured at construction.
     */
    override fun invoke(index: kotlin.Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
