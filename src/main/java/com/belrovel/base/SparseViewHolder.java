/*
 * Row holder that caches child-view lookups by id, so later findView or getView calls return the
 * stored view instead of searching again.
 */
package com.belrovel.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class SparseViewHolder extends RecyclerView.ViewHolder {

	private SparseArray<View> viewCache = new SparseArray<>();
	// the same view as itemView
	public final View rootView;

	public SparseViewHolder(View itemView) {
		super(itemView);
		rootView = itemView;
	}

	public <T extends View> T getView(int resId) {
		return findView(resId);
	}

	/**
	 * A missing id is stored as null and so is searched again on every call. The cast is
	 * unchecked.
	 */
	public <T extends View> T findView(int resId) {
		View view = viewCache.get(resId);
		if (view == null) {
			view = itemView.findViewById(resId);
			viewCache.put(resId, view);
		}
		return (T) view;
	}
}
