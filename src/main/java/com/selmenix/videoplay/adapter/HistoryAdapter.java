/*
 * Supplies past search strings to an AdapterView and renders each one as a centred, boxed
 * TextView. Tapping an entry passes that string back to the SearchFragment through
 * loadHistorySearch.
 */
package com.selmenix.videoplay.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmenix.videoplay.R;
import com.selmenix.videoplay.fragments.SearchFragment;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

    public ArrayList<String> historyArr = new ArrayList<String>();
    private Context mContext;
    public SearchFragment fragment;

    public HistoryAdapter(Context mContext, ArrayList<String> arr, SearchFragment fragment) {
        this.mContext = mContext;
        this.historyArr = arr;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return historyArr.size();
    }

    @Override
    public Object getItem(int position) {
        return historyArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new TextView is built on every call and no row view is
        // reused.
        TextView heading = new TextView(mContext);
        heading.setText(historyArr.get(position));
        heading.setTextSize(12f);
        heading.setBackgroundResource(R.drawable.history_text_box);
        heading.setPadding(5, 5, 5, 5);
        heading.setGravity(Gravity.CENTER);
        heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string is looked up at tap time with the position from getView, so the list
                // must still hold that index when the tap comes.
                fragment.loadHistorySearch(historyArr.get(position));
            }
        });
        return heading;
    }

}
