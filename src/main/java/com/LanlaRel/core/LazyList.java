package com.LanlaRel.core;

import android.database.Cursor;

import java.util.AbstractList;

/**
 * Read-only list over an open cursor: each item is built by create() when it is asked for, so a
 * search result is not copied out row by row. The cursor stays open while the list is in use;
 * close() releases it.
 */
public abstract class LazyList<T> extends AbstractList<T> {

    private final Cursor mCursor;

    public LazyList(Cursor cursor) {
        mCursor = cursor;
    }

    /**
     * Builds the item for the given row; implementations move the cursor to that row first.
     */
    public abstract T create(Cursor cursor, int position);

    @Override
    public T get(int position) {
        return create(mCursor, position);
    }

    @Override
    public int size() {
        if (mCursor == null || mCursor.isClosed()) {
            return 0;
        }
        return mCursor.getCount();
    }

    public void close() {
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
    }
}
