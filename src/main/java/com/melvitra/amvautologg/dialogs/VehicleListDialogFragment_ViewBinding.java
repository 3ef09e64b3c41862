package com.melvitra.amvautologg.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class VehicleListDialogFragment_ViewBinding implements Unbinder {
    private VehicleListDialogFragment target;

    private View btnCancelView;
    private View dialogSelectVehicleListView;

    public VehicleListDialogFragment_ViewBinding(final VehicleListDialogFragment target, View source) {
        this.target = target;

        View view;
        target.filterSearchView = Utils.findRequiredViewAsType(source, R.id.dialog_select_vehicle_search_view, "field 'filterSearchView'", SearchView.class);
        view = Utils.findRequiredView(source, R.id.dialog_select_vehicle_list, "field 'vehicleListView' and method 'onBoxSelected'");
        target.vehicleListView = Utils.castView(view, R.id.dialog_select_vehicle_list, "field 'vehicleListView'", ListView.class);
        dialogSelectVehicleListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onBoxSelected(p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickedCancel'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickedCancel();
            }
        });
    }

    @Override
    public void unbind() {
        VehicleListDialogFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.filterSearchView = null;
        target.vehicleListView = null;

        ((AdapterView<?>) dialogSelectVehicleListView).setOnItemClickListener(null);
        dialogSelectVehicleListView = null;

        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
