/*
 * Groups images under a folder path and a cover image; isAll is a flag the constructor can set.
 * Equality and hashing both use the path with case ignored.
 */
package com.garvenix.bean;

import java.util.List;

public class Folder {

    public String name;
    public String path;
    public Image cover;
    public List<Image> images;

    public boolean isAll = false;
    public Folder() {
    }

    public Folder(boolean isAll) {
        this.isAll=isAll;
    }
    @Override
    public boolean equals(Object o) {
        try {
            Folder other = (Folder)o;
            // The conditional binds after the &&, so a null other or a null path falls back to
            // identity. A non-Folder argument throws ClassCastException, which is caught below and
            // ends in Object.equals.
            return other != null && this.path != null ? this.path.equalsIgnoreCase(other.path) : this == o;
        }catch(ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (path == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < path.length(); i++) {
            // Each char is lowercased, so paths that differ only in case get equal hashes, as
            // equalsIgnoreCase needs.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
        }
        return h;
    }
}
