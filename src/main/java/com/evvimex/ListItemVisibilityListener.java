/*
 * Hides a list item while it is being dragged and shows it again when the drag stops.
 */
package com.evvimex;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.evvimex.tablet.ui.DragListener;

// Referenced classes of package com.evvimex:
//            MainView

class ListItemVisibilityListener
    implements DragListener
{

    int cachedColor;
    int defaultColor;
    final MainView owner;

    /**
     * Pointer moves during a drag are ignored.
     */
    public void onDrag(int i, int j, ListView listview)
    {
    }

    public void onStartDrag(View view)
    {
        // INVISIBLE (4), unlike GONE, keeps the item's slot in the layout, so neighbouring rows do
        // not shift during the drag.
        view.setVisibility(4);
        cachedColor = view.getDrawingCacheBackgroundColor();
    }

    public void onStopDrag(View view)
    {
        view.setVisibility(0);
    }

    ListItemVisibilityListener(MainView mainview)
    {
        owner = mainview;
        defaultColor = Color.LTGRAY;
    }
}
