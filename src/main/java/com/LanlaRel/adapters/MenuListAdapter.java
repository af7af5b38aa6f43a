/*
 * Feeds a drawer menu list in which each row shows the title and icon of the MenuItemsObj at that
 * position. Views are recycled, and the title and icon views are cached in a holder stored in the
 * row's tag so they are looked up once per inflated row.
 */
package com.LanlaRel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.managers.serverobjects.MenuItemsObj;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter
{
    Context context;
    ArrayList<MenuItemsObj> menuArray = new  ArrayList<MenuItemsObj>();
    private android.view.LayoutInflater inflater=null;

    public MenuListAdapter(Context c, ArrayList<MenuItemsObj> mList)
    {
        context = c;
        menuArray = mList;

        // The inflater is fetched once here and reused by every getView call.
        inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return menuArray.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the list entry, so callers receive an index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        menuHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.drawer_menu_list, null);

            holder = new menuHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.menuTitle);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.menuIcon);

            convertView.setTag(holder);
        }
        else
        {
            holder = (menuHolder) convertView.getTag();
        }

        holder.txtTitle.setText(menuArray.get(position).menuTitle.toString());
        // menuIconUrl is applied directly as a drawable, with no loading step.
        holder.imgIcon.setImageDrawable(menuArray.get(position).menuIconUrl);

        return convertView;
    }

    public class menuHolder
    {
        TextView txtTitle;
        ImageView imgIcon;
    }
}
