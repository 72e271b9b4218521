/*
 * Gson target for the count response: four maps from a category key to a map of object id to
 * count, one each for stats, comments, my-praise flags and visits.
 */
package com.lenovo.vcs.weaverth.anon.op;

import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;

import java.util.HashMap;

/**
 * The private no-arg constructor is usable by Gson through reflection, so the field initializers
 * run and any field absent from the JSON is left as an empty map instead of null.
 */
class FeedCountInfo extends AbstractJsonModel{
	private HashMap<String, HashMap<String, Integer>> stats = new HashMap<String, HashMap<String,Integer>>();
	private HashMap<String, HashMap<String, Integer>> comments = new HashMap<String, HashMap<String,Integer>>();
	private HashMap<String, HashMap<String, Integer>> mypraise = new HashMap<String, HashMap<String,Integer>>();

	
	private HashMap<String, HashMap<String, Integer>> visits = new HashMap<String, HashMap<String,Integer>>();
	
	private FeedCountInfo() {
		
	}
	
	public HashMap<String, HashMap<String, Integer>> getComments() {
		return comments;
	}
	
	public HashMap<String, HashMap<String, Integer>> getMypraise() {
		return mypraise;
	}
	
	public HashMap<String, HashMap<String, Integer>> getStats() {
		return stats;
	}
	
	public HashMap<String, HashMap<String, Integer>> getVisits() {
		return visits;
	}
	
	public void setComments(HashMap<String, HashMap<String, Integer>> comments) {
		this.comments = comments;
	}
	
	public void setMypraise(HashMap<String, HashMap<String, Integer>> mypraise) {
		this.mypraise = mypraise;
	}
	
	public void setStats(HashMap<String, HashMap<String, Integer>> stats) {
		this.stats = stats;
	}
	
	public void setVisits(HashMap<String, HashMap<String, Integer>> visits) {
		this.visits = visits;
	}
	

}
