/*
 * Click handler that closes the Categories bottom sheet. It changes nothing else, so the
 * Categories screen stays open.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.Categories;

public class CategoriesDismissListener implements View.OnClickListener {
    public final Categories categories;

    public CategoriesDismissListener(Categories categories) {
        this.categories = categories;
    }

    @Override
    public final void onClick(View view) {
        categories.bottomSheet.dismiss();
    }
}
