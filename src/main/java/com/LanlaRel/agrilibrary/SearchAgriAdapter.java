/*
 * Binds CEREALSAgri search results to a RecyclerView, one row per LazyList item, with an image,
 * the category in capitals and a title-cased parent category. Tapping a row posts an
 * AgriChildEvent with the item and the from tag, then finishes the hosting activity.
 */
package com.LanlaRel.agrilibrary;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.agrilibrary.model.AgriChildEvent;
import com.LanlaRel.agrilibrary.model.CEREALSAgri;
import com.LanlaRel.core.LazyList;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.utils.UtilsMethods;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

public class SearchAgriAdapter extends RecyclerView.Adapter<SearchAgriAdapter.SearchCommodityVH> {

    private final Context context;
    private final LazyList<CEREALSAgri> list;
    /**
     * Opaque tag passed through unchanged in every AgriChildEvent.
     */
    private final String from;

    public SearchAgriAdapter(Context context, LazyList<CEREALSAgri> cerealsAgris, String from) {
        this.context = context;
        this.list = cerealsAgris;
        this.from = from;
    }

    @Override
    public SearchCommodityVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_commodity, parent, false
        );
        return new SearchCommodityVH(view);
    }

    @Override
    public void onBindViewHolder(SearchCommodityVH holder, int position) {
        // The item is captured as final for the click listener. The listener is reset on each
        // bind, so a recycled row posts its current item, not the one it first showed.
        final CEREALSAgri agri = list.get(position);
        holder.setImage(agri.getImage());
        holder.setChildCat(agri.getCategoryInLocale());
        // The parent category is title-cased here, while the child name is shown in capitals by
        // the holder.
        holder.setParentCat(UtilsMethods.toTitleCase(agri.getParentCatInLocale()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AgriChildEvent(agri, from));
                ((AppCompatActivity) context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SearchCommodityVH extends RecyclerView.ViewHolder {
        private TextView textViewTitle, textCropName;
        private ImageView imageView;

        public SearchCommodityVH(View itemView) {
            super(itemView);
            textViewTitle = (TextView) itemView.findViewById(R.id.txtCommodGrpName);
            textViewTitle.setTypeface(UtilsMethods.getTypefaceMedium(context));
            textCropName = (TextView) itemView.findViewById(R.id.txtCropName);
            textCropName.setTypeface(UtilsMethods.getTypefaceMedium(context));
            // All-caps is a display transform only; the bound text itself is unchanged.
            textCropName.setAllCaps(true);
            imageView = (ImageView) itemView.findViewById(R.id.imgCropView);
        }

        public void setParentCat(String parent) {
            textViewTitle.setText(parent);
        }

        public void setChildCat(String childCat) {
            textCropName.setText(childCat);
        }

        public void setImage(String image) {
            // Glide loads from the URL that APIManager builds. It shows a loading drawable while
            // fetching and a fallback drawable on failure, and skips its memory cache.
            Glide.with(imageView.getContext())
                    .load(APIManager.getImageBaseUrl(image))
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.loading_icon)
                    .error(R.drawable.no_image)
                    .into(imageView);
        }
    }
}
