/*
 * Builds a cancelable dialog that lists content rows in a RecyclerView and has one action button.
 * The constructor turns the JSON array into a list of string maps through DatabaseHelper, wraps
 * that list in a ContentListAdapter and adds spacing decoration. create() stores the built dialog,
 * clears the window background, and only then wires the button to an ItemListClickListener that
 * receives this builder, so the listener can reach both dialog and listener.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import app.download.DatabaseHelper;
import app.download.SpacingItemDecoration;
import app.home.ContentListAdapter;
import id.weldelin.kbk1011261.R;

public class ItemListDialog extends AlertDialog.Builder{
	
	public AlertDialog dialog;
	public final ItemListDialogListener listener;
	public final MaterialButton actionButton;
	
	public ItemListDialog (Context context, JSONArray json, ItemListDialogListener listener){
		super(context);
		ArrayList<HashMap<String,String>> data = new ArrayList<>();
		LinearLayoutManager lm = new LinearLayoutManager(context);
		View v = LayoutInflater.from(context).inflate(R.layout.dial_container_content_list, null);
		setView(v);
		
		setCancelable(true);
		ContentListAdapter adapter;
		
		RecyclerView rv = v.findViewById(R.id.content_list);
		rv.setLayoutManager(lm);
		actionButton=v.findViewById(R.id.btn_positive);
		this.listener=listener;
		
		DatabaseHelper db = DatabaseHelper.getInstance(context);
			
			// If filling the list or creating the adapter throws, the error is only printed. The
			// RecyclerView is then left with no adapter and no decoration, so the dialog opens
			// empty.
			try {
				db.fillListFromJson(data,json);
				adapter = new ContentListAdapter (data,context);
				rv.setAdapter(adapter);
				rv.addItemDecoration(new SpacingItemDecoration(16,0));
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		
	}
	
	@Override
	public final AlertDialog create(){
		dialog=super.create();
		// A transparent background means only the inflated layout's drawing shows, not the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The button is wired here rather than in the constructor, so the click listener can reach
		// a dialog that is already set.
		ItemListClickListener clickListener=new ItemListClickListener (this);
		actionButton.setOnClickListener(clickListener);
		return dialog;
	}
}
