/*
 * Position-to-task map for ScrollLoader in which a new task replaces any pending one at the same
 * position.
 */
package com.lenovo.vcs.weaverth.photo;

import java.util.HashMap;

class PendingTaskMap extends HashMap<Integer, LoadTask>
{
    final ScrollLoader loader;
    
    PendingTaskMap(ScrollLoader loader)
    {
        super();
        this.loader = loader; 
    }
    
    public LoadTask putTask(Integer position, LoadTask task)
    {
        if(containsKey(position))
        {
            // Removing first means super.put always returns null, even when a task was replaced.
            remove(position);
        }
        return super.put(position, task);
    }

    @Override
    public LoadTask put(Integer position, LoadTask task)
    {
        return putTask(position, task);
    }
}
