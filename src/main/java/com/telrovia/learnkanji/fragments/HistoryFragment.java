/*
 * Serves only as an outer class for the static ContentAdapter, which binds each string of a list
 * to one row of the platform's simple_list_item_1 layout. The adapter keeps the list it is given,
 * so later changes to that list show only after the owner notifies the adapter.
 */
package com.telrovia.learnkanji.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Holds the list adapter that the starred tab uses for its lessons.
 */
public class HistoryFragment {

    /**
     * Shows each text of the list in one row.
     */
    public static class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {

        /**
         * The caller's list itself, not a copy; it must not be null, as getItemCount reads its
         * size.
         */
        private List<String> items;

        public ContentAdapter(List<String> items) {
            this.items = items;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView text;

            ViewHolder(View view) {
                super(view);
                // text1 is the TextView inside the platform's simple_list_item_1 layout.
                text = (TextView) view.findViewById(android.R.id.text1);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.text.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            // An empty list shows no rows.
            return items.size();
        }
    }
}
