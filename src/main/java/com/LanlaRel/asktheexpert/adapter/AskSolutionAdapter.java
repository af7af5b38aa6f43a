/*
 * Binds a list of AskSolutionDataModel queries to collapsible rows that show the subject, query
 * date and text, solution text, a star rating bar, and a comment box with a save button. User
 * edits flow back into the shared models rather than staying in the views. The expand state goes
 * through a per-holder callback, typed comments through one TextWatcher shared by all rows plus a
 * focus listener, and star changes through onRatingChanged. holderPos is shared across rows and
 * picks the model the watcher writes to; it is set when a comment box gains focus or a rating
 * changes. Pressing save passes the model's rating, query id and trimmed comments to the adapter's
 * callback as a map.
 */
package com.LanlaRel.asktheexpert.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.asktheexpert.CustRatingBar;
import com.LanlaRel.asktheexpert.RatingChanged;
import com.LanlaRel.asktheexpert.model.AskSolutionDataModel;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.utils.HtmlUtils;
import com.LanlaRel.utils.UtilsMethods;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**************************************************************************
 *
 * Adapter for Solution Page
 **************************************************************************/

public class AskSolutionAdapter extends RecyclerView.Adapter<AskSolutionAdapter.SolutionVH> {

    /**
     * Models are held by reference, so comments, ratings and visibility written here are visible
     * to whoever passed the list in.
     */
    private final ArrayList<AskSolutionDataModel> list;
    private Context context;
    /**
     * Index into list of the row last focused or rated; the shared watcher writes comments to this
     * model, so it must point at the row being edited.
     */
    private int holderPos;

    /**
     * True while a comment box is being filled from its model, so the shared watcher ignores it.
     */
    private boolean settingComments;

    /**
     * Receives the save-button map; distinct from the holder's own callback field, which handles
     * collapse events.
     */
    private Callback callback;

    public AskSolutionAdapter(Context context, ArrayList<AskSolutionDataModel> list, Callback callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
        this.holderPos = 0;
    }

    @Override
    public SolutionVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SolutionVH(LayoutInflater.from(context).inflate(R.layout.adapter_ask_solution, parent, false));

    }

    SolutionVH holder = null;

    @Override
    public void onBindViewHolder(final SolutionVH holder, int position) {

        // Rows are recycled, so every view state below must be set on each bind, or a row can keep
        // values left by another model.
        final AskSolutionDataModel askSolutionDataModel = list.get(position);
        this.holder = holder;

        // The rating bar carries the model's list position so onRatingChanged can find its model
        // without a reference to this holder.
        this.holder.custRatingBar.setTag(askSolutionDataModel.getListPos());
        // Stores the expand state in the model so it survives recycling; it receives true when the
        // row is opened and false when it is closed.
        holder.collapseListener(new Callback() {
            @Override
            public void onCallback(Object isCollapsed) {
                boolean isCollapse = (boolean) isCollapsed;
                askSolutionDataModel.setVisible(isCollapse);
            }
        });

        // Only "Answered" items, in any letter case, get the rating flow; any other status hides
        // the solution block and shows the status text instead.
        if (!TextUtils.isEmpty(askSolutionDataModel.getSolution()) && askSolutionDataModel.getSolution().equalsIgnoreCase("Answered")) {
            holder.setSolutionValue("");

            // A rating not changed by the user comes from the stored answer and may lock the row;
            // a user-entered one keeps the bar and save button active.
            if (askSolutionDataModel.isUserNotChangedRating()) {
                holder.setRating(askSolutionDataModel.getRatings(), holder.custRatingBar);
            } else {
                holder.setUserEnteredRating(askSolutionDataModel.getRatings(), holder.custRatingBar);
            }
        } else {
            holder.setSolVisible(false);
            holder.setSolutionValue(askSolutionDataModel.getSolution());
        }

        // collapse the page

        holder.setHeaderCollapse(askSolutionDataModel.isVisible());


        holder.setSymptoms(askSolutionDataModel.getQueryTitle());
        holder.setDate(askSolutionDataModel.getQueryDate());
        holder.setQueryDate(askSolutionDataModel.getQueryDate());
        holder.setQuery(askSolutionDataModel.getQueryContent());

        // The list position doubles as the view id, and the focus listener reads it back as an
        // index into list.
        holder.setAskComments(askSolutionDataModel.getComments());
        holder.askComments.setId(askSolutionDataModel.getListPos());
        holder.askComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                int position = view.getId();
                // Attaching the watcher only while focused keeps typing in one box from also
                // firing for other recycled boxes.
                if (hasFocus) {
                    holderPos = position;
                    ((EditText) view).addTextChangedListener(watcher);

                } else if (!hasFocus) {
                    ((EditText) view).removeTextChangedListener(watcher);
                    EditText etText=(EditText)view;
                    if (etText!=null && position >= 0 && position < list.size()) {

                        list.get(position).setComments(etText.getText().toString());

                    }

                }
            }
        });

        holder.setAskQueryDate(askSolutionDataModel.getQueryDate());

        holder.setAskSolutionDate(askSolutionDataModel.getSolutionDate());
        holder.setAskComments(askSolutionDataModel.getComments());
        holder.setSolutionText(askSolutionDataModel.getSolutionText());

        holder.setButtonListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Comments are read from the model, not the EditText, so they reflect the last
                // watcher or focus-loss write.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("rating", askSolutionDataModel.getRatings());
                hashMap.put("id", String.valueOf(askSolutionDataModel.getQueryId()));
                hashMap.put("comments", askSolutionDataModel.getComments().trim());
                callback.onCallback(hashMap);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Rebinds every row, reapplying the visibility, rating and comment state from the models.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Implements RatingChanged so the row's rating bar can report star changes back to the
     * adapter's models.
     */
    public class SolutionVH extends RecyclerView.ViewHolder implements RatingChanged {


        LinearLayout collapseHeader;
        LinearLayout layout;
        ImageView expand;
        ImageView collapse;
        private final TextView txtDate;
        private final TextView txtComments;
        private final TextView txtvSymtmpVal;
        private final Button buttonsave;
        private final TextView askSolutionDate, askQueryDate, askQuery, askSolutionText;
        private final EditText askComments;
        /**
         * Set on each bind by collapseListener; it is still null while the constructor runs, so
         * the initial performClick reports nothing.
         */
        Callback callback;
        TextView ratingText, txtSolValue;
        CustRatingBar custRatingBar;
        LinearLayout linearSolution;
        FrameLayout frameLayout;

        public SolutionVH(View itemView) {
            super(itemView);
            collapseHeader = (LinearLayout) itemView.findViewById(R.id.ltBuyerInfoHeader);
            layout = (LinearLayout) itemView.findViewById(R.id.ltBuyerInfoDetail);
            expand = (ImageView) itemView.findViewById(R.id.imgPlusBasic);
            collapse = (ImageView) itemView.findViewById(R.id.imgMinusBasic);
            txtComments = (TextView) itemView.findViewById(R.id.txtComments);
            // Labels are translated and title-cased once at creation because they do not depend on
            // the bound item.
            txtComments.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate( "Comments"))+":");
            txtComments.setTypeface(UtilsMethods.getTypefaceBold(context));

            TextView sol = (TextView) itemView.findViewById(R.id.textViewSolHeader);
            sol.setTypeface(UtilsMethods.getTypefaceBold(context));
            sol.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("solutiondate")));

            TextView symHeader = (TextView) itemView.findViewById(R.id.textSymptopsHeader);
            symHeader.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Subject"))+":");
            symHeader.setTypeface(UtilsMethods.getTypefaceBold(context));

            TextView imgHeader = (TextView) itemView.findViewById(R.id.textViewImageHeader);
            imgHeader.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Image"))+":");
            imgHeader.setTypeface(UtilsMethods.getTypefaceBold(context));

            ratingText = (TextView) itemView.findViewById(R.id.ratingText);
            ratingText.setTypeface(UtilsMethods.getTypefaceBold(context));
            ratingText.setText("");

            custRatingBar = (CustRatingBar) itemView.findViewById(R.id.custRatebar);
            custRatingBar.setRatingChangedListener(this);
            // Clears any stars from the layout until setRating or setUserEnteredRating applies the
            // model value.
            custRatingBar.resetAllStars();

            TextView textViewSol = (TextView) itemView.findViewById(R.id.textViewSol);
            textViewSol.setTypeface(UtilsMethods.getTypefaceBold(context));

            TextView textViewSlnRating = (TextView) itemView.findViewById(R.id.textViewSlnRating);
            textViewSlnRating.setTypeface(UtilsMethods.getTypefaceBold(context));
            linearSolution = (LinearLayout) itemView.findViewById(R.id.linearSolution);
            txtSolValue = (TextView) itemView.findViewById(R.id.txtSolValue);

            buttonsave = (Button) itemView.findViewById(R.id.buttonSave);
            TextView textView = ((TextView) itemView.findViewById(R.id.textHeaderDate));
            textView.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("querydate")) + ":");
            textView.setTypeface(UtilsMethods.getTypefaceBold(context));
            txtDate = ((TextView) itemView.findViewById(R.id.txtDate));
            txtvSymtmpVal = ((TextView) itemView.findViewById(R.id.textSymptomsValue));
            txtDate.setTypeface(UtilsMethods.getTypefaceBold(context));
            askQueryDate = ((TextView) itemView.findViewById(R.id.txtQueryDate));
            askQueryDate.setTypeface(UtilsMethods.getTypefaceBold(context));
            askQuery = ((TextView) itemView.findViewById(R.id.txtQueryContent));
            askSolutionDate = ((TextView) itemView.findViewById(R.id.txtkSolutionDate));
            askSolutionText = ((TextView) itemView.findViewById(R.id.askSolutionText));
            askSolutionText.setTypeface(UtilsMethods.getTypefaceMedium(context));
            askComments = ((EditText) itemView.findViewById(R.id.txtAskComments));

            frameLayout=(FrameLayout)itemView.findViewById(R.id.frameToggle);

            collapseHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The visible icon decides the direction: a visible plus icon means the row is
                    // collapsed, so the click expands it.
                    if (expand.getVisibility() == View.VISIBLE) {
                        collapse.setVisibility(View.VISIBLE);
                        expand.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        if (callback != null)
                            callback.onCallback(true);
                    } else {
                        expand.setVisibility(View.VISIBLE);
                        collapse.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                        if (callback != null)
                            callback.onCallback(false);
                    }
                }
            });
            // Toggles the row once from its inflated state; onBindViewHolder then overrides this
            // with setHeaderCollapse from the model.
            collapseHeader.performClick();
        }

        public void setDate(String date) {
            txtDate.setText(date);
        }

        public void setQueryDate(String date) {
            askQueryDate.setText(date);
        }

        public void setQuery(String query) {
            askQuery.setText(query);
        }

        public void setAskQueryDate(String date) {
            askSolutionDate.setText(date);
        }

        public void setAskSolutionDate(String date) {
            askSolutionDate.setText(date);
        }

        public void setAskComments(String comment) {
            // setText fires afterTextChanged on any attached watcher; the flag stops it from
            // writing this model's text into the model at holderPos.
            settingComments = true;
            askComments.setText(comment);
            settingComments = false;
        }

        public void setSolVisible(boolean isVisible) {
            if (isVisible) {
                linearSolution.setVisibility(View.VISIBLE);
            } else {
                linearSolution.setVisibility(View.GONE);
            }
        }

        public void setSolutionValue(String value) {
            txtSolValue.setText(value);

        }

        public void setButtonListener(View.OnClickListener listener) {
            buttonsave.setOnClickListener(listener);
        }

        public String getComments() {

            return askComments.getText().toString();
        }

        /**
         * Example: "3" shows three stars and locks the bar, comments and save button. "" unlocks
         * everything with no stars. A non-numeric value fails parsing and changes nothing.
         */
        public void setRating(String ratings, final CustRatingBar ratingBar) {
            if (!TextUtils.isEmpty(ratings)) {
                try {
                    int set = Integer.parseInt(ratings);
                    ratingBar.setRatingToLayout(Integer.toString(set), ratingText);
                    ratingBar.disableRatingBar();
                    linearSolution.setVisibility(View.VISIBLE);
                    buttonsave.setVisibility(View.GONE);
                    askComments.setEnabled(false);
                    // Removing the watcher stops a locked box from writing to any model.
                    askComments.removeTextChangedListener(watcher);

                } catch (Exception e) {

                }
            } else {
                linearSolution.setVisibility(View.VISIBLE);
                buttonsave.setVisibility(View.VISIBLE);
                askComments.setEnabled(true);
                askComments.addTextChangedListener(watcher);
                ratingBar.resetAllStars();
                ratingBar.enabledRatingBar();
                ratingText.setText("");
            }

        }
        /**
         * Unlike setRating, the bar stays enabled with the save button visible, and an empty
         * rating leaves the row untouched.
         */
        public void setUserEnteredRating(String ratings, final CustRatingBar ratingBar) {
            if (!TextUtils.isEmpty(ratings)) {
                try {
                    int set = Integer.parseInt(ratings);
                    ratingBar.setRatingToLayout(Integer.toString(set), ratingText);
                    ratingBar.enabledRatingBar();
                    linearSolution.setVisibility(View.VISIBLE);
                    buttonsave.setVisibility(View.VISIBLE);
                    askComments.setEnabled(true);
                    askComments.addTextChangedListener(watcher);
                } catch (Exception e) {

                }
            }
        }

        public void collapseListener(Callback _listener) {
            this.callback = _listener;
        }

        /**
         * Applies the expand state without calling the collapse callback, so binding does not
         * write back to the model.
         */
        public void setHeaderCollapse(boolean isVisible) {
            if (isVisible) {
                collapse.setVisibility(View.VISIBLE);
                expand.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
            } else {
                expand.setVisibility(View.VISIBLE);
                collapse.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
            }
        }


        /**
         * Converts the HTML answer to plain text before cleaning it; if cleanText throws, the
         * previous text stays in the view.
         */
        public void setSolutionText(String data) {
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    askSolutionText.setText(HtmlUtils.cleanText(Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY).toString()));

                } else {
                    askSolutionText.setText(HtmlUtils.cleanText(Html.fromHtml(data).toString()));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        public void setSymptoms(String title) {
            txtvSymtmpVal.setText(title);
        }


        @Override
        public void onRatingChanged(final String ratingVal, String rateText, View ratingBar) {


            // The rating label is looked up through the bar's parent, which is the layout holding
            // the ratingText view.
            LinearLayout layout = (LinearLayout) ratingBar.getParent();
            TextView txtRate = (TextView) layout.findViewById(R.id.ratingText);
            txtRate.setText(rateText);
            int pos = (int) ratingBar.getTag();
            if (pos >= 0 && pos < list.size()) {
                holderPos = pos;
                AskSolutionDataModel dataModel = list.get(pos);
                // Ratings are recorded only for answered items, matching the rating flow chosen in
                // onBindViewHolder.
                if (!TextUtils.isEmpty(dataModel.getSolution()) && dataModel.getSolution().equalsIgnoreCase("Answered")) {

                    // find() only needs a digit 0 to 5 somewhere in the stored rating. Example:
                    // stored "4" with an unchanged flag keeps "4", while stored "" takes the new
                    // value.
                    String ratingType = "([0-5])";
                    Pattern pattern = Pattern.compile(ratingType);

                    Matcher m = pattern.matcher(dataModel.getRatings());
                    if (!m.find() || !dataModel.isUserNotChangedRating()) {
                        list.get(pos).setRatings(ratingVal);
                       // Clears the model's user-rate flag once the new rating has been stored.
                       list.get(pos).setUserRateFlag(false);
                    }
                }


            }
        }


    }

    /**
     * One watcher serves every comment box; it relies on holderPos to know which model the text
     * belongs to.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Blank text is ignored here, so clearing a comment reaches the model only when the
            // box loses focus.
            if (!settingComments && editable != null && !TextUtils.isEmpty(editable.toString().trim())) {
                if (holderPos >= 0 && holderPos < list.size()) {
                    list.get(holderPos).setComments(editable.toString());

                }


            }

        }
    };

}
