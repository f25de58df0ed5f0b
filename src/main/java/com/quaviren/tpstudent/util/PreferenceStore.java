/*
 * Reads, writes and removes single values in the app's default SharedPreferences, picking the
 * typed getter or setter from the runtime class of the value passed. put and get must agree on the
 * type per key: a Double is stored as its raw long bits, so it reads back correctly only when get
 * is given a Double default.
 */
package com.quaviren.tpstudent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.ref.WeakReference;

public class PreferenceStore {
    public static void put(Context context, String key, Object data){
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);

        // The weak reference is built from a parameter that still holds the context strongly, so
        // it is non-null exactly when context is non-null; a null context writes nothing.
        if(contextWeakReference.get() != null){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contextWeakReference.get());
            SharedPreferences.Editor editor = prefs.edit();

            // A value of any other type, or null, matches no branch, and only an empty commit
            // follows.
            if( data instanceof Integer)
                editor.putInt(key, (Integer) data);
            else if ( data instanceof String)
                editor.putString(key, data.toString());
            else if( data instanceof Boolean)
                editor.putBoolean(key, (Boolean) data);
            else if ( data instanceof Long)
                editor.putLong(key, (Long) data);
            else if ( data instanceof Float)
                editor.putFloat(key, (Float) data);
            else if( data instanceof Double)
                editor.putLong(key, Double.doubleToRawLongBits((Double) data));

            // commit writes synchronously; its success result is not checked.
            editor.commit();
        }
    }

    public static Object get(Context context, String key,Object data){
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);

        if(contextWeakReference.get() != null){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contextWeakReference.get());

            try{
            // Reading a key stored with a different type throws ClassCastException, which the
            // catch turns into returning the default.
            if( data instanceof String)
                return prefs.getString(key, data.toString());
            else if( data instanceof Integer)
                return prefs.getInt(key, (Integer) data);
            else if( data instanceof Boolean)
                return prefs.getBoolean(key, (Boolean) data);
            else if( data instanceof Long)
                return prefs.getLong(key, (Long) data);
            else if( data instanceof Float)
                return prefs.getFloat(key, (Float) data);
            else if( data instanceof Double)
                return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits((Double) data)));
            }
            catch(Exception e){
                Log.e("Execption",e.getMessage());
                return data;
                }
        }
        // Also reached when data is null or of an unsupported type, so the default comes back
        // unchanged.
        return data;
    }

    public static void remove(Context context, String key){
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);

        if(contextWeakReference.get() != null){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contextWeakReference.get());
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.commit();
        }
    }
}
