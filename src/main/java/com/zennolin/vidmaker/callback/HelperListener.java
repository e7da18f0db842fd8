/*
 * Receives the list of files once a helper finishes its work.
 */
package com.zennolin.vidmaker.callback;

import java.io.File;
import java.util.ArrayList;

public interface HelperListener {
    void onHelperFinished(ArrayList<File> mList);
}
