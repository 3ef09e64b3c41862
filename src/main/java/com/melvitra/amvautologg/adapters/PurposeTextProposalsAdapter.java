/*
 * Shows the purpose proposals from TextProposalsUtil as list rows, each with its text and a delete
 * button. Fixed proposals get a hidden, disabled button. Other proposals get a button that removes
 * the proposal through TextProposalsUtil.removePurpose and then from this adapter, so the list
 * refreshes.
 */
package com.melvitra.amvautologg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.utils.TextProposalsUtil;

public class PurposeTextProposalsAdapter extends ArrayAdapter<String> {

    public PurposeTextProposalsAdapter(@NonNull Context context) {
        // Resource id 0 is passed because getView inflates its own row layout, so the base class
        // never inflates anything by id.
        super(context, 0, TextProposalsUtil.getPurposeList(context));
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_simple_proposal, parent, false);
        }

        final String proposal = getItem(position);
        TextView tv = convertView.findViewById(R.id.text1);
        tv.setText(proposal);

        final Button btnDelete = convertView.findViewById(R.id.btn_delete);
        // A recycled row may still carry the button state of another proposal, so both branches
        // set enabled state and visibility explicitly.
        if (TextProposalsUtil.isFixedPurposeProposal(proposal)) {
            btnDelete.setEnabled(false);
            btnDelete.setVisibility(View.INVISIBLE);
        } else {
            btnDelete.setEnabled(true);
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal through TextProposalsUtil comes first. Then remove(proposal) drops
                    // the first equal item from this adapter's own list and redraws the rows.
                    TextProposalsUtil.removePurpose(getContext(), proposal);
                    remove(proposal);
                }
            });
        }

        return convertView;
    }
}
