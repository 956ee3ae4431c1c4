package com.galtelio.deletedphoto.restoreimage;

import android.os.Environment;

import java.io.File;
import java.util.HashSet;

/**
 * The storage roots that ImageScanTask walks, and the content check that picks out images.
 */
public final class StorageHelper {

    private StorageHelper() {
    }

    /**
     * The external storage directory, and each other readable volume mounted under /storage (an
     * SD card, a USB drive).
     */
    public static HashSet<String> getStorageDirs() {
        HashSet<String> dirs = new HashSet<>();
        dirs.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                String name = volume.getName();
                if (volume.isDirectory() && volume.canRead() && !name.equals("emulated") && !name.equals("self")) {
                    dirs.add(volume.getAbsolutePath());
                }
            }
        }
        return dirs;
    }

    public static boolean isImageFile(File file) {
        return FileTypeChecker.isJpeg(file) || FileTypeChecker.isPng(file);
    }
}
