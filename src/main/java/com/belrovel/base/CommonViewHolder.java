/*
 * View holder that serves both RecyclerView and ListView-style adapters, forwarding row clicks to
 * an AdapterView.OnItemClickListener and offering chained setters for text and image child views.
 * The constructor makes the row its own click listener and, when the row has no background, gives
 * it the theme's selectable background. onClick uses the adapter position when one exists, and
 * otherwise falls back to boundPosition. A ListView-style adapter must therefore call
 * setBoundPosition before each bind.
 */
package com.belrovel.base;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    /**
     * May be null, in which case clicks are swallowed.
     */
    private final AdapterView.OnItemClickListener onItemClickListener;

    /**
     * -1 means never set. It is only consulted when getAdapterPosition reports no position.
     */
    private int boundPosition = -1;

    public CommonViewHolder(View convertView, AdapterView.OnItemClickListener onItemClickListener) {
        super(convertView);

        this.onItemClickListener = onItemClickListener;
        convertView.setOnClickListener(this);

        // Give view 'selectable' state
        if (convertView.getBackground() == null) {
            final TypedValue value = new TypedValue();
            Resources.Theme theme = convertView.getContext().getTheme();

            // Padding is saved because setting a background drawable can replace the view's
            // padding with the drawable's. It is restored right after.
            int pT = convertView.getPaddingTop();
            int pB = convertView.getPaddingBottom();
            int pL = convertView.getPaddingLeft();
            int pR = convertView.getPaddingRight();

            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
                convertView.setBackgroundResource(value.resourceId);
            }
            convertView.setPadding(pL, pT, pR, pB);
        }
    }

    public void setBoundPosition(int position) {
        boundPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            int position = getAdapterPosition();

            // The AdapterView argument is always null, so listeners must rely only on the view,
            // position and id.
            if (position >= 0) {
                // RecyclerView
                onItemClickListener.onItemClick(null, v, position, getItemId());
            } else if (boundPosition > -1) {
                // ListView
                onItemClickListener.onItemClick(null, v, boundPosition, getItemId());
            }
        }
    }

    /**
     * Id 0 targets the row view itself. Each call searches the view tree again, because nothing is
     * cached.
     */
    private View findViewById(int viewId) {
        return (viewId == 0) ? itemView : itemView.findViewById(viewId);
    }

    /**
     * The setters skip silently when the id is missing or the view has the wrong type, and return
     * this so calls can be chained.
     */
    public CommonViewHolder setText(int viewId, CharSequence value) {
        View view = findViewById(viewId);

        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }

        return this;
    }

    public CommonViewHolder setTextResource(int viewId, int value) {
        View view = findViewById(viewId);

        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }

        return this;
    }

    /**
     * colorId is a color resource id resolved through ContextCompat, not a packed color value.
     */
    public CommonViewHolder setTextColor(int viewId, int colorId) {
        View view = findViewById(viewId);

        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorId));
        }

        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int imageResId) {
        View view = findViewById(viewId);

        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(imageResId);
        }

        return this;
    }
}
