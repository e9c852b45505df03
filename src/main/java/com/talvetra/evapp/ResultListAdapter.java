package com.talvetra.evapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvetra.evapp.model.Result;

import java.util.List;

/**
 * Rows of the data view: the EVSE id, then the site, client, date and pass or fail of each stored
 * result. Item ids are positions, which onCreateContextMenu relies on.
 */
class ResultListAdapter extends ArrayAdapter<Result> {

	ResultListAdapter(Context context, List<Result> results) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, results);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Result result = getItem(position);
		// testResult 2 is a pass and 1 a fail, as the data view's filters read it.
		String status = getContext().getString(Integer.valueOf(2).equals(result.testResult.get()) ? R.string.pdf_PASS : R.string.pdf_FAIL);
		((TextView) row.findViewById(android.R.id.text1)).setText(result.evseId.get());
		((TextView) row.findViewById(android.R.id.text2)).setText(result.site.get() + "  " + result.client.get() + "  " + result.datetime.get() + "  " + status);
		return row;
	}
}
