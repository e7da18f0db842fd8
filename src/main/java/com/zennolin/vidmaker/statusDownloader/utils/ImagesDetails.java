package com.zennolin.vidmaker.statusDownloader.utils;

/**
 * Details of a saved image; only named as a list type so far.
 */
public class ImagesDetails {
}
