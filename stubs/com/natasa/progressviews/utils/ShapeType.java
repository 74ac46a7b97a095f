/*
 * Replacement for the progress-views library, which no registry here serves: only the members
 * that this app calls. The shape a progress view draws.
 */
package com.natasa.progressviews.utils;

public enum ShapeType {
    CIRCLE
}
