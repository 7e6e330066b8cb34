package com.veldania.priritor.adapter.baselistadapter;

/**
 * Marks a render that draws a row's bottom bar (counts, like, favourite). Requests started from a
 * bottom bar carry it as their "render" tag so the answer can be shown on the same row.
 */
public interface BaseBottomViewRender {
}
