/*
 * Shows reading partners with their name and photo from HashMap rows. Delete buttons appear only
 * when mode is 0. A delete tap opens a yes/cancel ChoiceDialogBuilder whose yes action is a
 * DeleteFriendConfirmListener holding the row's "qr" and "id". The delete itself is carried out
 * through the adapter's callback.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ChoiceDialogBuilder;
import app.download.DatabaseHelper;
import app.listeners.DeleteFriendConfirmListener;
import app.listeners.ReadingPartnerCallback;

import id.weldelin.kbk1011261.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reading partners ("nama", "foto"). In mode 0 each row has a delete button that asks for
 * confirmation before removing the friend ("qr", "id").
 */
public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.FriendViewHolder> {
    public final ArrayList items;
    public final Context context;
    /**
     * 0 shows the delete button; any other value hides it.
     */
    public final int mode;
    /**
     * In mode 0 this must be a ReadingPartnerCallback, because the delete handler casts it to that
     * type when clicked.
     */
    public final PartnerCallback callback;
    public final DatabaseHelper imageLoader;

    public FriendListAdapter(ArrayList items, Context context, int mode, PartnerCallback callback) {
        this.items = items;
        this.context = context;
        this.mode = mode;
        this.callback = callback;
        this.imageLoader = DatabaseHelper.getInstance(context);
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(LayoutInflater.from(context).inflate(R.layout.friend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        final HashMap item = (HashMap) items.get(position);
        holder.name.setText((String) item.get("nama"));
        // No placeholder or error image, so a missing photo leaves the view empty or showing a
        // recycled row's previous image until the load finishes.
        imageLoader.getPicasso().load((String) item.get("foto")).fit().centerCrop().into(holder.photo);
        // Set on every bind, so a recycled row never keeps the previous visibility.
        holder.delete.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog's "ya" button runs the listener; cancel closes it with no
                // action. The item's qr and id are captured now, at click time.
                ChoiceDialogBuilder builder = new ChoiceDialogBuilder(context, new DeleteFriendConfirmListener(
                        (ReadingPartnerCallback) callback, (String) item.get("qr"), (String) item.get("id")));
                builder.setAlertTitle(context.getString(R.string.confirm_title));
                // The friend's name serves as the whole message, under the generic confirmation
                // title.
                builder.setAlertMessage((String) item.get("nama"));
                builder.create().show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FriendViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final TextView name;
        public final View delete;

        public FriendViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.friend_photo);
            name = view.findViewById(R.id.friend_name);
            delete = view.findViewById(R.id.friend_delete);
        }
    }
}
