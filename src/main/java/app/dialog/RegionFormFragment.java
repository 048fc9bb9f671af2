/*
 * Bottom sheet that edits one profile field named by the 'field' argument. onViewCreated binds the
 * views, showFieldInputs shows only that field's row, and for the four region fields a request is
 * posted for the choices: provinces, or the cities, districts or villages under a parent id read
 * from the 'data' JSON argument. The matching inner handler, on code 200, fills a list, wires the
 * row button to open a picker and the save button to a confirm listener. City, district and
 * village picks land in cityId, districtId or villageId; confirming sends that id to formListener
 * under fieldName and dismisses.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

import org.json.JSONObject;

import id.weldelin.kbk1011261.R;
import app.download.DatabaseHelper;
import app.download.JsonCallback;
import app.listeners.BiodataFieldUpdater;
import id.weldelin.kbk1011261.main.DetailBook;

public class RegionFormFragment extends BottomSheetDialogFragment {
    public LinearLayout provinsiLayout;
    public TextView provinsiLabel;
    public LinearLayout kotaLayout;
    public TextView kotaLabel;
    public LinearLayout kecamatanLayout;
    public TextView kecamatanLabel;
    public LinearLayout kelurahanLayout;
    public TextView kelurahanLabel;
    public LinearLayout pendidikanLayout;
    public TextView pendidikanLabel;
    public LinearLayout pekerjaanLayout;
    public TextView pekerjaanLabel;
    public LinearLayout tglLahirLayout;
    public TextView tglLahirLabel;
    public LinearLayout alamatLayout;
    public TextView alamatLabel;
    public EditText provinsiInput;
    public EditText kotaInput;
    public EditText kecamatanInput;
    public EditText kelurahanInput;
    /**
     * The field being edited, from the 'field' argument; it picks the visible row, the request
     * made and the key passed to formListener.
     */
    public String fieldName;
    /**
     * Region ids. Depending on fieldName, one is preset from the 'data' argument as the parent of
     * the request and the next level is filled only by a pick; for id_kota, provinceId holds the
     * parent and cityId the pick.
     */
    public String provinceId;
    public String cityId;
    public String districtId;
    public String villageId;
    public MaterialButton saveBtn;
    public EditText alamatInput;
    public ImageButton kotaBtn;
    public ImageButton kecamatanBtn;
    public ImageButton provinsiBtn;
    public ImageButton kelurahanBtn;
    /**
     * Set in onCreate from getContext(); handlers and confirm listeners use it for pickers and
     * toasts, so it is null before onCreate runs.
     */
    public Context context;
    /**
     * Shared helper from DatabaseHelper.getInstance, set in onCreate; it posts the region requests
     * and fills the choice lists.
     */
    public DatabaseHelper api;
    /**
     * Where the confirm listeners send the picked id, under fieldName.
     */
    public FieldUpdateListener formListener;
    /**
     * Handle to this fragment that handlers and listeners use to dismiss the sheet.
     */
    public final RegionFormFragment self = this;
    /**
     * The picker last opened from a row button; the city, district and village open listeners
     * replace it on each click.
     */
    public AlertDialog pickerDialog;

    /**
     * Takes the listener that receives the confirmed id; a null listener is replaced in onCreate.
     */
    public RegionFormFragment(FieldUpdateListener listener) {
        formListener = listener;
    }

    /**
     * The system recreates the sheet (rotation, restore) with this one; onCreate then takes the
     * listener from the host, the book detail screen.
     */
    public RegionFormFragment() {
        this(null);
    }

    /**
     * Posts the parent province id as 'id' to the city endpoint; the reply goes to a new
     * CityResponseHandler.
     */
    private void getCities(String provinceId) {
        FormBody body = new FormBody.Builder()
                .add("id", provinceId)
                .build();
        api.postRequest("https://library-api.example/api/wl/kota", body, new CityResponseHandler(), null);
    }
    /**
     * Requests page 1 of the province list; the reply goes to a new ProvinceResponseHandler.
     */
    private void getProvince() {
        FormBody body = new FormBody.Builder()
                .add("page", "1")
                .build();
        api.postRequest("https://library-api.example/api/wl/provinsi", body, new ProvinceResponseHandler(), null);
    }


    /**
     * Posts the parent city id as 'id'; the reply goes to a new KecamatanResponseHandler.
     */
    private void getKecamatan(String cityId) {
        FormBody body = new FormBody.Builder()
                .add("id", cityId)
                .build();
        api.postRequest("https://library-api.example/api/wl/kecamatan", body, new KecamatanResponseHandler(), null);
    }

    /**
     * Posts the parent district id as 'id'; the reply goes to a new KelurahanResponseHandler.
     */
    private void getKelurahan(String districtId) {
        FormBody body = new FormBody.Builder()
                .add("id", districtId)
                .build();
        api.postRequest("https://library-api.example/api/wl/kelurahan", body, new KelurahanResponseHandler(), null);
    }

    /**
     * Shows the label and input pair for fieldName and hides the other seven pairs; each branch
     * sets all sixteen views. A name outside the eight handled ones changes nothing, keeping the
     * layout's own visibility, and a null name throws, which onViewCreated catches by dismissing.
     * The views must be bound first, as onViewCreated does before calling it.
     */
    public final void showFieldInputs(String fieldName) {
        if(fieldName.equals("id_provinsi")) {
            pendidikanLabel.setVisibility(View.GONE);
            pendidikanLayout.setVisibility(View.GONE);
            pekerjaanLabel.setVisibility(View.GONE);
            pekerjaanLayout.setVisibility(View.GONE);
            alamatLabel.setVisibility(View.GONE);
            alamatInput.setVisibility(View.GONE);
            provinsiLabel.setVisibility(View.VISIBLE);
            provinsiLayout.setVisibility(View.VISIBLE);
            kotaLabel.setVisibility(View.GONE);
            kotaLayout.setVisibility(View.GONE);
            kecamatanLabel.setVisibility(View.GONE);
            kecamatanLayout.setVisibility(View.GONE);
            kelurahanLabel.setVisibility(View.GONE);
            kelurahanLayout.setVisibility(View.GONE);
            tglLahirLabel.setVisibility(View.GONE);
            tglLahirLayout.setVisibility(View.GONE);
        } else if(fieldName.equals("id_kota")) {
            pendidikanLabel.setVisibility(View.GONE);
            pendidikanLayout.setVisibility(View.GONE);
            pekerjaanLabel.setVisibility(View.GONE);
            pekerjaanLayout.setVisibility(View.GONE);
            alamatLabel.setVisibility(View.GONE);
            alamatInput.setVisibility(View.GONE);
            provinsiLabel.setVisibility(View.GONE);
            provinsiLayout.setVisibility(View.GONE);
            kotaLabel.setVisibility(View.VISIBLE);
            kotaLayout.setVisibility(View.VISIBLE);
            kecamatanLabel.setVisibility(View.GONE);
            kecamatanLayout.setVisibility(View.GONE);
            kelurahanLabel.setVisibility(View.GONE);
            kelurahanLayout.setVisibility(View.GONE);
            tglLahirLabel.setVisibility(View.GONE);
            tglLahirLayout.setVisibility(View.GONE);
        } else if(fieldName.equals("id_kecamatan")) {
            pendidikanLabel.setVisibility(View.GONE);
            pendidikanLayout.setVisibility(View.GONE);
            pekerjaanLabel.setVisibility(View.GONE);
            pekerjaanLayout.setVisibility(View.GONE);
            alamatLabel.setVisibility(View.GONE);
            alamatInput.setVisibility(View.GONE);
            provinsiLabel.setVisibility(View.GONE);
            provinsiLayout.setVisibility(View.GONE);
            kotaLabel.setVisibility(View.GONE);
            kotaLayout.setVisibility(View.GONE);
            kecamatanLabel.setVisibility(View.VISIBLE);
            kecamatanLayout.setVisibility(View.VISIBLE);
            kelurahanLabel.setVisibility(View.GONE);
            kelurahanLayout.setVisibility(View.GONE);
            tglLahirLabel.setVisibility(View.GONE);
            tglLahirLayout.setVisibility(View.GONE);
        } else if(fieldName.equals("id_kelurahan")) {
            pendidikanLabel.setVisibility(View.GONE);
            pendidikanLayout.setVisibility(View.GONE);
            pekerjaanLabel.setVisibility(View.GONE);
            pekerjaanLayout.setVisibility(View.GONE);
            alamatLabel.setVisibility(View.GONE);
            alamatInput.setVisibility(View.GONE);
            provinsiLabel.setVisibility(View.GONE);
            provinsiLayout.setVisibility(View.GONE);
            kotaLabel.setVisibility(View.GONE);
            kotaLayout.setVisibility(View.GONE);
            kecamatanLabel.setVisibility(View.GONE);
            kecamatanLayout.setVisibility(View.GONE);
            kelurahanLabel.setVisibility(View.VISIBLE);
            kelurahanLayout.setVisibility(View.VISIBLE);
            tglLahirLabel.setVisibility(View.GONE);
            tglLahirLayout.setVisibility(View.GONE);
        } else if(fieldName.equals("tgl_lahir")) {
            pendidikanLabel.setVisibility(View.GONE);
            pendidikanLayout.setVisibility(View.GONE);
            pekerjaanLabel.setVisibility(View.GONE);
            pekerjaanLayout.setVisibility(View.GONE);
            alamatLabel.setVisibility(View.GONE);
            alamatInput.setVisibility(View.GONE);
            provinsiLabel.setVisibility(View.GONE);
            provinsiLayout.setVisibility(View.GONE);
            kotaLabel.setVisibility(View.GONE);
            kotaLayout.setVisibility(View.GONE);
            kecamatanLabel.setVisibility(View.GONE);
            kecamatanLayout.setVisibility(View.GONE);
            kelurahanLabel.setVisibility(View.GONE);
            kelurahanLayout.setVisibility(View.GONE);
            tglLahirLabel.setVisibility(View.VISIBLE);
            tglLahirLayout.setVisibility(View.VISIBLE);
        } else if(fieldName.equals("alamat")) {
            pendidikanLabel.setVisibility(View.GONE);
            pendidikanLayout.setVisibility(View.GONE);
            pekerjaanLabel.setVisibility(View.GONE);
            pekerjaanLayout.setVisibility(View.GONE);
            alamatLabel.setVisibility(View.VISIBLE);
            alamatInput.setVisibility(View.VISIBLE);
            provinsiLabel.setVisibility(View.GONE);
            provinsiLayout.setVisibility(View.GONE);
            kotaLabel.setVisibility(View.GONE);
            kotaLayout.setVisibility(View.GONE);
            kecamatanLabel.setVisibility(View.GONE);
            kecamatanLayout.setVisibility(View.GONE);
            kelurahanLabel.setVisibility(View.GONE);
            kelurahanLayout.setVisibility(View.GONE);
            tglLahirLabel.setVisibility(View.GONE);
            tglLahirLayout.setVisibility(View.GONE);
        } else if(fieldName.equals("pendidikan")) {
            pendidikanLabel.setVisibility(View.VISIBLE);
            pendidikanLayout.setVisibility(View.VISIBLE);
            pekerjaanLabel.setVisibility(View.GONE);
            pekerjaanLayout.setVisibility(View.GONE);
            alamatLabel.setVisibility(View.GONE);
            alamatInput.setVisibility(View.GONE);
            provinsiLabel.setVisibility(View.GONE);
            provinsiLayout.setVisibility(View.GONE);
            kotaLabel.setVisibility(View.GONE);
            kotaLayout.setVisibility(View.GONE);
            kecamatanLabel.setVisibility(View.GONE);
            kecamatanLayout.setVisibility(View.GONE);
            kelurahanLabel.setVisibility(View.GONE);
            kelurahanLayout.setVisibility(View.GONE);
            tglLahirLabel.setVisibility(View.GONE);
            tglLahirLayout.setVisibility(View.GONE);
        } else if(fieldName.equals("pekerjaan")) {
            pendidikanLabel.setVisibility(View.GONE);
            pendidikanLayout.setVisibility(View.GONE);
            pekerjaanLabel.setVisibility(View.VISIBLE);
            pekerjaanLayout.setVisibility(View.VISIBLE);
            alamatLabel.setVisibility(View.GONE);
            alamatInput.setVisibility(View.GONE);
            provinsiLabel.setVisibility(View.GONE);
            provinsiLayout.setVisibility(View.GONE);
            kotaLabel.setVisibility(View.GONE);
            kotaLayout.setVisibility(View.GONE);
            kecamatanLabel.setVisibility(View.GONE);
            kecamatanLayout.setVisibility(View.GONE);
            kelurahanLabel.setVisibility(View.GONE);
            kelurahanLayout.setVisibility(View.GONE);
            tglLahirLabel.setVisibility(View.GONE);
            tglLahirLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing listener is taken from the host, which must be DetailBook with a readListener
        // of type DetailBook.ActionClickListener; otherwise the casts throw here, outside the try.
        if (formListener == null) {
            formListener = new BiodataFieldUpdater((DetailBook.ActionClickListener) ((DetailBook) requireActivity()).readListener);
        }
        // Failures in this block, such as missing arguments or unparsable 'data', are only logged;
        // context and api keep whatever was set before the failure.
        try {
            context=getContext();
            api = DatabaseHelper.getInstance(context);
            JSONObject obj = new JSONObject(getArguments().getString("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Inflates without attaching; the fragment framework adds the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.form_profile_region, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tglLahirLabel = view.findViewById(R.id.tgl_lahir_form_region_label);
        pendidikanLabel = view.findViewById(R.id.pendidikan_form_region_label);
        pekerjaanLabel = view.findViewById(R.id.pekerjaan_form_region_label);
        alamatLabel = view.findViewById(R.id.alamat_form_region_label);
        provinsiLabel = view.findViewById(R.id.provinsi_form_region_label);
        kotaLabel = view.findViewById(R.id.kota_form_region_label);
        kecamatanLabel = view.findViewById(R.id.kecamatan_form_region_label);
        kelurahanLabel = view.findViewById(R.id.kelurahan_form_region_label);

        EditText pendidikanInput = view.findViewById(R.id.pendidikan_form_region_input);
        // TYPE_NULL keeps the soft keyboard from editing these inputs so values come from the
        // pickers; alamatInput keeps its layout input type.
        pendidikanInput.setInputType(InputType.TYPE_NULL);
        EditText pekerjaanInput = view.findViewById(R.id.pekerjaan_form_region_input);
        pekerjaanInput.setInputType(InputType.TYPE_NULL);
        alamatInput = view.findViewById(R.id.alamat_form_region_input);
        provinsiInput = view.findViewById(R.id.provinsi_form_region_input);
        provinsiInput.setInputType(InputType.TYPE_NULL);
        kotaInput = view.findViewById(R.id.kota_form_region_input);
        kotaInput.setInputType(InputType.TYPE_NULL);
        kecamatanInput = view.findViewById(R.id.kecamatan_form_region_input);
        kecamatanInput.setInputType(InputType.TYPE_NULL);
        kelurahanInput = view.findViewById(R.id.kelurahan_form_region_input);
        kelurahanInput.setInputType(InputType.TYPE_NULL);

        EditText tglLahirInput = view.findViewById(R.id.tgl_lahir_form_region_input);
        tglLahirInput.setInputType(InputType.TYPE_NULL);
        provinsiBtn = view.findViewById(R.id.provinsi_form_region_btn);
        kotaBtn = view.findViewById(R.id.kota_form_region_btn);
        kecamatanBtn = view.findViewById(R.id.kecamatan_form_region_btn);
        kelurahanBtn = view.findViewById(R.id.kelurahan_form_region_btn);
        pendidikanLayout = view.findViewById(R.id.pendidikan_form_region_layout);
        pekerjaanLayout = view.findViewById(R.id.pekerjaan_form_region_layout);
        tglLahirLayout = view.findViewById(R.id.tgl_lahir_form_region_layout);
        provinsiLayout = view.findViewById(R.id.provinsi_form_region_layout);
        kotaLayout = view.findViewById(R.id.kota_form_region_layout);
        kecamatanLayout = view.findViewById(R.id.kecamatan_form_region_layout);
        kelurahanLayout = view.findViewById(R.id.kelurahan_form_region_layout);
        // saveBtn gets a click listener only when a region reply succeeds; until then, and for
        // non-region fields, this code attaches none.
        saveBtn = view.findViewById(R.id.acc_form_region_btn);

        try {

            // Reading the arguments, choosing the rows and posting the request all sit inside the
            // try, so a missing argument, a null field, unparsable 'data' or a missing parent key
            // dismisses the sheet instead of crashing.
            fieldName = getArguments().getString("field");
            showFieldInputs(fieldName);
            if(fieldName.equals("id_provinsi")) {
                getProvince();
            } else if(fieldName.equals("id_kota")) {
                // For a city field the data JSON must carry id_provinsi; for example
                // {"id_provinsi":"12"} sets provinceId to "12" and posts id=12 to the city
                // endpoint. The next two branches read id_kota and id_kecamatan the same way.
                JSONObject obj = new JSONObject(getArguments().getString("data"));
                provinceId = obj.getString("id_provinsi");
                getCities(provinceId);
            } else if(fieldName.equals("id_kecamatan")) {
                JSONObject obj = new JSONObject(getArguments().getString("data"));
                // Here cityId holds the parent rather than a pick; the new pick lands in
                // districtId.
                cityId = obj.getString("id_kota");
                getKecamatan(cityId);
            } else if(fieldName.equals("id_kelurahan")) {
                JSONObject obj = new JSONObject(getArguments().getString("data"));
                districtId = obj.getString("id_kecamatan");
                getKelurahan(districtId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            self.dismiss();
        }
    }


    /**
     * Reply handler for the village request; it is passed to the select, open and confirm
     * listeners, which reach the fragment through its owner field.
     */
    class KelurahanResponseHandler implements JsonCallback {
        final RegionFormFragment owner = RegionFormFragment.this;

        @Override
        public void onResponse(JSONObject data) {
            try {
                // A reply without an integer 'code' or a 'data' array throws into the catch below,
                // which here only logs, so the sheet stays open with no listeners attached.
                if (data.getInt("code") == 200) {
                    ArrayList<HashMap<String, String>> items = new ArrayList<>();
                    // fillListFromJson fills the empty list from the reply's data array; the list
                    // then backs the picker.
                    api.fillListFromJson(items, data.getJSONArray("data"));

                    // The picker gets the list, the village input and a KelurahanSelectListener
                    // that records the pick in villageId.
                    ChoiceDialogBuilder builder = new ChoiceDialogBuilder(owner.context, items, owner.kelurahanInput, new KelurahanSelectListener(this));
                    // Only now does the row button open a picker; each click builds a new dialog
                    // from this one builder.
                    owner.kelurahanBtn.setOnClickListener(new OpenKelurahanDialogListener(this, builder));

                    // From here save checks villageId and sends it.
                    owner.saveBtn.setOnClickListener(new KelurahanConfirmListener(this));
                } else {
                    // Any code other than 200 closes the sheet without calling formListener.
                    owner.self.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Errors are ignored, leaving the sheet open with its buttons unwired.
         */
        @Override
        public void onError(JSONObject data) {
        }
    }



    /**
     * Same steps as the village handler, for districts: picks land in districtId and save sends it
     * through KecamatanConfirmListener.
     */
    class KecamatanResponseHandler implements JsonCallback {
        final RegionFormFragment owner = RegionFormFragment.this;

        @Override
        public void onResponse(JSONObject data) {
            try {
                if (data.getInt("code") == 200) {
                    ArrayList<HashMap<String, String>> items = new ArrayList<>();
                    api.fillListFromJson(items, data.getJSONArray("data"));

                    ChoiceDialogBuilder builder = new ChoiceDialogBuilder(owner.context, items, owner.kecamatanInput, new KecamatanSelectListener(this));
                    owner.kecamatanBtn.setOnClickListener(new OpenKecamatanDialogListener(this, builder));

                    owner.saveBtn.setOnClickListener(new KecamatanConfirmListener(this));
                } else {
                    owner.self.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(JSONObject data) {
        }
    }

    /**
     * Same steps for cities, with picks in cityId; unlike the village and district handlers, a
     * parse failure here also dismisses the sheet.
     */
    class CityResponseHandler implements JsonCallback {
        final RegionFormFragment owner = RegionFormFragment.this;

        @Override
        public void onResponse(JSONObject data) {
            try {
                if (data.getInt("code") == 200) {
                    ArrayList<HashMap<String, String>> items = new ArrayList<>();
                    api.fillListFromJson(items, data.getJSONArray("data"));

                    ChoiceDialogBuilder builder = new ChoiceDialogBuilder(owner.context, items, owner.kotaInput, new CitySelectListener(this));
                    owner.kotaBtn.setOnClickListener(new OpenCityDialogListener(this, builder));

                    owner.saveBtn.setOnClickListener(new CityConfirmListener(this));
                } else {
                    owner.self.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                owner.self.dismiss();
            }
        }

        @Override
        public void onError(JSONObject data) {
        }
    }

    /**
     * Same steps for provinces, but the pick goes through TextValueListener, the row button
     * through ShowDialogClickListener and save through SubmitClickListener.
     */
    class ProvinceResponseHandler implements JsonCallback {
        final RegionFormFragment fragment = RegionFormFragment.this;

        @Override
        public void onResponse(JSONObject data) {
            try {
                if (data.getInt("code") == 200) {
                    ArrayList<HashMap<String, String>> items = new ArrayList<>();
                    api.fillListFromJson(items, data.getJSONArray("data"));

                    ChoiceDialogBuilder builder = new ChoiceDialogBuilder(fragment.context, items, fragment.provinsiInput, new TextValueListener(this));
                    fragment.provinsiBtn.setOnClickListener(new ShowDialogClickListener(this, builder));

                    fragment.saveBtn.setOnClickListener(new SubmitClickListener(this));
                } else fragment.self.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(JSONObject data) {
        }
    }




}
