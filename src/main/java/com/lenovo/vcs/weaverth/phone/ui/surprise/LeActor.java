/*
 * Holds the bones of one figure in the order they were added; draw passes the same progress value,
 * canvas and shared bitmap to each bone, so later bones paint over earlier ones, and reset clears
 * each bone's rotation and alpha.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class LeActor
{
    public List<LeBone> lst = new ArrayList<LeBone>();

    public void addBone( LeBone bone )
    {
        lst.add( bone );
    }

    public LeBone getLastBone()
    {
        // Throws IndexOutOfBoundsException when no bone has been added.
        return lst.get( lst.size() - 1 );
    }

    public void draw( float rp, Canvas can, Bitmap bmp )
    {
        for ( int i = 0; i < lst.size(); i++ )
        {
            LeBone bone = lst.get( i );
            bone.draw( rp, can, bmp );
        }
    }

    public void reset()
    {
        for ( int i = 0; i < lst.size(); i++ )
        {
            LeBone bone = lst.get( i );
            bone.reset();
        }
    }
}
