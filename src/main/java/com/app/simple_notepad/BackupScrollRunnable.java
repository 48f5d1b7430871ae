/*
 * Runnable posted to the backup grid that selects its final position after layout.
 */
package com.app.simple_notepad;

import java.io.File;

public final class BackupScrollRunnable implements Runnable {
    public final File[] files;

    public BackupScrollRunnable(File[] files) {
        this.files = files;
    }
    @Override
    public final void run() {
        Backup.backupGrid.setSelection(files.length-1);
    }
}
