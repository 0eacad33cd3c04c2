/*
 * Dialog fragment that shows a caller-supplied ClickableRecyclerAdapter in a divided vertical
 * list. The static show creates a new fragment and keeps it in a static field so dismissInstance
 * can close it from anywhere; onDestroyView clears that field and releases the ButterKnife
 * bindings made in onCreateView.
 */
package cn.peldetra;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.decoration.DividerDecoration;

public class ListShow extends DialogFragment {

    public static void show(FragmentManager manager, ClickableRecyclerAdapter adapter) {
        // The previous instance is replaced in the field, not dismissed, so dismissInstance
        // reaches only the latest one.
        instance = new ListShow(adapter);
        instance.show(manager, ListShow.class.getCanonicalName());
    }

    public static void dismissInstance() {
        // Does nothing when no dialog was shown or after onDestroyView has cleared the field.
        if (instance != null) {
            instance.dismiss();
        }
    }

    RecyclerView recyclerView;

    Unbinder unbinder;

    private ClickableRecyclerAdapter adapter;
    private static ListShow instance;

    // For the framework's recreation. The adapter cannot be kept in a Bundle, so the list comes
    // back empty.
    public ListShow() {
    }

    public ListShow(ClickableRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_recyclerview, container, false);
        // Binding fills recyclerView, so it must run before the list is configured below; the
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerDecoration(context));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static field first stops dismissInstance from reaching a fragment whose
        // view is gone.
        instance = null;
        unbinder.unbind();
    }
}
