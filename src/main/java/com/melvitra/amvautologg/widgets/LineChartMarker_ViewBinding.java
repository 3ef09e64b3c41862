/*
 * Binds the marker's title text, dot and root layout from a source view into the target's fields,
 * and nulls them again on unbind, which may happen only once.
 */
package com.melvitra.amvautologg.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class LineChartMarker_ViewBinding implements Unbinder {
    private LineChartMarker target;

    public LineChartMarker_ViewBinding(LineChartMarker target) {
        this(target, target);
    }

    public LineChartMarker_ViewBinding(LineChartMarker target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.dot = Utils.findRequiredView(source, R.id.dot, "field 'dot'");
        // The root id is stored in rootView, a field whose name differs from the id, as the error
        // text records.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LineChartMarker target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.dot = null;
        target.rootView = null;
    }
}
