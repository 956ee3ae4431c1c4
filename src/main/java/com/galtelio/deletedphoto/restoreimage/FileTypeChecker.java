package com.galtelio.deletedphoto.restoreimage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells image types apart by the signature bytes at the start of a file, not by its name.
 */
public final class FileTypeChecker {
    private static final int[] JPEG = {0xFF, 0xD8, 0xFF};
    private static final int[] PNG = {0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};

    private FileTypeChecker() {
    }

    public static boolean isJpeg(File file) {
        return startsWith(file, JPEG);
    }

    public static boolean isPng(File file) {
        return startsWith(file, PNG);
    }

    // A file that cannot be read, or is shorter than the signature, does not match.
    private static boolean startsWith(File file, int[] signature) {
        try (InputStream in = new FileInputStream(file)) {
            for (int b : signature) {
                if (in.read() != b) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
