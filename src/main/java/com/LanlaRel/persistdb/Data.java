/*
 * Base class for the caches backed by preferences files. Each subclass names its SharedPreferences
 * file, Storage binds it to a Context through with(), and writes through addOrUpdate notify the
 * registered listeners.
 */
package com.LanlaRel.persistdb;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

public abstract class Data {
    /**
     * Null until with() runs, so any read or write before that throws a NullPointerException.
     */
    protected SharedPreferences preferences;
    private final String prefrenceFile;
    private Context context;
    ArrayList<OnSharedChangeListener> listeners = new ArrayList<>();

    public Data(String prefrenceFile) {
        this.prefrenceFile = prefrenceFile;
    }

    /**
     * Called again on every Storage lookup, replacing the stored Context and preferences.
     */
    final void with(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(prefrenceFile, Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    /**
     * commit writes synchronously. Listeners fire only if the write succeeded and response is
     * neither null nor empty, so clearing a key notifies no one.
     */
    public void addOrUpdate(String key, final String response) {
        boolean commit = preferences.edit().putString(key, response).commit();
        if (commit && !TextUtils.isEmpty(response)) {
            notifyDataChange();
        }
    }

    public void notifyDataChange() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onChange();
        }
    }

    public Data unregister(OnSharedChangeListener onSharedChangeListener) {
        listeners.remove(onSharedChangeListener);
        return this;
    }

    /**
     * Duplicates are allowed: a listener registered twice is called twice, and each unregister
     * call removes one occurrence.
     */
    public Data register(OnSharedChangeListener onSharedChangeListener) {
        listeners.add(onSharedChangeListener);
        return this;
    }
}
