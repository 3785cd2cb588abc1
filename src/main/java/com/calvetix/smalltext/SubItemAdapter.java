package com.calvetix.smalltext;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Builds one list row per SubT record.
 */
public class SubItemAdapter extends CursorAdapter {
    private LayoutInflater myinflater;


    public SubItemAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        myinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Columns are looked up by name, so the cursor must include stype, stitle, sbody and
        // sorder, which a query with null columns does.
        String item_type = cursor.getString(cursor.getColumnIndex("stype"));
        String item_title = cursor.getString(cursor.getColumnIndex("stitle"));
        String item_body = cursor.getString(cursor.getColumnIndex("sbody"));
        int item_order = cursor.getInt(cursor.getColumnIndex("sorder"));

        TextView tvSubItemTxtVal = (TextView) view.findViewById(R.id.tvSubItemVal);
        TextView tvSubItemTITLE = (TextView) view.findViewById(R.id.tvSubItemTitle);
        TextView tvSubItemORDER = (TextView) view.findViewById(R.id.tvSubItemOrder);

        tvSubItemTITLE.setText(item_title);
        tvSubItemORDER.setText(Integer.toString(item_order));
        tvSubItemTxtVal.setText(item_body);

        // Colour the value by item type
        switch (item_type) {
            case "M":
                tvSubItemTxtVal.setBackgroundColor(context.getResources().getColor(R.color.colorD));
                break;
            case "S":
                tvSubItemTxtVal.setBackgroundColor(context.getResources().getColor(R.color.colorS));
                break;
        }


    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list attaches the returned row itself.
        return myinflater.inflate(R.layout.sub_item, parent, false);
    }

}
