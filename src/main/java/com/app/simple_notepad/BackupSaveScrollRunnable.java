package com.app.simple_notepad;

import java.io.File;

/**
 * Scrolls the backup grid to the last file after a new backup is saved.
 */
public final class BackupSaveScrollRunnable implements Runnable {
    public final File[] files;

    public BackupSaveScrollRunnable(File[] files) {
        this.files = files;
    }
    @Override
    public final void run() {
        Backup.backupGrid.setSelection(files.length-1);
    }
}
