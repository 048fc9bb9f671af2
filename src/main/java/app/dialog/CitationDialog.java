/*
 * Builds a themed dialog that shows a book's details and its citation in several styles, and
 * copies one style on request. The constructor inflates the layout and colors the kept text views
 * and buttons for the dark or light theme. setData then fills the views from a JSON object, wires
 * the copy buttons and loads the cover with Picasso. create() stores the built AlertDialog in the
 * dialog field, and styleClickListener dismisses that field after passing the chosen style key to
 * the host, so create() must run before any copy button is pressed.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.download.CornerTransformation;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk1011261.R;

import org.json.JSONObject;

public class CitationDialog extends AlertDialog.Builder {
    public final TextView apaView;
    public final TextView chicagoView;
    public final TextView mlaView;
    public final TextView turabianView;
    public final TextView harvardView;
    public final TextView ieeeView;

    /**
     * Copy buttons, tinted with the theme icon color. mlaButton and mlaAltButton both copy the MLA
     * text, and no button copies the APA text.
     */
    public final ImageButton mlaButton;
    public final ImageButton chicagoButton;
    public final ImageButton mlaAltButton;
    public final ImageButton turabianButton;
    public final ImageButton harvardButton;
    public final ImageButton ieeeButton;

    public final TextView titleView;
    public final TextView isbnView;
    public final TextView authorView;
    public final TextView publisherView;
    public final TextView yearView;
    public final ImageView coverView;
    /**
     * Receives copyCitation calls carrying the JSON key of the chosen style, such as
     * harvard_style.
     */
    public final CitationHost host;

    /**
     * Set only by create(). It stays null until then, and styleClickListener dismisses it after
     * every click.
     */
    public AlertDialog dialog;

    public CitationDialog(Context context, boolean darkTheme, CitationHost host) {
        super(context);

        // Inflated with a null parent because the view is handed to the dialog through setView, so
        // the InflateParams lint check is silenced.
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context)
                .inflate(R.layout.bt_citation, null);

        // In the dark theme a fixed parsed background is used with white text and icons. In the
        // light theme the background is white, text is black and icons use the primary color.
        int background = darkTheme ? Color.parseColor("#34495e") : Color.WHITE;
        int textColor = darkTheme ? Color.WHITE : Color.BLACK;
        int imageColor = darkTheme ? Color.WHITE : context.getColor(R.color.colorPrimary);

        rootView.setBackgroundColor(background);
        setView(rootView);

        // The back key closes the dialog as well as the copy buttons.
        setCancelable(true);

        TextView styleView = rootView.findViewById(R.id.text_style);
        styleView.setTextColor(textColor);

        TextView localeView = rootView.findViewById(R.id.textView);
        localeView.setTextColor(textColor);

        apaView = rootView.findViewById(R.id.text_apa);
        apaView.setTextColor(textColor);

        chicagoView = rootView.findViewById(R.id.text_chicago);
        chicagoView.setTextColor(textColor);

        mlaView = rootView.findViewById(R.id.text_mla);
        mlaView.setTextColor(textColor);

        turabianView = rootView.findViewById(R.id.text_turabian);
        turabianView.setTextColor(textColor);

        harvardView = rootView.findViewById(R.id.text_harvard);
        harvardView.setTextColor(textColor);

        ieeeView = rootView.findViewById(R.id.text_ieee);
        ieeeView.setTextColor(textColor);

        mlaButton = rootView.findViewById(R.id.button_mla);
        mlaButton.setColorFilter(imageColor);

        chicagoButton = rootView.findViewById(R.id.button_chicago);
        chicagoButton.setColorFilter(imageColor);

        mlaAltButton = rootView.findViewById(R.id.button_mla_alt);
        mlaAltButton.setColorFilter(imageColor);

        turabianButton = rootView.findViewById(R.id.button_turabian);
        turabianButton.setColorFilter(imageColor);

        harvardButton = rootView.findViewById(R.id.button_harvard);
        harvardButton.setColorFilter(imageColor);

        ieeeButton = rootView.findViewById(R.id.button_ieee);
        ieeeButton.setColorFilter(imageColor);

        titleView = rootView.findViewById(R.id.citation_title);
        titleView.setTextColor(textColor);

        isbnView = rootView.findViewById(R.id.text_isbn);
        isbnView.setTextColor(textColor);

        authorView = rootView.findViewById(R.id.text_author);
        authorView.setTextColor(textColor);

        publisherView = rootView.findViewById(R.id.text_publisher);
        publisherView.setTextColor(textColor);

        yearView = rootView.findViewById(R.id.text_year);
        yearView.setTextColor(textColor);

        // The cover image keeps its own colors; only the text views and buttons are themed.
        coverView = rootView.findViewById(R.id.citation_cover);

        this.host = host;
    }

    @Override
    public final AlertDialog create() {
        dialog = super.create();

        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog background.
        Window window = dialog.getWindow();
        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(background);

        return dialog;
    }

    /**
     * Fills the dialog from one book record. Each key read with getString must be present. A
     * missing key throws JSONException, which is caught and printed, and every later step is
     * skipped. For example, a record without isbn leaves the year, the citations, the copy buttons
     * and the cover unset.
     */
    public void setData(JSONObject object) {
        try {
            titleView.setText(object.getString("judul"));
            authorView.setText(object.getString("penulis"));
            publisherView.setText(object.getString("penerbit"));
            isbnView.setText(object.getString("isbn"));
            yearView.setText(object.getString("tahun_terbit"));

            String apa = object.getString("apa_style");
            // Citation strings are HTML. Legacy mode renders their markup as styled text rather
            // than raw tags.
            apaView.setText(Html.fromHtml(apa, Html.FROM_HTML_MODE_LEGACY));

            String chicago = object.getString("chicago_style");
            chicagoView.setText(Html.fromHtml(chicago, Html.FROM_HTML_MODE_LEGACY));

            String mla = object.getString("mla_style");
            mlaView.setText(Html.fromHtml(mla, Html.FROM_HTML_MODE_LEGACY));

            String harvard = object.getString("harvard_style");
            harvardView.setText(Html.fromHtml(harvard, Html.FROM_HTML_MODE_LEGACY));

            String ieee = object.getString("ieee_style");
            ieeeView.setText(Html.fromHtml(ieee, Html.FROM_HTML_MODE_LEGACY));

            String turabian = object.getString("turabian_style");
            turabianView.setText(Html.fromHtml(turabian, Html.FROM_HTML_MODE_LEGACY));

            // All six buttons share one listener, which tells them apart by view id.
            mlaButton.setOnClickListener(styleClickListener);
            mlaAltButton.setOnClickListener(styleClickListener);

            chicagoButton.setOnClickListener(styleClickListener);
            turabianButton.setOnClickListener(styleClickListener);

            harvardButton.setOnClickListener(styleClickListener);
            ieeeButton.setOnClickListener(styleClickListener);

            String cover = object.getString("cover_file");

            // Picasso loads the cover URL asynchronously. The same drawable serves as the
            // placeholder while loading and as the error image if loading fails.
            RequestCreator picassoRequestCreator = Picasso.get().load(cover);
            picassoRequestCreator.error(R.drawable.ic_cloud_image);
            // fit() waits until coverView is measured and scales to its size; centerInside keeps
            // the whole image visible within it.
            picassoRequestCreator.fit();
            picassoRequestCreator.centerInside();

            CornerTransformation transformer = new CornerTransformation(22, 0);
            picassoRequestCreator.transform(transformer);
            picassoRequestCreator.placeholder(R.drawable.ic_cloud_image);

            // A null callback means success or failure of the load is not reported back.
            picassoRequestCreator.into(coverView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the clicked button's id to a citation style key and passes it to host.copyCitation. For
     * example, a click on button_mla_alt copies mla_style, the same as button_mla.
     */
    public final View.OnClickListener styleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View view) {
            int id = view.getId();

            switch (id) {
                case R.id.button_harvard:
                    host.copyCitation("harvard_style");
                    break;

                case R.id.button_ieee:
                    host.copyCitation("ieee_style");
                    break;

                case R.id.button_mla:
                case R.id.button_mla_alt:
                    host.copyCitation("mla_style");
                    break;

                case R.id.button_turabian:
                    host.copyCitation("turabian_style");
                    break;

                case R.id.button_chicago:
                    host.copyCitation("chicago_style");
                    break;
            }

            // Runs for every click, including an id the switch does not list, so the dialog closes
            // after any button. It relies on create() having set dialog.
            dialog.dismiss();
        }
    };
}
