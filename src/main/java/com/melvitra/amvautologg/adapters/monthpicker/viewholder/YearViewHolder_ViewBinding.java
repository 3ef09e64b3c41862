/*
 * Binds a YearViewHolder to its layout. The single tv_year view is cast to TextView and stored in
 * the holder, and it is also the click target that calls onClickedYear through a debouncing
 * listener. unbind clears the field and removes the listener, and it can be called only once.
 */
package com.melvitra.amvautologg.adapters.monthpicker.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class YearViewHolder_ViewBinding implements Unbinder {
    private YearViewHolder target;

    private View tvYearRef;

    public YearViewHolder_ViewBinding(YearViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_year, "field 'tvYear' and method 'onClickedYear'");
        target.tvYear = Utils.castView(view, R.id.tv_year, "field 'tvYear'", TextView.class);
        tvYearRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedYear();
            }
        });
    }

    @Override
    public void unbind() {
        YearViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvYear = null;

        tvYearRef.setOnClickListener(null);
        tvYearRef = null;
    }
}
