/*
 * Callback that reports a list position to a listener.
 */
package com.telvitia.android.Helper;

public interface EndOfRec {
    public void endRechLst(int position);
}
