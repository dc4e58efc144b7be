package com.galvedex.lusogahub

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Each val is read once when this object initializes, so every caller gets the same lambda
 * instance. The receiver type must match the slot it is passed to: LazyItemScope for list items,
 * ColumnScope for column bodies, RowScope for row bodies.
 */
object ComposableSingletonsGrammarGuideScreen {
    internal val lambda1: @Composable () -> Unit = ComposableSingletonsGrammarGuideScreen1.content

    internal val lambda2: @Composable () -> Unit = ComposableSingletonsGrammarGuideScreen12.content

    internal val lambda3: @Composable LazyItemScope.() -> Unit = ComposableSingletonsGrammarGuideScreen14.content

    internal val lambda4: @Composable LazyItemScope.() -> Unit = ComposableSingletonsGrammarGuideScreen15.content

    internal val lambda5: @Composable LazyItemScope.() -> Unit = ComposableSingletonsGrammarGuideScreen16.content

    internal val lambda6: @Composable ColumnScope.() -> Unit = ComposableSingletonsGrammarGuideScreen17.content

    internal val lambda7: @Composable ColumnScope.() -> Unit = ComposableSingletonsGrammarGuideScreen18.content

    internal val lambda8: @Composable ColumnScope.() -> Unit = ComposableSingletonsGrammarGuideScreen19.content

    internal val lambda9: @Composable ColumnScope.() -> Unit = ComposableSingletonsGrammarGuideScreen20.content

    /**
     * The holder numbers do not follow the lambda numbers from here on. Check the holder's
     * receiver type before swapping one.
     */
    internal val lambda10: @Composable ColumnScope.() -> Unit = ComposableSingletonsGrammarGuideScreen2.content

    internal val lambda11: @Composable ColumnScope.() -> Unit = ComposableSingletonsGrammarGuideScreen3.content

    internal val lambda12: @Composable ColumnScope.() -> Unit = ComposableSingletonsGrammarGuideScreen4.content

    internal val lambda13: @Composable RowScope.() -> Unit = ComposableSingletonsGrammarGuideScreen5.content

    internal val lambda14: @Composable ColumnScope.() -> Unit = ComposableSingletonsGrammarGuideScreen6.content

    internal val lambda15: @Composable ColumnScope.() -> Unit = ComposableSingletonsGrammarGuideScreen7.content

    internal val lambda16: @Composable RowScope.() -> Unit = ComposableSingletonsGrammarGuideScreen8.content

    internal val lambda17: @Composable RowScope.() -> Unit = ComposableSingletonsGrammarGuideScreen9.content

    internal val lambda18: @Composable RowScope.() -> Unit = ComposableSingletonsGrammarGuideScreen10.content

    internal val lambda19: @Composable RowScope.() -> Unit = ComposableSingletonsGrammarGuideScreen11.content

    internal val lambda20: @Composable RowScope.() -> Unit = ComposableSingletonsGrammarGuideScreen13.content
}
