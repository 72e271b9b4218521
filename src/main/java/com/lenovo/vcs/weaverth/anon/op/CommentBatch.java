/*
 * Holds one published batch of comments together with its type and the observable that produced
 * it, and serves as the argument observers receive.
 */
package com.lenovo.vcs.weaverth.anon.op;

import com.lenovo.vctl.weaverth.model.FeedComment;

import java.util.List;

public class CommentBatch {
    final CommentMoreObservable owner;

    private int type;
    private List<FeedComment> comments;
    
    /**
     * The list is stored as given, without a copy or a type check on its elements.
     */
    public CommentBatch(CommentMoreObservable ob, int type, List data){
        this.owner = ob;
        this.type = type;
        this.comments = data;
    }
    
    public int getType(){
        return type;
    }
    
    public List<FeedComment> getComments() {
        return comments;
    }
}
