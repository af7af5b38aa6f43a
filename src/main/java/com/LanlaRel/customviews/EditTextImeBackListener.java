package com.LanlaRel.customviews;

/**
 * Notified when the IME back key is pressed in an {@link EditTextBackEvent}.
 */
public interface EditTextImeBackListener {
        /**
         * Called with the field that received the back key and a text string.
         */
        void onImeBack(EditTextBackEvent ctrl, String text);
    }
