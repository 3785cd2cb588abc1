/*
 * Shows SubSubT rows, such as those from getSubSubs, as ss_item list rows with the title in the
 * first text view and the text in the second. newView only inflates the layout, and bindView fills
 * it from the cursor's current row.
 */
package com.calvetix.smalltext;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class SubSubItemAdapter extends CursorAdapter {
    private LayoutInflater myinflater;

    public SubSubItemAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        myinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Read by column name, so the cursor must include sstitle and sstext.
        String sstitle = cursor.getString(cursor.getColumnIndex("sstitle"));
        String ss_text = cursor.getString(cursor.getColumnIndex("sstext"));
        TextView tv = (TextView) view.findViewById(R.id.tvSSitem1);
        TextView tv2 = (TextView) view.findViewById(R.id.tvSSitem2);
        tv.setText(sstitle);
        tv2.setText(ss_text);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list adds the row to its parent itself.
        return myinflater.inflate(R.layout.ss_item, parent, false);
    }
}
