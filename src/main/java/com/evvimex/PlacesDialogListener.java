/*
 * On click, removes one place from the expandable places list, saves the remaining places through
 * PlacesHelper and redisplays the list with both groups open.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.ExpandableListView;

import com.evvimex.tablet.ui.placeslist.PlaceItem;
import com.evvimex.tablet.ui.placeslist.PlacesExpandableAdapter;
import com.evvimex.tablet.ui.placeslist.PlacesHelper;

// Referenced classes of package com.evvimex:
//            MainView

class PlacesDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final MainView owner;
    final ExpandableListView placesList;
    final PlaceItem place;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The list must already hold a PlacesExpandableAdapter, or this cast throws
        // ClassCastException.
        PlacesExpandableAdapter placesexpandableadapter = (PlacesExpandableAdapter)placesList.getExpandableListAdapter();
        placesexpandableadapter.removePlace(place);
        PlacesHelper.savePlaces(MainView.mainView, placesexpandableadapter.getPlaces());
        // Setting the adapter again rebuilds the list and resets group expansion, so groups 0 and
        // 1 are expanded again afterwards; the adapter is expected to have both groups.
        placesList.setAdapter(placesexpandableadapter);
        placesList.expandGroup(0);
        placesList.expandGroup(1);
    }

    PlacesDialogListener(MainView mainview, ExpandableListView expandablelistview, PlaceItem placeitem)
    {
        owner = mainview;
        placesList = expandablelistview;
        place = placeitem;
    }
}
