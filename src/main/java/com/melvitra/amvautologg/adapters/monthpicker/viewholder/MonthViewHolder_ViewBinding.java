/*
 * Wires a MonthViewHolder to its item layout. The constructor looks up the text view and the root
 * view in the source view and stores them in the holder's fields. It also routes clicks on the
 * root to onClickedRootView through Butterknife's debouncing listener, so rapid repeat taps do not
 * fire the handler twice. unbind reverses this and may run only once per binding.
 */
package com.melvitra.amvautologg.adapters.monthpicker.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class MonthViewHolder_ViewBinding implements Unbinder {
    private MonthViewHolder target;

    private View rootViewRef;

    public MonthViewHolder_ViewBinding(MonthViewHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'textView'", TextView.class);
        View view;
        // One lookup serves as both the rootView field and the click target, and rootViewRef keeps
        // it so unbind can detach the listener after the holder's field is nulled.
        view = Utils.findRequiredView(source, R.id.root, "field 'rootView' and method 'onClickedRootView'");
        target.rootView = view;
        rootViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedRootView();
            }
        });
    }

    @Override
    public void unbind() {
        MonthViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
        target.rootView = null;

        rootViewRef.setOnClickListener(null);
        rootViewRef = null;
    }
}
