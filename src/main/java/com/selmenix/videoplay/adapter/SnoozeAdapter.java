/*
 * Shows snooze durations in an AdapterView, building a centred TextView for each string with "
 * mins" appended, so "10" becomes "10 mins". It has no click handling of its own.
 */
package com.selmenix.videoplay.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmenix.videoplay.R;

import java.util.ArrayList;

public class SnoozeAdapter extends BaseAdapter {
    private ArrayList<String> timeArr = new ArrayList<String>();
    private Context mContext;

    public SnoozeAdapter(Context mContext, ArrayList<String> timeArr) {
        this.mContext = mContext;
        this.timeArr = timeArr;
    }

    @Override
    public int getCount() {
        return timeArr.size();
    }

    @Override
    public Object getItem(int position) {
        return timeArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a new TextView with 25 px of padding on
        // every side.
        TextView heading = new TextView(mContext);
        heading.setText(timeArr.get(position) + " mins");
        heading.setTextSize(12f);
        // Resources.getColor(int) resolves the colour without applying a theme.
        heading.setTextColor(mContext.getResources().getColor(R.color.text_color));
        heading.setPadding(25, 25, 25, 25);
        heading.setGravity(Gravity.CENTER);
        return heading;
    }
}
