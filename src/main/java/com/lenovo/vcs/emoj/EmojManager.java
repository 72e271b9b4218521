/*
 * Loads emoji groups from group description files and keeps them in one shared registry.
 * loadGroups lists the files in the emoj assets folder, then the subfolders of an emoj folder on
 * external storage. It parses each file through parseGroup, marks asset groups as source 0 and
 * storage groups as source 1, and stores each group under its key. Storage groups are read second,
 * so one with the same key replaces the asset group. The views later ask getGroupsByType for
 * groups and getImageLoader for the loader that matches a group's source.
 */
package com.lenovo.vcs.emoj;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.lenovo.vcs.emoj.expression.ExpressionItem;
import com.lenovo.vcs.emoj.expression.ExpressionXmlParser;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmojManager {

	public Context context;
	/**
	 * Built when the class is first loaded, with the application instance as its context.
	 */
	private static volatile EmojManager instance = new EmojManager(YouyueApplication.getInstance());
	
	/**
	 * Keyed by group key; a later put with an existing key replaces the earlier group.
	 */
	public HashMap<String,EmojGroup> groups = new HashMap<String, EmojGroup>();
	/**
	 * Type 0 expressions from every parsed group, keyed by expression id; a repeated id keeps the
	 * last one parsed.
	 */
	public HashMap<String, ExpressionItem> expressionsByName = new HashMap<String, ExpressionItem>();
	private ExpressionItem pendingExpression = null;

    /**
     * One instance of each loader serves every group; getImageLoader hands out these same objects.
     */
    private EmojImageLoader fileLoader = new FileEmojImageLoader();
    private EmojImageLoader assetLoader = new AssetEmojImageLoader();
	
	public EmojManager(Context c) {
		context = c;
	}

	public static synchronized EmojManager getInstance() {
		return instance;
	}
	
	/**
	 * Items whose id is title, type, numColums, numRows, itemHeight or itemWidth are settings,
	 * with the value held in the item's name; any other item is an expression. Each expression is
	 * checked against the type at the moment it is read, so a type item only matters if it comes
	 * first: after a type of 1, later expressions are logged and dropped. A parse or number error
	 * stops the loop, and the group built so far is returned. The stream is closed before
	 * returning.
	 */
	public EmojGroup parseGroup(InputStream inStream, String path, String key){
		EmojGroup group = new EmojGroup();
        try {
            try {
                ExpressionXmlParser parser = new ExpressionXmlParser(path);
                List<ExpressionItem> expressionList = parser.parse(inStream);
                for (int i = 0; i < expressionList.size(); i++) {
                	// The key is set only together with a title, so a file without a title item
                	// leaves the group with its default key.
                	if("title".equals(expressionList.get(i).getId())){
                		group.setKey(key);
                		group.setTitle(expressionList.get(i).getName());
                	}else if("type".equals(expressionList.get(i).getId())){
                		// Integer.valueOf throws NumberFormatException on a non-numeric value; the
                		// catch below ends parsing, and the remaining items are skipped.
                		group.setType(Integer.valueOf(expressionList.get(i).getName()));
                	}else if("numColums".equals(expressionList.get(i).getId())){
                		group.setNumColumns(Integer.valueOf(expressionList.get(i).getName()));
                	}else if("numRows".equals(expressionList.get(i).getId())){
                		group.setNumRows(Integer.valueOf(expressionList.get(i).getName()));
                	}else if("itemHeight".equals(expressionList.get(i).getId())){
                		group.setItemHeight(Integer.valueOf(expressionList.get(i).getName()));
                	}else if("itemWidth".equals(expressionList.get(i).getId())){
                		group.setItemWidth(Integer.valueOf(expressionList.get(i).getName()));
                	}else if(group.getType()==0){
                		group.getExpressions().add(expressionList.get(i));
                    	expressionsByName.put(expressionList.get(i).getId(), expressionList.get(i));
                	}else{
    	        		Log.e("LeEmojManager","parseEmojXml with not in text expression:"+group.getType());
                	}
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (null != inStream) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
		return group;
	}
	
    /**
     * A type of -1 returns every group and 0 or 1 returns the groups of that type; any other value
     * gives an empty list. The order follows HashMap iteration, not load order.
     */
    public List<EmojGroup> getGroupsByType(int type) {
        List<EmojGroup> groupsByType = new ArrayList<EmojGroup>();
        Iterator<Map.Entry<String, EmojGroup>> it = groups.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String, EmojGroup> entry = it.next();
            EmojGroup group = entry.getValue();
            switch(type) {
	            case -1:
	            	groupsByType.add(group);
	            	break;
	            case 0:
	            	if(group.getType() == 0){
	            		groupsByType.add(group);
	            	}
	            	break;
	            case 1:
	            	if(group.getType() == 1){
	            		groupsByType.add(group);
	            	}
	            	break;
            }
        }
        return groupsByType;
    }

    /**
     * Source 0 selects the asset loader; 1 and every other value select the file loader.
     */
    public EmojImageLoader getImageLoader(final int source){
        EmojImageLoader loader;
        switch (source) {
            case 0:
                loader = assetLoader;
                break;
            case 1:
                loader = fileLoader;
                break;
            default:
                loader = fileLoader;
                break;
        }
        return loader;
    }

	/**
	 * Loads into the shared instance without clearing it, so existing groups stay and groups with
	 * the same key are overwritten.
	 */
	public void reload() {
		EmojManager.instance.loadGroups();
	}

	public void loadGroups() {
		InputStream inStream = null;
        AssetManager assetManager = context.getAssets();
        String[] list = null;

        try {
            list = assetManager.list("emoj");
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        for (int i = 0; i < list.length; i++) {
            final StringBuffer assetPath = (new StringBuffer("emoj")).append("/").append(list[i]);
            try {
                inStream = context.getAssets().open(assetPath.toString());
                // The key drops the first five and the last four characters of the file name; a
                // 12-character name keeps the characters at indexes 5 to 7, and a name shorter
                // than 9 characters makes substring throw.
                EmojGroup group = parseGroup(inStream, "RES://", list[i].substring(5, list[i].length() - 4));
                group.setSource(0);
                groups.put(group.getKey(),group);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("LeEmojManager", "assetPath with " + assetPath.toString() + " is not exist");
            }
        }
        File emojFolder = new File(Environment.getExternalStorageDirectory() + "/weaver/" + "emoj");
        if(emojFolder.isDirectory()){
            String[] listStrings = emojFolder.list();
            for(int i = 0; i < listStrings.length; i++){
                // Each entry in the storage folder is expected to be a directory holding a file of
                // the same name, so an entry D is read from emoj/D/D.
                final StringBuffer localPath = (new StringBuffer(Environment.getExternalStorageDirectory() + "/weaver/" + "emoj")).append("/").append(listStrings[i]).append("/").append(listStrings[i]);
                // The group file at localPath is opened here, and parseGroup closes that stream.
                try {
                    inStream = new FileInputStream(localPath.toString());
                    EmojGroup group = parseGroup(inStream, "FILE://", listStrings[i].substring(5,listStrings[i].length() - 4));
                    group.setSource(1);
                    groups.put(group.getKey(),group);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("LeEmojManager", "localPath with " + localPath.toString() + " is not exist");
                }
            }
        }
	}
}
