/*
 * Replacement for the progress-views library, which no registry here serves: only the members
 * that this app calls. Told of each progress change and of reaching 100.
 */
package com.natasa.progressviews.utils;

public interface OnProgressViewListener {

    void onProgressUpdate(float progress);

    void onFinish();
}
