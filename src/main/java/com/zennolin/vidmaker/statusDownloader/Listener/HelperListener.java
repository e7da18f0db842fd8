/*
 * Single-method callback that hands a list of files to whatever implements it.
 */
package com.zennolin.vidmaker.statusDownloader.Listener;

import java.io.File;
import java.util.ArrayList;

public interface HelperListener {
    void onHelperFinished(ArrayList<File> files);
}
