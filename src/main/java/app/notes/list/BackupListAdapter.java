/*
 * Shows the backup files kept in a "backup" folder under the app's private files directory, one
 * numbered row per file name, each with a share icon and a delete icon. The share icon wraps the
 * file in a FileProvider content URI and opens a chooser for a send intent whose selector limits
 * targets to e-mail apps. The delete icon asks for confirmation and deletes the file. It then
 * rebuilds the static Backup.backupFileNames from what is left in the folder and tells
 * Backup.backupAdapter and Backup.backupGrid to redraw.
 */
package app.notes.list;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.app.simple_notepad.Backup;
import com.app.simple_notepad.R;

import java.io.File;
import java.util.ArrayList;

public final class BackupListAdapter extends BaseAdapter {
    /**
     * Static and shared by all instances; each constructor call replaces it.
     */
    public static LayoutInflater inflater;
    /**
     * Holds file names only; full paths are built from getFilesDir() plus the backup folder.
     */
    public ArrayList<String> backupFiles;
    public Backup activity;

    public BackupListAdapter(Backup aActivity, ArrayList<String> backupFiles) {
        this.backupFiles = backupFiles;
        activity = aActivity;
        inflater = (LayoutInflater) aActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return backupFiles.size();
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
    @SuppressLint({"SetTextI18n"})
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.packup_list, parent, false);
        }
        TextView counter = v.findViewById(R.id.backup_counter);
        TextView fileNameText = v.findViewById(R.id.backup_file_name);

        ImageView shareImg = v.findViewById(R.id.share_backup);
        ImageView deleteImg = v.findViewById(R.id.delete_backup);
        // Numbering starts at 1, so position 0 shows "1 -".
        counter.setText((position + 1) + " -");
        fileNameText.setText(this.backupFiles.get(position));

        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Looks up the name at click time, using the position captured when the row was
                // bound.
                File backupFile = new File(activity.getFilesDir() + File.separator + "backup" + File.separator + backupFiles.get(position));
                // getUriForFile succeeds only if this authority matches a provider declared for
                // the app and the file lies within its configured paths; otherwise it throws
                // IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(activity,
                        "com.app.simple_notepad.fileprovider", backupFile);
                try {
                    // The SENDTO selector limits the chooser to e-mail apps
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    String message = activity.getString(R.string.download_backup_file_to);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.backup_file_for) + " - " + activity.getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                    sendIntent.setSelector(emailIntent);
                    // The stream extra carries the content URI, so the receiving app reads the
                    // file through the provider rather than by path.
                    sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    activity.startActivity(Intent.createChooser(sendIntent, null));
                } catch (Throwable throwable) {
                    Toast.makeText(activity, "Request failed try again: ", Toast.LENGTH_LONG).show();
                }
            }
        });

        deleteImg.setOnClickListener(new BackupDeleteClickListener(this, position));
        return v;
    }

    /**
     * Keeps the adapter and the bound position so the confirm listener can resolve the file name
     * once the user agrees.
     */
    public static final class BackupDeleteClickListener implements View.OnClickListener {
        public final BackupListAdapter adapter;
        public final int position;

        public BackupDeleteClickListener(BackupListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.adapter.activity);
            alertDialogBuilder.setTitle(this.adapter.activity.getString(R.string.delete_confirmation));
            alertDialogBuilder.setMessage(R.string.do_you_want_to_remove_backup);
            // Not cancelable, so the dialog closes only through yes or no.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(android.R.string.yes, new ConfirmBackupDeleteListener(this));
            alertDialogBuilder.setNegativeButton(android.R.string.no, new NoOpDialogListener());
            alertDialogBuilder.show();
        }

        public static final class ConfirmBackupDeleteListener implements DialogInterface.OnClickListener {
            public final BackupDeleteClickListener clickListener;

            public ConfirmBackupDeleteListener(BackupDeleteClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The file to delete is chosen by the name at the captured position in the
                // adapter's list.
                File fileDelete = new File(this.clickListener.adapter.activity.getFilesDir() + File.separator + "backup" + File.separator + this.clickListener.adapter.backupFiles.get(this.clickListener.position));
                fileDelete.delete();
                // The shared list is emptied before rebuilding, so surviving names are not added
                // twice.
                if (!Backup.backupFileNames.isEmpty()) {
                    Backup.backupFileNames.clear();
                }
                // Reload the list from the files left in the backup folder
                File backupDir = new File(this.clickListener.adapter.activity.getFilesDir() + File.separator + "backup");
                // listFiles returns the folder's entries in no guaranteed order, so rows can be
                // renumbered after a delete.
                File[] files = backupDir.listFiles();
                Log.d("Files", "Size: " + files.length);
                for (int i = 0; i < files.length; i++) {
                    Log.d("Files", "FileName:" + files[i].getName());
                    Backup.backupFileNames.add(files[i].getName());
                }
                // notifyDataSetChanged rebinds rows to the rebuilt list, and invalidateViews
                // redraws the grid.
                Backup.backupAdapter.notifyDataSetChanged();
                Backup.backupGrid.invalidateViews();
            }
        }

        /**
         * An AlertDialog dismisses itself when a button is pressed, so "no" needs no action here.
         */
        public static final class NoOpDialogListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }
    }
}
