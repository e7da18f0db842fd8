/*
 * Scans one directory for .mp4 files off the main thread and hands them, newest first, to a
 * HelperListener. The caller builds it with a context, a listener and a directory path, then calls
 * loadHelper once. onPreExecute shows a spinner dialog on the UI thread. doInBackground lists the
 * matching files sorted oldest first. onPostExecute reverses that list, delivers it and dismisses
 * the dialog.
 */
package com.zennolin.vidmaker.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zennolin.vidmaker.callback.HelperListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FilesHelper extends AsyncTask<Void, Void, ArrayList<File>> {

    /**
     * Held weakly so that a closed activity can be collected while the scan runs; once it has been
     * cleared, onPostExecute skips both delivery and dismissal.
     */
    private WeakReference<Context> context;
    private HelperListener listener;
    private ProgressDialog progressDialog;
    private String path;

    public FilesHelper(Context context, HelperListener listener, String path) {
        this.context = new WeakReference<>(context);
        this.listener = listener;
        this.path = path;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context.get());
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    protected ArrayList<File> doInBackground(Void... voids) {
        ArrayList<File> videoFiles = new ArrayList<>();

        File directory = new File(path);
        // listFiles returns null when the path is not a readable directory, and the result is then
        // an empty list.
        File[] videos = directory.listFiles();

        if (videos != null) {
            for (File file : videos) {
                // The suffix test is case-sensitive, so a file named clip.MP4 is skipped.
                if (file.getName().endsWith(".mp4") && !videoFiles.contains(file)) {
                    videoFiles.add(file);
                }
            }
        }

        Collections.sort(videoFiles, new Compare());

        return videoFiles;
    }

    @Override
    protected void onPostExecute(ArrayList<File> videoFiles) {
        super.onPostExecute(videoFiles);

        if (context.get() != null) {
            if (videoFiles != null) {
                Collections.reverse(videoFiles);
                listener.onHelperFinished(videoFiles);
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    public void loadHelper() {
        // An AsyncTask instance runs only once, so a second call on the same instance throws
        // IllegalStateException.
        execute();
    }

    private static class Compare implements Comparator<File> {
        @Override
        public int compare(File a, File b) {
            // Sorts in ascending modification time. A file that vanished reports 0 and sorts
            // first, which puts it last after the reverse in onPostExecute.
            return Long.compare(a.lastModified(), b.lastModified());
        }
    }

}
