package com.zennolin.vidmaker.statusDownloader.utils;

import android.os.AsyncTask;

import com.zennolin.vidmaker.statusDownloader.Listener.HelperListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists every file directly inside path off the main thread and hands them to the listener
 * newest first. A missing folder gives an empty list.
 */
public class FilesHelper extends AsyncTask<Void, Void, ArrayList<File>> {

    private HelperListener listener;
    private String path;

    public FilesHelper(HelperListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    @Override
    protected ArrayList<File> doInBackground(Void... voids) {
        ArrayList<File> files = new ArrayList<>();
        File[] list = new File(path).listFiles();
        if (list != null) {
            for (File file : list) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        // Newest first.
        Collections.sort(files, new Compare());
        return files;
    }

    @Override
    protected void onPostExecute(ArrayList<File> files) {
        super.onPostExecute(files);
        listener.onHelperFinished(files);
    }

    /**
     * An AsyncTask runs only once; create a new FilesHelper for each load.
     */
    public void loadHelper() {
        execute();
    }

    private static class Compare implements Comparator<File> {
        @Override
        public int compare(File a, File b) {
            return Long.compare(b.lastModified(), a.lastModified());
        }
    }
}
