package com.lenovo.vcs.weaverth.photo;

/**
 * Unit of deferred work keyed by list position; ScrollLoader runs or queues it.
 */
public class LoadTask
{
    public int position;
    public void run()
    {
        
    }
}
