// Stand-in for the B4A TabStrip library view: a row of tab titles over the pages, each page loaded from a layout;
// choosing another page raises "<eventname>_pageselected(position)".
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class TabStripViewPager extends ViewWrapper<ViewGroup> {
    /** The native view: tab row on top, the pages below (only the current one shown). */
    public static class Strip extends LinearLayout {
        final LinearLayout tabs;
        final BALayout pages;
        final int tabHeight;
        BA ba;
        String eventName;
        int current;

        public Strip(Context context) {
            super(context);
            setOrientation(VERTICAL);
            tabHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
            tabs = new LinearLayout(context);
            tabs.setBackgroundColor(0xFF3F51B5);
            pages = new BALayout(context);
            addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));
            addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }

        void select(int position) {
            for (int i = 0; i < pages.getChildCount(); i++) {
                pages.getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
                ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.WHITE : 0xFFB0B8E0);
            }
            if (position != current) {
                current = position;
                ba.raiseEvent(this, eventName + "_pageselected", position);
            }
        }
    }

    @Override
    protected ViewGroup createView(Context context) {
        return new Strip(context);
    }

    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        ((Strip) getObject()).ba = ba;
        ((Strip) getObject()).eventName = eventName;
    }

    public int getCurrentPage() {
        return ((Strip) getObject()).current;
    }

    /** Adds a page with this tab title and loads the layout into it. */
    public void LoadLayout(String layoutFile, CharSequence title) {
        final Strip s = (Strip) getObject();
        final int index = s.pages.getChildCount();
        BALayout page = new BALayout(s.getContext());
        s.pages.addView(page, new BALayout.LayoutParams(0, 0, -1, -1));
        TextView tab = new TextView(s.getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                s.select(index);
            }
        });
        s.tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        s.select(s.current);
        LayoutBuilder.loadLayout(layoutFile, s.ba, page, getWidth(), getHeight() - s.tabHeight);
    }
}
