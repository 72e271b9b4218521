/*
 * Keeps a small key-value store as one JSON object in memory, mirrored to a single file. The
 * constructor loads the file once; every put or remove changes the object and then rewrites the
 * whole file, while every get reads only the in-memory object. Read and write failures are logged,
 * not thrown.
 */
package com.lenovo.lsf.push.registry;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpFileData
{
  private JSONObject data = new JSONObject();
  private String filePath = null;

  public SpFileData(String filePath)
  {
    this.filePath = filePath;
    // If the file is missing or not valid JSON, data stays the empty object it started with, so
    // the store begins empty.
    readFromFile();
  }

  private synchronized void readFromFile()
  {
    try
    {
      FileInputStream inputStream = new FileInputStream(this.filePath);
      byte[] buffer = new byte[4096];
      StringBuilder builder = new StringBuilder();
      while (true)
      {
        int read = inputStream.read(buffer);
        // read returns -1 at end of file; any count of 0 or less ends the loop.
        if (read <= 0)
          break;
        builder.append(new String(buffer, 0, read));
      }
      inputStream.close();
      String content = builder.toString();
      this.data = new JSONObject(content);
      return;
    }
    catch (IOException e)
    {
      Log.e("SpFileDataImpl.readFromFile", "e=" + e);
      return;
    }
    catch (JSONException e)
    {
      Log.e("SpFileDataImpl.readFromFile", "e=" + e);
    }
  }

  private synchronized void writeToFile(String content)
  {
    try
    {
      // FileOutputStream truncates the file, so each write replaces all earlier content with the
      // full current object.
      FileOutputStream outputStream = new FileOutputStream(this.filePath);
      outputStream.write(content.getBytes());
      outputStream.close();
      return;
    }
    catch (IOException e)
    {
      Log.e("SpFileDataImpl.toFile", "e=" + e);
    }
  }

  /**
   * Copies only the top-level entries into a new map; nested values stay JSON objects or arrays.
   */
  public final Map<String, ?> getAll()
  {
    HashMap map = new HashMap();
    Iterator keys = this.data.keys();
    while (keys.hasNext())
    {
      String key = keys.next().toString();
      try
      {
        map.put(key, this.data.get(key));
      }
      catch (JSONException e)
      {
      }
    }
    return map;
  }

  public final void remove(String key)
  {
    this.data.remove(key);
    writeToFile(this.data.toString());
  }

  public final void putInt(String key, int value)
  {
    try
    {
      // If the write fails, the new value still stays in memory while the file keeps the old one
      // until the next successful write.
      this.data.put(key, value);
      writeToFile(this.data.toString());
      return;
    }
    catch (JSONException e)
    {
      Log.e("SpFileDataImpl", "e=" + e);
    }
  }

  public final void putLong(String key, long value)
  {
    try
    {
      this.data.put(key, value);
      writeToFile(this.data.toString());
      return;
    }
    catch (JSONException e)
    {
      Log.e("SpFileDataImpl", "e=" + e);
    }
  }

  public final void putString(String key, String value)
  {
    try
    {
      this.data.put(key, value);
      writeToFile(this.data.toString());
      return;
    }
    catch (JSONException e)
    {
      Log.e("SpFileDataImpl", "e=" + e);
    }
  }

  public final int getInt(String key)
  {
    return this.data.optInt(key, 0);
  }

  public final long getLong(String key, long defaultValue)
  {
    return this.data.optLong(key, defaultValue);
  }

  public final String getString(String key, String defaultValue)
  {
    return this.data.optString(key, defaultValue);
  }

  /**
   * A missing or non-boolean value reads as true, whereas getInt falls back to 0.
   */
  public final boolean getBoolean(String key)
  {
    return this.data.optBoolean(key, true);
  }
}
