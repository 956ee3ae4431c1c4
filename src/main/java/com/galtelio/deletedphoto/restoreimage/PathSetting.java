package com.galtelio.deletedphoto.restoreimage;

/**
 * One image of FolderActivity's grid: its path and whether it is selected.
 */
public final class PathSetting {
    public String path;
    public boolean enabled;

    public PathSetting(String path) {
        this.path = path;
    }
}
