/*
 * Plain data for one folder row: its name (a directory name or "all"), its cover image path, a
 * photo count, and the selected flag that FolderAdapter turns into a check mark. Fields start as
 * null, 0 and false.
 */
package com.lenovo.vcs.weaverth.photo.select;

public class PhotoFolder {   
    private String folderName;
    private String coverPath;
    private int photoCount;
    private boolean selected;
    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }
    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public boolean isSelected() {
        return selected;
    }
    public String getCoverPath() {
        return coverPath;
    }
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
    public String getFolderName() {
        return folderName;
    }

}
