package com.lenovo.vcs.weaverth.phone.ui.surprise.menu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A downloaded surprise group as the menu shows it: one tab (its logo in the unpacked folder)
 * and its members.
 */
public class LeSpGroup implements Parcelable {

    private String id;
    private String name;
    private int status;
    private String path;
    private List<LeSpMember> lst = new ArrayList<LeSpMember>();

    public LeSpGroup() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The tab icon: the group folder's logo. */
    public String getPicUrl() {
        // No separator is added, so path must end with one: "/x/g1/" gives "/x/g1/logo".
        return path == null ? null : path + "logo";
    }

    public List<LeSpMember> getLst() {
        return lst;
    }

    public void setLst(List<LeSpMember> lst) {
        // Null becomes an empty list, so toString and writeToParcel can always take its size.
        this.lst = lst == null ? new ArrayList<LeSpMember>() : lst;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by id alone; name, status, path and members are not compared, and a null id
        // matches no group.
        return o instanceof LeSpGroup && id != null && id.equals(((LeSpGroup) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes the id only, matching equals.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "LeSpGroup[id=" + id + ", name=" + name + ", status=" + status + ", members=" + lst.size() + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeString(path);
        // Must stay in step with createFromParcel: id, name, status, path, then members.
        dest.writeTypedList(lst);
    }

    public static final Parcelable.Creator<LeSpGroup> CREATOR = new Parcelable.Creator<LeSpGroup>() {
        public LeSpGroup createFromParcel(Parcel in) {
            LeSpGroup g = new LeSpGroup();
            g.id = in.readString();
            g.name = in.readString();
            g.status = in.readInt();
            g.path = in.readString();
            // Fills the list made by the field initializer, so the group never holds a null list.
            in.readTypedList(g.lst, LeSpMember.CREATOR);
            return g;
        }

        public LeSpGroup[] newArray(int size) {
            return new LeSpGroup[size];
        }
    };
}
