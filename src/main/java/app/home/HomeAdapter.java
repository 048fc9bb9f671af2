/*
 * Turns home rows held as string maps into the home screen list, using a banner holder for type 1
 * and one shared section holder for every other type. Binding parses each row's "data" JSON text
 * into a fresh list of maps. That list goes to a per-row inner adapter: a banner pager for type 1,
 * otherwise a horizontal RecyclerView whose adapter depends on the row type and its "tipe". The
 * inner MenuAdapter is a non-static class and uses this adapter's context to inflate views and
 * start activities.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.download.DatabaseHelper;
import app.download.EdgeSpacingDecoration;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.Categories;
import id.weldelin.kbk1011261.main.DetailCategory;
import id.weldelin.kbk1011261.main.SectionDetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Home rows, by their "type": 1 banner pager, 2 a homepage section (its "tipe" picks the partner,
 * donation, media, review or book cards; "more" opens SectionDetail), 3 top readers, 4
 * recommended books, 5 categories. Each row's "data" holds its entries as JSON text.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order. Each row needs a numeric "type" string, because getItemViewType
     * parses it on every call.
     */
    public final ArrayList<HashMap<String, String>> items;
    public final Context context;

    public HomeAdapter(ArrayList<HashMap<String, String>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Integer.parseInt throws NumberFormatException when "type" is missing or not a number, so
        // a malformed row stops layout instead of falling back to some type.
        return Integer.parseInt(items.get(position).get("type"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets the banner layout. Types 2 to 5 and any other number share the section
        // layout, which is what lets onBindViewHolder cast every non-1 holder to
        // SectionViewHolder.
        if (viewType == 1)
            return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.home_banner_row, parent, false));
        return new SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.home_section_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HashMap<String, String> item = items.get(position);
        // A new list is built on each bind. A missing or malformed "data" value is only logged, so
        // the row still binds with whatever this list holds, which is empty when the text does not
        // parse.
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        try {
            DatabaseHelper.fillListFromJson(data, new JSONArray(item.get("data")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calls getItemViewType, so "type" is parsed a second time here.
        int type = getItemViewType(position);
        if (type == 1) {
            ((BannerViewHolder) holder).pager.setAdapter(new BannerPagerAdapter(data, context));
            return;
        }
        SectionViewHolder section = (SectionViewHolder) holder;
        section.title.setText(item.get("title"));
        // Visibility is set on every bind because holders are recycled across types 2 to 5.
        // Without this, a hidden or shown "more" would carry over to the next row.
        section.more.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind and captures this row's map, so a recycled holder
        // opens the section it now shows.
        section.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, SectionDetail.class)
                        .putExtra("id", item.get("id_section")).putExtra("title", item.get("title")));
            }
        });
        // String.valueOf turns a missing "tipe" into the text "null", so the equals checks below
        // never meet a null. For example, a type 4 row with no "tipe" gets "null" and falls
        // through to BookAdapter.
        String tipe = String.valueOf(item.get("tipe"));
        RecyclerView.Adapter adapter;
        // Order matters here. Type 3 and every "ulasan" row are matched before the type 5 test, so
        // a type 5 row tagged "ulasan" shows reviews rather than the menu. Only the donation cards
        // get the extra argument 1.
        if (type == 3 || tipe.equals("ulasan")) adapter = new ReviewAdapter(data, context);
        else if (type == 5) adapter = new MenuAdapter(data);
        else if (tipe.equals("mitra")) adapter = new PartnerAdapter(data, context);
        else if (tipe.equals("donasi")) adapter = new DonationAdapter(data, context, 1);
        else if (tipe.equals("media")) adapter = new MediaAdapter(data, context);
        else adapter = new BookAdapter(data, context);
        // A new inner adapter is set on each bind. The layout manager and spacing are not set
        // here; they come from the holder constructor and are set once per holder.
        section.list.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The category chips of row type 5; the last entry, holding the whole menu in "data", opens
     * Categories.
     */
    public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        /**
         * Entries from the row's parsed "data". This holds the same list object the outer bind
         * built, not a copy.
         */
        public final ArrayList<HashMap<String, String>> menu;

        public MenuAdapter(ArrayList<HashMap<String, String>> menu) {
            this.menu = menu;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the outer adapter's context rather than the parent's.
            return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.home_category_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            final HashMap<String, String> category = menu.get(position);
            holder.name.setText(category.get("nama_kategori"));
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // containsKey tests only whether the key is present, so an entry with any
                    // "data" value opens Categories. Every other entry opens DetailCategory with
                    // its id and name.
                    if (category.containsKey("data")) context.startActivity(new Intent(context, Categories.class));
                    else context.startActivity(new Intent(context, DetailCategory.class)
                            .putExtra("id_kategori", category.get("id_kategori")).putExtra("nama_kategori", category.get("nama_kategori")));
                }
            });
        }

        @Override
        public int getItemCount() {
            return menu.size();
        }
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public MenuViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.home_category_name);
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public final ViewPager pager;

        public BannerViewHolder(View view) {
            super(view);
            pager = view.findViewById(R.id.home_banner_pager);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final View more;
        public final RecyclerView list;

        public SectionViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.home_section_title);
            more = view.findViewById(R.id.home_section_more);
            list = view.findViewById(R.id.home_section_list);
            // The layout manager and an EdgeSpacingDecoration of 16 are added once, when the
            // holder is created. Adding the decoration in onBind would stack another one on each
            // rebind of a recycled holder.
            list.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
            list.addItemDecoration(new EdgeSpacingDecoration(16));
        }
    }
}
