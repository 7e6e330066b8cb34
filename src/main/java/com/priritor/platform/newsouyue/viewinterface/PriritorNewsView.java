/*
 * Empty marker interface for the news view, with no methods.
 */
package com.priritor.platform.newsouyue.viewinterface;

public interface PriritorNewsView {
}
