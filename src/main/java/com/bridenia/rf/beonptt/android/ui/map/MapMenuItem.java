/*
 * Holds one map layer menu entry: image resource id, name and layer id are fixed at construction,
 * while the selection flag can change.
 */
package com.bridenia.rf.beonptt.android.ui.map;

public class MapMenuItem {

    private int layerImageId;
    private String layerName;
    private int layerId;
    /**
     * Public, so callers can change it directly as well as through setSelected().
     */
    public boolean isSelected;

    public MapMenuItem(int imageId, String itemName, int layerId)
    {
        this.layerImageId = imageId;
        this.layerName = itemName;
        this.layerId = layerId;
    }

    public int getLayerImageId(){
        return layerImageId;
    }
    public String getLayerName(){
        return layerName;
    }
    public int getLayerId(){
        return layerId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
