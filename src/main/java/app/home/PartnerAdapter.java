/*
 * Lists partners as cards, each with a logo, a name, collection and user counts, and one action
 * button chosen by the "terdaftar" state: register, log in, or a join button that only shows a
 * waiting-approval toast. The button listeners keep a reference to this adapter and use its
 * context and DatabaseHelper to show dialogs and post requests.
 */
package app.home;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.DatabaseHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import id.weldelin.kbk1011261.R;

public class PartnerAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Shared DatabaseHelper instance, used here for Picasso and by LoginClickListener and
     * RegisterPartner for postRequest.
     */
    public final DatabaseHelper apiClient;
    public final ArrayList items;

    /**
     * Card backgrounds paired by index with colorIds. Both arrays have five entries, and the
     * random index in onBindViewHolder is drawn from this array's length, so colorIds must be at
     * least as long.
     */
    public final int[] iconIds = {
        R.drawable.partner_card_1, R.drawable.partner_card_2, R.drawable.partner_card_3,
        R.drawable.partner_card_4, R.drawable.partner_card_5
    };

    public final int[] colorIds = {
        R.color.partner_color_1, R.color.partner_color_2, R.color.partner_color_3,
        R.color.partner_color_4, R.color.partner_color_5
    };

    public PartnerAdapter(ArrayList<HashMap<String, String>> items, Context context) {
        this.context = context;
        this.items = items;
        this.apiClient = DatabaseHelper.getInstance(context);
    }

    public PartnerAdapter(ArrayList<HashMap<String, String>> items, Context context, PartnerAdapterListener listener) {
        this.items = items;
        this.context = context;
        this.apiClient = DatabaseHelper.getInstance(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_partner, parent, false);
        return new PartnerViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashMap itemData = (HashMap) this.items.get(position);
        PartnerViewHolder viewHolder = (PartnerViewHolder) holder;

        String nama = (String) itemData.get("nama_mitra");
        viewHolder.nameText.setText(nama);

        String logoUrl = (String) itemData.get("logo_login");
        RequestCreator picasso = this.apiClient.getPicasso().load(logoUrl);
        // Decodes the logo at 320 by 320 pixels, scaled to fit inside; the memory policy skips
        // both reading from and writing to Picasso's memory cache, so each bind fetches the logo
        // again rather than from memory.
        picasso.resize(320, 320);
        picasso.centerInside();
        picasso.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        picasso.into(viewHolder.logoImage, null);

        CharSequence collectionCount = (CharSequence) itemData.get("koleksi");
        viewHolder.collectionText.setText(collectionCount);

        CharSequence userCount = (CharSequence) itemData.get("users");
        viewHolder.usersText.setText(userCount);

        // The same random index picks a matching card background and text color
        int randomIndex = new Random().nextInt(this.iconIds.length);
        // A new index is drawn on every bind, so a card can change colors when it scrolls off and
        // back or when the list is refreshed.
        Drawable drawable = ContextCompat.getDrawable(this.context, this.iconIds[randomIndex]);
        viewHolder.cardImage.setBackground(drawable);

        int color = ContextCompat.getColor(this.context, this.colorIds[randomIndex]);
        viewHolder.titleText.setTextColor(color);
        viewHolder.subtitleText.setTextColor(color);
        viewHolder.usersText.setTextColor(ContextCompat.getColor(this.context, this.colorIds[randomIndex]));
        viewHolder.collectionText.setTextColor(ContextCompat.getColor(this.context, this.colorIds[randomIndex]));

        // Every branch sets all three buttons because holders are reused; otherwise a recycled row
        // would keep the button of the partner it showed before. Any value other than "-", "1" or
        // "0" hides all three buttons, and a null value throws.
        if (((String) itemData.get("terdaftar")).equals("-")) {
            viewHolder.btnRegister.setVisibility(View.VISIBLE);
            viewHolder.btnLogin.setVisibility(View.GONE);
            viewHolder.btnJoin.setVisibility(View.GONE);
            // Passes the whole map; RegisterClickListener asks for confirmation before
            // RegisterPartner posts "id_mitra".
            viewHolder.btnRegister.setOnClickListener(new RegisterClickListener(this, itemData));
        } else if (((String) itemData.get("terdaftar")).equals("1")) {
            viewHolder.btnRegister.setVisibility(View.GONE);
            viewHolder.btnLogin.setVisibility(View.VISIBLE);
            viewHolder.btnJoin.setVisibility(View.GONE);
            viewHolder.btnLogin.setOnClickListener(new LoginClickListener(this, itemData));
        } else if (((String) itemData.get("terdaftar")).equals("0")) {
            viewHolder.btnRegister.setVisibility(View.GONE);
            viewHolder.btnLogin.setVisibility(View.GONE);
            viewHolder.btnJoin.setVisibility(View.VISIBLE);
            viewHolder.btnJoin.setOnClickListener(new ToastClickListener(this));
        } else {
            viewHolder.btnRegister.setVisibility(View.GONE);
            viewHolder.btnLogin.setVisibility(View.GONE);
            viewHolder.btnJoin.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Looks up the item_partner views once per holder; cardImage gets the random background, and
     * the four text views share the matching color.
     */
    public class PartnerViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final MaterialButton btnRegister;
        public final MaterialButton btnLogin;
        public final MaterialButton btnJoin;
        public final ImageView logoImage;
        public final TextView collectionText;
        public final TextView usersText;
        public final ShapeableImageView cardImage;
        public final TextView subtitleText;
        public final TextView titleText;

        public PartnerViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.partner_name);
            this.btnRegister = view.findViewById(R.id.btn_register);
            this.btnLogin = view.findViewById(R.id.btn_login);
            this.btnJoin = view.findViewById(R.id.btn_join);
            this.logoImage = view.findViewById(R.id.logo);
            this.collectionText = view.findViewById(R.id.total_collection);
            this.usersText = view.findViewById(R.id.total_users);
            this.cardImage = view.findViewById(R.id.card_background);
            this.subtitleText = view.findViewById(R.id.card_subtitle);
            this.titleText = view.findViewById(R.id.card_title);
        }
    }
}
