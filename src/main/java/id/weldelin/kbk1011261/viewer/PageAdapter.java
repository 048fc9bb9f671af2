/*
 * Maps adapter positions one-to-one to zero-based page numbers of a single MuPDFCore. getView
 * reuses the view passed in only when it is a PageView rendering the same core; otherwise it
 * builds a new one, then points it at the requested page.
 */
package id.weldelin.kbk1011261.viewer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Gives ReaderView a PageView per page of the core's document, reusing the view it is handed.
 */
public class PageAdapter extends BaseAdapter {
	private final Context context;
	private final MuPDFCore core;

	public PageAdapter(Context context, MuPDFCore core) {
		this.context = context;
		this.core = core;
	}

	@Override
	public int getCount() {
		// Read from the document on every call rather than cached.
		return core.countPages();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PageView view = convertView instanceof PageView && ((PageView) convertView).core == core
				? (PageView) convertView : new PageView(context, core);
		view.setPage(position);
		return view;
	}
}
