/*
 * Lists category names for the Categories screen, each row with a delete icon. Deleting asks for
 * confirmation and removes the name from the static Categories.categoryNames. It then rewrites the
 * "PREFS_CATEGORIES" preferences so the keys run from "0" to count minus one, and reloads the list
 * from them before notifying Categories.categoryAdapter. It also sets MainActivity.openMode to 0
 * and shows a success toast.
 */
package app.notes.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.simple_notepad.Categories;
import com.app.simple_notepad.MainActivity;
import com.app.simple_notepad.R;

import java.util.ArrayList;

public final class CategoryListAdapter extends BaseAdapter {
    public final Categories categories;
    /**
     * Read by getCount and getView; a delete edits Categories.categoryNames.
     */
    public final ArrayList<String> categoryNames;
    /**
     * Created fresh from the preferences on each confirmed delete.
     */
    public SharedPreferences.Editor prefsEditor;
    public static LayoutInflater inflater;

    public CategoryListAdapter(Categories categories, ArrayList<String> categoryNames) {
        this.categoryNames = categoryNames;
        this.categories = categories;
        inflater = (LayoutInflater) categories.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.categoryNames.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout._adapter, parent, false);
        }

        TextView categoryTxt = v.findViewById(R.id.textView1);
        ImageView deleteImg = v.findViewById(R.id.imageView1);
        categoryTxt.setText(this.categoryNames.get(position));
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View arg0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(categories);
                alertDialogBuilder.setTitle(categories.getString(R.string.delete_confirmation));
                alertDialogBuilder.setMessage(categories.getString(R.string.do_you_want_to_remove_category));
                // Not cancelable, so only yes or no closes it.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Removes by the position bound to this row, so that index must still
                        // match the list when yes is pressed.
                        Categories.categoryNames.remove(position);
                        // Rewrite the stored categories, then reload the list from them
                        prefsEditor = categories.getSharedPreferences("PREFS_CATEGORIES", Context.MODE_PRIVATE).edit();
                        // Clearing drops every old key, so a removed name cannot survive under a
                        // higher index. Example: with "0"=Home, "1"=Work and "2"=Travel, removing
                        // Work writes "0"=Home and "1"=Travel, and key "2" is gone.
                        prefsEditor.clear().apply();
                        int i = 0;

                        for (int c = Categories.categoryNames.size(); i < c; ++i) {
                            prefsEditor.putString(String.valueOf(i), Categories.categoryNames.get(i));
                            prefsEditor.commit();
                        }

                        Categories.categoryNames.clear();
                        SharedPreferences prefs = categories.getSharedPreferences("PREFS_CATEGORIES", Context.MODE_PRIVATE);
                        int index = 0;

                        // The reload expects keys to be exactly "0" to size minus one, which the
                        // rewrite above produces; "0" is the fallback for a missing key.
                        for (int count = prefs.getAll().size(); index < count; ++index) {
                            Categories.categoryNames.add(prefs.getString(String.valueOf(index), "0"));
                        }

                        MainActivity.openMode = 0;
                        Categories.categoryAdapter.notifyDataSetChanged();
                        Toast toast = Toast.makeText(categories, categories.getString(R.string.category_removed_successfully), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
                alertDialogBuilder.setNegativeButton(android.R.string.no, new NoOpCategoryDialogListener());
                alertDialogBuilder.show();
            }
        });

        v.setOnClickListener(new CategoryItemClickListener());
        return v;
    }

    /**
     * The dialog dismisses itself on a button press, so "no" needs no action here.
     */
    public static final class NoOpCategoryDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    public static final class CategoryItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }
}
