/*
 * Converts between JSON text and plain Java objects by reflection. parseJson2Bean builds an
 * instance through the class's no-argument constructor and copies matching JSON values into its
 * public fields, handing the list fields to getList, which builds AppData or NacData items. toJson
 * goes the other way, passing the object to the serializer that selectSerializer picks from its
 * runtime type.
 */
package com.lenovo.lsf.push.util.json;

import android.util.Log;

import com.lenovo.lsf.push.statistics.data.AppData;
import com.lenovo.lsf.push.deviceinfo.data.NacData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFactory
{
  public static <T> T parseJson2Bean(Class<T> clazz, String json)
    throws JSONException
  {
    JSONObject object = new JSONObject(json);
    // getFields returns only public fields, inherited ones included; no other field is ever
    // filled.
    Field[] fields = clazz.getFields();
    Log.i("JsonFactory.parseJson2Bean", "fields:" + fields.length + "|object:" + object);
    Object bean = null;
    try
    {
      bean = clazz.newInstance();
      for (int i = 0; ; i++)
      {
        if (i >= fields.length)
          return (T) bean;
        String name = fields[i].getName();
        Log.i("JsonFactory.parseJson2Bean", "name:" + name);
        if ((object.has(name)) && (object.getString(name) != null))
        {
          // Field names are matched without regard to case to choose the list item type.
          if ((name.equalsIgnoreCase("appInstalls")) || (name.equalsIgnoreCase("appDownloads")) || (name.equalsIgnoreCase("engineUpgrades")))
          {
            fields[i].set(bean, getList(AppData.class, object, name));
          }
          else if (name.equalsIgnoreCase("nacDataList"))
          {
            fields[i].set(bean, getList(NacData.class, object, name));
          }
          else
          {
            // Values are copied as strings, so any other matched field must accept a String; a set
            // that fails jumps to the catch and leaves the remaining fields unset.
            fields[i].set(bean, object.getString(name));
          }
        }
      }
    }
    catch (Exception e)
    {
      Log.i("JsonFactory.parseJson2Bean", "e:" + e);
    }
    // On failure the partly filled bean (or null) is returned
    return (T) bean;
  }

  public static String toJson(Object o)
    throws IllegalAccessException
  {
    Log.i("JsonFactory.toJson", "o:" + o);
    return selectSerializer(o).serialize(o);
  }

  private static List<Object> getList(Class itemClass, JSONObject object, String key)
  {
    ArrayList list = new ArrayList();
    try
    {
      JSONArray jsonArray = object.getJSONArray(key);
      int i = 0;
      while (i < jsonArray.length())
      {
        JSONObject itemObject = jsonArray.getJSONObject(i);
        Object item = itemClass.newInstance();
        // Unlike parseJson2Bean, item fields come from getDeclaredFields, so each declared field,
        // whatever its access, is tried, each with a string value.
        Field[] fields = itemClass.getDeclaredFields();
        for (int j = 0; j < fields.length; j++)
        {
          String name = fields[j].getName();
          if ((itemObject.has(name)) && (itemObject.getString(name) != null))
            fields[j].set(item, itemObject.getString(name));
        }
        list.add(item);
        i++;
      }
    }
    catch (Exception e)
    {
      // Any failure stops the loop, and the items built so far are still returned.
      Log.i("JsonFactory.getList", "json:" + e);
    }
    Log.i("JsonFactory.getList", "list:" + list);
    return list;
  }

  static JsonSerializer selectSerializer(Object o)
  {
    JsonSerializer serializer;
    // The tests run in this order, so null is handled before any instanceof check, and anything
    // unmatched, including strings, numbers and primitive arrays, goes to BeanSerializer.
    if (o == null)
      serializer = new NullSerializer();
    else if ((o instanceof Boolean))
      serializer = new BooleanSerializer();
    else if ((o instanceof Object[]))
      serializer = new ArraySerializer();
    else if ((o instanceof List))
      serializer = new ListSerializer();
    else if ((o instanceof Set))
      serializer = new SetSerializer();
    else if ((o instanceof Map))
      serializer = new MapSerializer();
    else
      serializer = new BeanSerializer();
    return serializer;
  }
}
