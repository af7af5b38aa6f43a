/*
 * Backs a single-choice list of languages, where each row shows a language label and a radio
 * button. The adapter keeps one selected index, and that index decides which button is checked.
 * Tapping a row stores its position and calls notifyDataSetChanged, so every visible row is
 * rebound and only the matching row stays checked. The "en-US" row shows its name alone, and every
 * other row shows its native name and its English name together.
 */
package com.LanlaRel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.managers.serverobjects.LanguageObj;

import java.util.List;

public class CustomLangAdapter extends BaseAdapter {
    private List<LanguageObj> langList;
    Context mContext;
    RadioButton selected = null;
    /**
     * Starts at 0, so the first row appears checked before any tap.
     */
    int selectedPosition = 0;
    Typeface boldFont, mediumFont, regularFont;

    public CustomLangAdapter(Context context, List<LanguageObj> mLangList) {
        this.langList = mLangList;
        this.mContext = context;
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
    }

    public int getItemPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; the radio buttons change on the next rebind, since no notify call is
     * made here.
     */
    public void setItemPosition(int Pos) {
        selectedPosition = Pos;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Inflation and view lookup happen once per recycled row; later binds reuse the holder
        // kept in the view's tag.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.lang_list_row, null);

            holder = new ViewHolder();
            holder.langName = (TextView) convertView.findViewById(R.id.langName);

            holder.rbLangSelec = (RadioButton) convertView.findViewById(R.id.rbLangSelec);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RadioButton rbLangsel = (RadioButton) convertView.findViewById(R.id.rbLangSelec);
        // Set on every bind, checked or not, because a recycled row may still carry the checked
        // state of the row it showed before.
        rbLangsel.setChecked(position == selectedPosition);
        rbLangsel.setTag(position);

        // The listener is replaced on each bind, so the captured position is always the row now
        // shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        if (langList.get(position).culture.equals("en-US")) {
            holder.langName.setText(langList.get(position).languageName);
            holder.langName.setTypeface(mediumFont);
        } else {
            // Carriage returns and line feeds are stripped so the combined label stays on one
            // line; for example "Deutsch\r\n" and "German" become "Deutsch / German".
            String nameInLocale = langList.get(position).languageName.replace("\r", "").replace("\n", "");
            String nameInEnglish = langList.get(position).langNameInEnglish.replace("\r", "").replace("\n", "");
            String langToDisplay = nameInLocale + " / " + nameInEnglish;
            holder.langName.setText(langToDisplay);
            holder.langName.setTypeface(mediumFont);
        }

        return convertView;
    }

    public int getCount() {
        return langList.size();
    }

    public Object getItem(int i) {
        return langList.get(i);
    }

    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView langName;
        RadioButton rbLangSelec;
    }
}
