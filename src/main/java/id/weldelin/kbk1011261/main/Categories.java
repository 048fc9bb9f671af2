package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.download.DatabaseHelper;
import app.download.EdgeSpacingDecoration;
import app.download.SpacingItemDecoration;

import app.listeners.CategoriesDismissListener;
import app.listeners.CategoriesScrollListener;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Departments appear in a horizontal strip. The categories of the selected department appear in a
 * vertical list below. Both come from the "data_departemen" array in api.menu.
 */
public class Categories extends AppCompatActivity {
  public final Categories activity = this;
  /**
   * The first department is selected when the screen opens.
   */
  public static final int DEFAULT_INDEX = 0;
  public DatabaseHelper api;
  public View loadingLayout, errorLayout;
  public TextView errorText;
  public RecyclerView departmentList, categoryList;
  public LinearLayoutManager departmentLayoutManager, categoryLayoutManager;
  public FloatingActionButton fab;
  public DepartmentAdapter departmentAdapter;
  public CategoryAdapter categoryAdapter;
  public BottomSheetDialog bottomSheet;
  public final ArrayList departmentItems = new ArrayList<>();
  public final ArrayList categoryItems = new ArrayList<>();
  public JSONArray departments;
  public int categoryCount;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_categories);

    api = DatabaseHelper.getInstance(this);

    loadingLayout = findViewById(R.id.loadingLayout);
    TextView loadingText = loadingLayout.findViewById(R.id.loadingText);
    errorLayout = findViewById(R.id.errorLayout);
    errorText = errorLayout.findViewById(R.id.errorText);
    Button retryButton = errorLayout.findViewById(R.id.retryButton);

    Toolbar appBar = findViewById(R.id.appbar);
    setSupportActionBar(appBar);

    TextView pageTitle = findViewById(R.id.pageTitle);
    departmentList = findViewById(R.id.departmentList);
    categoryList = findViewById(R.id.categoryList);

    departmentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    categoryLayoutManager = new LinearLayoutManager(activity);
    departmentList.setLayoutManager(departmentLayoutManager);
    categoryList.setLayoutManager(categoryLayoutManager);

    fab = findViewById(R.id.fabSelectionMenu);

    departmentAdapter = new DepartmentAdapter(departmentItems, activity, new CategoriesDepartmentSelector(this));
    categoryAdapter = new CategoryAdapter(categoryItems, activity);

    departmentList.setAdapter(departmentAdapter);
    departmentList.addItemDecoration(new EdgeSpacingDecoration(24));
    categoryList.setAdapter(categoryAdapter);
    categoryList.addItemDecoration(new SpacingItemDecoration(16, 0));

    bottomSheet = new BottomSheetDialog(this);
    bottomSheet.setContentView(R.layout.popup_menu);

    LinearLayout menuTrash = bottomSheet.findViewById(R.id.menuTrash);
    LinearLayout menuRequest = bottomSheet.findViewById(R.id.menuRequest);
    LinearLayout menuSelect = bottomSheet.findViewById(R.id.menuSelect);
    LinearLayout menuCancel = bottomSheet.findViewById(R.id.menuCancel);

    ImageButton BottomSheetClose = bottomSheet.findViewById(R.id.bottomSheetClose);
    BottomSheetClose.setOnClickListener(new CategoriesDismissListener(this));

    // Only the trash and request entries are offered in this sheet.
    menuCancel.setVisibility(View.GONE);
    menuSelect.setVisibility(View.GONE);

    fab.setOnClickListener(fabClickListener);
    menuTrash.setOnClickListener(new TrashMenuClickListener(this));
    menuRequest.setOnClickListener(new RequestMenuClickListener(this));

    selectDepartment(DEFAULT_INDEX);
  }

  public final View.OnClickListener fabClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The menu opens only while the selected department has at least one category.
      if (categoryItems.size() > 0) {
        bottomSheet.show();
      }
    }
  };

  /**
   * Items are HashMap<String, String> rows. A row counts as active when it has a "selected" key,
   * whatever its value.
   */
  public static class DepartmentAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    public final Context context;
    public final DepartmentSelector onSelect;

    public DepartmentAdapter(ArrayList<HashMap<String, String>> items, Context context, DepartmentSelector onSelect) {
      this.items = items;
      this.context = context;
      this.onSelect = onSelect;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(context).inflate(R.layout.bookshelf_grid, parent, false);
      return new DepartmentViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // Unchecked cast: every element of items must be a HashMap<String, String>.
      final HashMap<String, String> item = (HashMap<String, String>) items.get(position);
      final String title = item.get("nama_departemen");
      final String departmentId = item.get("id_departemen");

      DepartmentViewHolder v = (DepartmentViewHolder) holder;
      v.name.setText(title);

      if (item.containsKey("selected")) {
        v.container.setBackground(context.getDrawable(R.drawable.categories_department_active));
        v.name.setTextColor(context.getColor(R.color.whiteDull));
        v.icon.setColorFilter(ContextCompat.getColor(context, R.color.whiteDull));
      } else {
        v.container.setBackground(context.getDrawable(R.drawable.categories_department_inactive));
        v.name.setTextColor(context.getColor(R.color.blueDark));
        v.icon.setColorFilter(ContextCompat.getColor(context, R.color.blueDark));
      }

      // The position is captured at bind time. It stays correct because every change to the list
      // is followed by notifyDataSetChanged, which rebinds all rows.
      v.container.setOnClickListener(new DepartmentClickListener(this, position));
    }

    @Override
    public int getItemCount() {
      return items.size();
    }
  }

  public static class DepartmentViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final TextView name;
    public final ImageView icon;

    public DepartmentViewHolder(View itemView) {
      super(itemView);
      container = itemView.findViewById(R.id.viewListSquare);
      name = itemView.findViewById(R.id.pageTitle);
      icon = itemView.findViewById(R.id.itemPreview);
    }
  }

  /**
   * Category list for this screen. It is a separate class from app.home.CategoryAdapter.
   */
  public static class CategoryAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    public final Context context;

    public CategoryAdapter(ArrayList<HashMap<String, String>> items, Context context) {
      this.items = items;
      this.context = context;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(context).inflate(R.layout.bookshelf_list, parent, false);
      return new CategoryViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      final HashMap<String, String> item = (HashMap<String, String>) items.get(position);
      CategoryViewHolder v = (CategoryViewHolder) holder;

      try {
        final String categoryId = item.get("id_kategori");
        final String title = item.get("nama_kategori");

        v.title.setText(title);

        // The click listener receives the whole row map, not just its id.
        v.container.setOnClickListener(new CategoryClickListener(this, item));
      } catch (Exception err) {
        err.printStackTrace();
      }
    }

    @Override
    public int getItemCount() {
      return items.size();
    }
  }

  public static class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final LinearLayout container;

    public CategoryViewHolder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.pageTitle);
      container = itemView.findViewById(R.id.viewListSquare);
    }
  }

  // Marks the department at the given index as selected and shows its categories
  public final void selectDepartment(int index) {
    // Marks the department at index as selected and shows its categories. The "selected" flags are
    // written into the JSON objects held by api.menu, so they persist there. Example: index 2 of
    // 4 leaves the flag on element 2 only. index must be within departments; otherwise no
    // department is marked.
    try {
      departments = api.menu.getJSONArray("data_departemen");
      // A new array, but it holds the same department objects as departments.
      JSONArray departmentList = new JSONArray();
      for (int i = 0; i < departments.length(); i++) {
        JSONObject department = departments.getJSONObject(i);
        if (department.has("selected")) {
          if (i != index) {
            department.remove("selected");
          }
        }
        if (i == index) {
          department.put("selected", true);
        }
        departmentList.put(department);
      }
      try {
        departmentItems.clear();
        api.fillListFromJson(departmentItems, departmentList);
        departmentAdapter.notifyDataSetChanged();
      } catch (Exception err) {
        err.printStackTrace();
        // If the department strip cannot be filled, the category list is left as it was.
        return;
      }
      try {
        categoryItems.clear();
        JSONArray categories = departments.getJSONObject(index).getJSONArray("data_kategori");
        categoryCount = categories.length();
        if (categoryCount > 0) {
          errorLayout.setVisibility(View.GONE);
          // The previous department's listener goes, so only this department's count pages the list.
          categoryList.clearOnScrollListeners();
          categoryList.addOnScrollListener(new CategoriesScrollListener(this, categoryCount, categoryLayoutManager));
          api.fillListFromJson(categoryItems, categories);
          categoryAdapter.notifyDataSetChanged();
        } else {
          errorText.setText(R.string.emptyCategories);
          errorLayout.setVisibility(View.VISIBLE);
          // The retry button is hidden, since an empty department has nothing to reload.
          errorLayout.findViewById(R.id.retryButton).setVisibility(View.GONE);
          // Notifies so the list, already cleared above, is redrawn empty.
          categoryAdapter.notifyDataSetChanged();
        }
      } catch (Exception err) {
        err.printStackTrace();
      }
    } catch (Exception err) {
      err.printStackTrace();
    }
  }

  public interface DepartmentSelector {
    void select(int index);
  }

  public static class CategoriesDepartmentSelector implements DepartmentSelector {
    public final Categories categories;

    public CategoriesDepartmentSelector(Categories categories) {
      this.categories = categories;
    }

    @Override
    public final void select(int index) {
      categories.selectDepartment(index);
    }
  }

  public static class DepartmentClickListener implements View.OnClickListener {
    public final DepartmentAdapter adapter;
    public final int position;

    public DepartmentClickListener(DepartmentAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
    }

    @Override
    public final void onClick(View v) {
      adapter.onSelect.select(position);
    }
  }

  /**
   * Opens the tapped category with the extras DetailCategory reads.
   */
  public static class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final HashMap<String, String> item;

    public CategoryClickListener(CategoryAdapter adapter, HashMap<String, String> item) {
      this.adapter = adapter;
      this.item = item;
    }

    @Override
    public final void onClick(View v) {
      adapter.context.startActivity(new Intent(adapter.context, DetailCategory.class)
              .putExtra("id_kategori", item.get("id_kategori")).putExtra("nama_kategori", item.get("nama_kategori")));
    }
  }

  public static class TrashMenuClickListener implements View.OnClickListener {
    public final Categories categories;

    public TrashMenuClickListener(Categories categories) {
      this.categories = categories;
    }

    @Override
    public final void onClick(View v) {
      categories.bottomSheet.dismiss();
    }
  }

  /**
   * Closes the sheet and opens the book request form.
   */
  public static class RequestMenuClickListener implements View.OnClickListener {
    public final Categories categories;

    public RequestMenuClickListener(Categories categories) {
      this.categories = categories;
    }

    @Override
    public final void onClick(View v) {
      categories.bottomSheet.dismiss();
      categories.startActivity(new Intent(categories, BookRequest.class));
    }
  }
}
