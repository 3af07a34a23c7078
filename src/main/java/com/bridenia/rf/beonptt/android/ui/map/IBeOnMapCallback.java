/*
 * Callbacks reporting that the map became unusable or usable again.
 */
package com.bridenia.rf.beonptt.android.ui.map;

public interface IBeOnMapCallback {

    void mapInvalid();

    void mapValid();
}
