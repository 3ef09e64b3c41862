/*
 * ButterKnife-style binder that finds the bubble, icon, message, title, triangle and root views
 * under a given root and stores them in the target's fields. Unbinding clears those fields again,
 * so the binder should be created after the hierarchy is inflated and released once.
 */
package com.melvitra.amvautologg.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.widgets.textviews.AutoResizeTextViewBold;

public class CustomActionButton_ViewBinding implements Unbinder {
	private CustomActionButton target;

	public CustomActionButton_ViewBinding(CustomActionButton target) {
		// A view that holds its own children serves as both the target and the lookup root.
		this(target, target);
	}

	public CustomActionButton_ViewBinding(CustomActionButton target, View view) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has another type, and the quoted
		// text names the field in that error.
		target.containerBubble = Utils.findRequiredViewAsType(view, R.id.container_bubble, "field 'containerBubble'", LinearLayout.class);
		target.ivIcon = Utils.findRequiredViewAsType(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
		target.tvMessage = Utils.findRequiredViewAsType(view, R.id.tv_message, "field 'tvMessage'", AutoResizeTextViewBold.class);
		target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.ivTriangle = Utils.findRequiredViewAsType(view, R.id.iv_triangle, "field 'ivTriangle'", ImageView.class);
		target.root = Utils.findRequiredViewAsType(view, R.id.root, "field 'root'", ViewGroup.class);
		target.bgBubble = Utils.findRequiredView(view, R.id.bg_bubble, "field 'bgBubble'");
	}

	@Override
	public void unbind() {
		CustomActionButton target = this.target;
		// A second unbind fails here instead of quietly doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.containerBubble = null;
		target.ivIcon = null;
		target.tvMessage = null;
		target.tvTitle = null;
		target.ivTriangle = null;
		target.root = null;
		target.bgBubble = null;
	}
}
