package com.evvimex;

import android.view.View;

// Referenced classes of package com.evvimex:
//            MainView

class DragToggleClickListener
    implements android.view.View.OnClickListener
{

    final MainView owner;

    public void onClick(View view)
    {
        // Red icon when changeDragState returns true, green when false, on the grid or list view
        // per isGridView.
        if(owner.isGridView)
        {
            if(owner.unzipGView.changeDragState())
                owner.dragButton.setImageResource(R.drawable.draw_selector_red);
            else
                owner.dragButton.setImageResource(R.drawable.draw_selector_green);
        } else
        if(owner.unzipLView.changeDragState())
            owner.dragButton.setImageResource(R.drawable.draw_selector_red);
        else
            owner.dragButton.setImageResource(R.drawable.draw_selector_green);
    }

    DragToggleClickListener(MainView mainview)
    {
        owner = mainview;
    }
}
