/*
 * A plain data holder for one selectable filter. It stores the filter's numeric id, the resource
 * ids of its display name and preview image, and optional name strings. The list builder fills in
 * the id, name resource and image resource. The toolbar reads these to build each item and to
 * compare it with the selected id.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.filter;

public class FilterInfo
{

    public FilterInfo()
    {
    }

    public int getFilterId()
    {
        return filterId;
    }

    public String getFilterName()
    {
        return filterName;
    }

    public int getFilterNameId()
    {
        return filterNameId;
    }

    public int getImageId()
    {
        return imageId;
    }

    public String getImageName()
    {
        return imageName;
    }

    public void setFilterId(int i)
    {
        filterId = i;
    }

    public void setFilterName(String s)
    {
        filterName = s;
    }

    public void setFilterNameId(int i)
    {
        filterNameId = i;
    }

    public void setImageId(int i)
    {
        imageId = i;
    }

    public void setImageName(String s)
    {
        imageName = s;
    }

    @Override
    public String toString()
    {
        // Lists filterId, imageId and filterNameId separated by spaces and leaves out both string
        // fields. For example, id 7 gives " 7    <imageId>    <nameId>".
        return (new StringBuilder()).append(" ").append(filterId).append("    ").append(imageId).append("    ").append(filterNameId).toString();
    }

    private String filterName;
    private int filterNameId;
    private int imageId;
    private String imageName;
    private int filterId;
}
