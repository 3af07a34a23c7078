/*
 * Turns a list of headers and a map from header to menu items into an expandable list. Each group
 * row shows its header text, and each child row shows an item's image, name and a selection
 * marker. For groups 0 and 1, the marker follows one stored child index that the setters change.
 * For any other group, the item's own flag decides. The headers list must therefore hold the map
 * items header at position 0 and the layers header at position 1.
 */
package com.bridenia.rf.beonptt.android.ui.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenia.rf.beonptt.android.ui.R;

import java.util.HashMap;
import java.util.List;

/**
 * The lists of the map's sliding drawer: one header per group ("Map items", "Layers",
 * "Options") and its menu items. The map items and the layers each have one selected child; an
 * option is marked by its own selected flag.
 */
public class MapItemsViewAdapter extends BaseExpandableListAdapter
{
    /**
     * Positions of the groups whose marker follows a stored index; they must match the order of
     * headers.
     */
    private static final int MAP_ITEMS_GROUP = 0;
    private static final int LAYERS_GROUP = 1;

    private final Context context;
    private final List<String> headers;
    private final HashMap<String, List<MapMenuItem>> children;
    /**
     * Starts at 0, so the first child is marked until a setter runs; an index with no matching
     * child marks none.
     */
    private int selectedMapType = 0;
    private int selectedLayer = 0;

    public MapItemsViewAdapter(Context context, List<String> headers, HashMap<String, List<MapMenuItem>> children)
    {
        this.context = context;
        this.headers = headers;
        this.children = children;
    }

    /**
     * notifyDataSetChanged makes the list rebuild its child views, which moves the marker: with 0
     * selected, setSelectedMapType(2) hides it on child 0 and shows it on child 2.
     */
    public void setSelectedMapType(int childPos)
    {
        selectedMapType = childPos;
        notifyDataSetChanged();
    }

    public int getSelectedMapType()
    {
        return selectedMapType;
    }

    public void setSelectedLayer(int childPos)
    {
        selectedLayer = childPos;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount()
    {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // A header with no entry in children counts as an empty group.
        List<MapMenuItem> items = children.get(headers.get(groupPosition));
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return children.get(headers.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are plain positions; with hasStableIds false, the list does not carry them across data
     * changes.
     */
    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as it is; only a missing one is inflated.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.map_items_group, parent, false);
        }
        TextView header = (TextView) convertView.findViewById(R.id.mapItemsHeader);
        header.setText(headers.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.map_items_child, parent, false);
        }
        MapMenuItem item = (MapMenuItem) getChild(groupPosition, childPosition);

        ImageView image = (ImageView) convertView.findViewById(R.id.mapItemImage);
        image.setImageResource(item.getLayerImageId());
        TextView name = (TextView) convertView.findViewById(R.id.mapItemName);
        name.setText(item.getLayerName());

        boolean selected;
        // Picks where the marker state comes from, by group position.
        if (groupPosition == MAP_ITEMS_GROUP)
        {
            selected = childPosition == selectedMapType;
        }
        else if (groupPosition == LAYERS_GROUP)
        {
            selected = childPosition == selectedLayer;
        }
        else
        {
            selected = item.isSelected();
        }
        // INVISIBLE rather than GONE keeps the marker's space, so every row keeps the same width
        // whether marked or not.
        convertView.findViewById(R.id.mapItemSelected).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
