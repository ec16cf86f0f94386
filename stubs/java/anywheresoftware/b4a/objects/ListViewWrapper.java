// Stand-in for the B4A runtime (anywheresoftware.b4a.objects): ListView of one- and two-line items, each with a
// return value; a tap raises "<eventname>_itemclick(position, value)". The items live in the list's adapter.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ListViewWrapper extends ViewWrapper<ListView> {
    public static class SingleLineLayout {
        public LabelWrapper Label;
    }

    public static class TwoLinesLayout {
        public LabelWrapper Label;
        LabelWrapper secondLabel;
    }

    static class Items extends BaseAdapter {
        final SingleLineLayout single = new SingleLineLayout();
        final TwoLinesLayout two = new TwoLinesLayout();
        final ArrayList<Object[]> items = new ArrayList<Object[]>(); // {first, second or null, value}

        Items(Context c) {
            single.Label = label(c, 20);
            two.Label = label(c, 18);
            two.secondLabel = label(c, 14);
        }

        static LabelWrapper label(Context c, float size) {
            LabelWrapper l = new LabelWrapper();
            l.setObject(new TextView(c));
            l.setTextSize(size);
            return l;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i)[2];
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View old, ViewGroup parent) {
            Object[] it = items.get(i);
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(copy(it[1] == null ? single.Label : two.Label, (CharSequence) it[0]));
            if (it[1] != null)
                row.addView(copy(two.secondLabel, (CharSequence) it[1]));
            return row;
        }

        static TextView copy(LabelWrapper template, CharSequence text) {
            TextView t = template.getObject(), v = new TextView(t.getContext());
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize());
            v.setTextColor(t.getTextColors());
            v.setPadding(8, 8, 8, 8);
            v.setText(text);
            return v;
        }
    }

    @Override
    protected ListView createView(Context context) {
        ListView lv = new ListView(context);
        lv.setAdapter(new Items(context));
        return lv;
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ba.raiseEvent(parent, eventName + "_itemclick", position, parent.getAdapter().getItem(position));
            }
        });
    }

    private Items items() {
        return (Items) getObject().getAdapter();
    }

    public void AddSingleLine2(CharSequence text, Object value) {
        items().items.add(new Object[] { text, null, value });
        items().notifyDataSetChanged();
    }

    public void AddTwoLines2(CharSequence first, CharSequence second, Object value) {
        items().items.add(new Object[] { first, second, value });
        items().notifyDataSetChanged();
    }

    public void Clear() {
        items().items.clear();
        items().notifyDataSetChanged();
    }

    public SingleLineLayout getSingleLineLayout() {
        return items().single;
    }

    public TwoLinesLayout getTwoLinesLayout() {
        return items().two;
    }
}
