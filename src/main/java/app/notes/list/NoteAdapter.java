/*
 * Binds note strings from a shared list into the rows of a RecyclerView. Each entry is split on
 * the "!@#,!@#," separator into fields read by position: 0 title, 2 date text, 3 priority, 4
 * status, 5 category, 6 second date and 7 note type. Fields past 3 are optional; when one is
 * absent, its view falls back to blank or a default. Each bind also attaches delete, settings and
 * open listeners, which reach back to this adapter for its context and its shared fields.
 */
package app.notes.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.simple_notepad.MainActivity;
import com.app.simple_notepad.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class NoteAdapter extends RecyclerView.Adapter {
    /**
     * Used here to resolve strings, and by the click listeners to build dialogs and start
     * activities.
     */
    public final Context context;
    public final List<String> notes;
    /**
     * Written by NoteSettingsListener when it saves notes to preferences.
     */
    public SharedPreferences.Editor editor;
    /**
     * Shared by every row: the settings dialog's spinner writes it, and the dialog's save step
     * copies it into the category field.
     */
    public String selectedCategory;

    public NoteAdapter(Context context, List<String> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public int getItemCount() {
        return this.notes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        NoteViewHolder holder = (NoteViewHolder) viewHolder;
        // The position is taken from the holder. At least four fields must be present, because
        // parts[3] is read without a length check.
        String[] parts = notes.get(holder.getBindingAdapterPosition()).split("!@#,!@#,");
        holder.titleView.setText(parts[0]);
        Date date = null;
        DateFormat dateFormat2 = null;
        // Arabic and Russian get a localized date, other languages and text that does not parse
        // show the stored text
        if (Locale.getDefault().getLanguage().equals("ar")) {
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
            try {
                // A stored "02:30 PM" in the English pattern parses here. If parsing fails, date
                // stays null and the raw text is shown below.
                date = dateFormat.parse(parts[2]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dateFormat2 = new SimpleDateFormat("hh:mm a yyyy/MM/dd", new Locale("ar"));
            holder.dateView.setText(date == null ? parts[2] : dateFormat2.format(date));
        } else if (Locale.getDefault().getLanguage().equals("ru")) {
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
            try {
                date = dateFormat.parse(parts[2]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The Russian pattern uses a 24-hour clock, so 02:30 PM is shown as 14:30, with the
            // date in day.month.year order.
            dateFormat2 = new SimpleDateFormat("HH:mm  dd.MM.yyyy", new Locale("ru"));
            holder.dateView.setText(date == null ? parts[2] : dateFormat2.format(date));
        } else {
            holder.dateView.setText(parts[2]);
        }
        // Only "1" to "3" are displayed; "0" or any other text leaves the label empty.
        // Integer.parseInt is reached only for those three values, so it cannot throw here.
        if (!parts[3].equals("1") && !parts[3].equals("2") && !parts[3].equals("3")) {
            holder.priorityView.setText("");
        } else {
            // The numeric text doubles as an index into MainActivity.priorityOptions, so "2" shows
            // priorityOptions[2].
            holder.priorityView.setText(context.getString(R.string.priority) + ": " + MainActivity.priorityOptions[Integer.parseInt(parts[3])]);
        }

        // Older entries may lack the status and later fields. Each optional field still sets its
        // view explicitly, because a recycled row keeps the text of the note bound before it.
        if (parts.length > 4) {
            if (parts[4].equals("1") || parts[4].equals("2") || parts[4].equals("3")) {
                holder.statusView.setText(context.getString(R.string.status_string) + ": " + MainActivity.statusOptions[Integer.parseInt(parts[4])]);
            } else {

                holder.statusView.setText("");
            }
        } else {

            holder.statusView.setText("");
        }
        // category
        if (parts.length > 5) {
            // A category that is "none", or is no longer in MainActivity.categoryEntries, is
            // hidden, and its icon is made invisible.
            if (!parts[5].equals("none") && MainActivity.categoryEntries.contains(parts[5])) {
                holder.categoryIconButton.setVisibility(View.VISIBLE);
                holder.categoryView.setText(parts[5]);

            } else {
                holder.categoryIconButton.setVisibility(View.INVISIBLE);

                holder.categoryView.setText("");
            }
        } else {
            holder.categoryIconButton.setVisibility(View.INVISIBLE);

            holder.categoryView.setText("");
        }
        // LIST DATE
        if (parts.length > 6) {
            // Field 6 follows the same parse-and-reformat rules as field 2.
            holder.secondDateLayout.setVisibility(View.VISIBLE);
            Date date2 = null;
            DateFormat dateFormat3 = null;
            // Arabic and Russian get a localized date, other languages and text that does not
            // parse show the stored text
            if (Locale.getDefault().getLanguage().equals("ar")) {
                DateFormat dateFormat4 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
                try {
                    date2 = dateFormat4.parse(parts[6]);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dateFormat3 = new SimpleDateFormat("hh:mm a yyyy/MM/dd", new Locale("ar"));
                holder.secondDateText.setText(date2 == null ? parts[6] : dateFormat3.format(date2));
            } else if (Locale.getDefault().getLanguage().equals("ru")) {
                DateFormat dateFormat4 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
                try {
                    date2 = dateFormat4.parse(parts[6]);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dateFormat3 = new SimpleDateFormat("HH:mm  dd.MM.yyyy", new Locale("ru"));
                holder.secondDateText.setText(date2 == null ? parts[6] : dateFormat3.format(date2));
            } else {
                holder.secondDateText.setText(parts[6]);
            }
        } else {
            // INVISIBLE rather than GONE keeps the row's space reserved for the second date.
            holder.secondDateLayout.setVisibility(View.INVISIBLE);
            holder.secondDateText.setText("");
        }
        if (parts.length > 7) {
            // Any field-7 value other than "NoList" marks a list note. Entries without field 7
            // show the plain note icon.
            if (parts[7].equals("NoList")) {
                holder.typeButton.setBackgroundResource(R.drawable.type_note);
            } else {
                holder.typeButton.setBackgroundResource(R.drawable.type_list);
            }
        } else {
            holder.typeButton.setBackgroundResource(R.drawable.type_note);
        }
        // cardColor 1 COLORS CARDS BY PRIORITY, ANY OTHER VALUE USES THE DEFAULT BACKGROUND
        if (MainActivity.cardColor == 1) {
            switch (parts[3]) {
                case "0":
                    holder.mainHolder.setBackgroundResource(R.drawable.background_none);
                    break;
                case "1":
                    holder.mainHolder.setBackgroundResource(R.drawable.background_low);
                    break;
                case "2":
                    holder.mainHolder.setBackgroundResource(R.drawable.background_medium);
                    break;
                case "3":
                    holder.mainHolder.setBackgroundResource(R.drawable.background_high);
                    break;
            }
        } else {
            holder.mainHolder.setBackgroundResource(R.drawable.background_none);
        }
        // New listeners are attached on every bind and keep the holder, so each one resolves the
        // row's position at click time. The settings listener also receives this bind's parsed
        // fields and rebuilds the entry from them.
        holder.deleteButton.setOnClickListener(new DeleteNoteClickListener(this, holder));
        holder.settingsButton.setOnClickListener(new NoteSettingsListener(this, parts, holder));
        // OPEN NOTE
        holder.itemView.setOnClickListener(new OpenNoteListener(this, holder));
        // SIMPLE/DETAILED MODE
        if (MainActivity.simpleMode == 0) {
            holder.priorityStatusLayout.setVisibility(View.VISIBLE);
            holder.categoryLayout.setVisibility(View.VISIBLE);
        } else {
            holder.priorityStatusLayout.setVisibility(View.GONE);
            holder.categoryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_list_single, parent, false);
        return new NoteViewHolder(itemView);
    }

    /**
     * Looks up every row view once, when the row is inflated, so binding only has to set values.
     */
    public static final class NoteViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView dateView;
        public TextView secondDateText;
        public LinearLayout priorityStatusLayout;
        public LinearLayout categoryLayout;
        public TextView priorityView;
        public TextView statusView;
        public Button categoryIconButton;
        public TextView categoryView;
        public Button typeButton;
        public LinearLayout secondDateLayout;
        public Button deleteButton;
        public Button settingsButton;
        public RelativeLayout mainHolder;

        public NoteViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            dateView = itemView.findViewById(R.id.date);
            secondDateText = itemView.findViewById(R.id.date2);
            priorityStatusLayout = itemView.findViewById(R.id.layout_priority_status);
            categoryLayout = itemView.findViewById(R.id.laytout_category);
            priorityView = itemView.findViewById(R.id.priority);
            statusView = itemView.findViewById(R.id.statuss);
            categoryIconButton = itemView.findViewById(R.id.button_category_icon);
            categoryView = itemView.findViewById(R.id.categorys);
            typeButton = itemView.findViewById(R.id.note_type_button);
            secondDateLayout = itemView.findViewById(R.id.second_date);
            deleteButton = itemView.findViewById(R.id.delete);
            settingsButton = itemView.findViewById(R.id.recycled_settings);
            mainHolder = itemView.findViewById(R.id.main_holder);
        }
    }
}
