/*
 * A five-star rating widget built by inflating cust_rating_bar into this LinearLayout. The star
 * ImageViews are looked up in onFinishInflate, and every rendering method checks they exist first.
 * A star tap repaints the row and reports the value, label and bar to the RatingChanged listener.
 * setRatingToLayout does the same repaint from a stored value string but fills a caller's TextView
 * and does not notify the listener. The enable and disable methods switch interaction on the bar's
 * direct children.
 */
package com.LanlaRel.asktheexpert;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LanlaRel.R;

public class CustRatingBar extends LinearLayout {


    /**
     * These strings are both the switch labels in setRatingToLayout and the values sent to the
     * listener, so they must stay in step.
     */
    private final static String RATE_ONE = "1";
    private final static String RATE_TWO = "2";
    private final static String RATE_THREE = "3";
    private final static String RATE_FOUR = "4";
    private final static String RATE_FIVE = "5";
    private final static String RATE_ONE_TEXT = "Poor";
    private final static String RATE_TWO_TEXT = "Average";
    private final static String RATE_THREE_TEXT = "Good";
    private final static String RATE_FOUR_TEXT = "Very Good";
    private final static String RATE_FIVE_TEXT = "Excellent";

    ImageView imgStar1;
    ImageView imgStar2;
    ImageView imgStar3;
    ImageView imgStar4;
    ImageView imgStar5;
    View rootView = null;
    /**
     * Must be set through setRatingChangedListener before any star is tapped, because the click
     * handler calls it without a null check.
     */
    RatingChanged mListner;

    /**
     * This constructor inflates nothing, so rootView and the star fields stay null and the guarded
     * methods below do nothing.
     */
    public CustRatingBar(Context context) {
        super(context);
    }

    public CustRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public CustRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context);
    }

    public CustRatingBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because a root is passed, inflate attaches the layout to this view and returns this
        // view, so rootView refers to the bar itself.
        rootView = inflater.inflate(R.layout.cust_rating_bar, this);
        setWeightSum(1.0f);
        setOrientation(HORIZONTAL);
    }


    public void setRatingChangedListener(RatingChanged mChangedListen) {
        this.mListner = mChangedListen;
    }


    /**
     * Runs after XML inflation, when the star children exist; it relies on rootView having been
     * set by the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imgStar1 = (ImageView) rootView.findViewById(R.id.star1);
        imgStar2 = (ImageView) rootView.findViewById(R.id.star2);
        imgStar3 = (ImageView) rootView.findViewById(R.id.star3);
        imgStar4 = (ImageView) rootView.findViewById(R.id.star4);
        imgStar5 = (ImageView) rootView.findViewById(R.id.star5);

        // Each star gets its own listener instance; they behave identically because dispatch goes
        // by the tapped view's id.
        imgStar1.setOnClickListener(new MyOnClickListener());
        imgStar2.setOnClickListener(new MyOnClickListener());
        imgStar3.setOnClickListener(new MyOnClickListener());
        imgStar4.setOnClickListener(new MyOnClickListener());
        imgStar5.setOnClickListener(new MyOnClickListener());
    }

    public void resetAllStars() {
        // Skips all work until onFinishInflate has found the stars, for example when the bar was
        // created in code.
        if (imgStar1 != null && imgStar2 != null && imgStar3 != null && imgStar4 != null && imgStar5 != null) {
            imgStar1.setImageResource(R.drawable.rating_star_default);
            imgStar2.setImageResource(R.drawable.rating_star_default);
            imgStar3.setImageResource(R.drawable.rating_star_default);
            imgStar4.setImageResource(R.drawable.rating_star_default);
            imgStar5.setImageResource(R.drawable.rating_star_default);
        }
    }

    /**
     * A single star is drawn red, two to four stars use yellow, and five use green for the whole
     * row.
     */
    public void rateOneStar() {
        if (imgStar1 != null && imgStar2 != null && imgStar3 != null && imgStar4 != null && imgStar5 != null) {
            imgStar1.setImageResource(R.drawable.rating_star_red);
            imgStar2.setImageResource(R.drawable.rating_star_default);
            imgStar3.setImageResource(R.drawable.rating_star_default);
            imgStar4.setImageResource(R.drawable.rating_star_default);
            imgStar5.setImageResource(R.drawable.rating_star_default);
        }
    }

    public void rateTwoStar() {
        if (imgStar1 != null && imgStar2 != null && imgStar3 != null && imgStar4 != null && imgStar5 != null) {
            imgStar1.setImageResource(R.drawable.rate_star_yellow);
            imgStar2.setImageResource(R.drawable.rate_star_yellow);
            imgStar3.setImageResource(R.drawable.rating_star_default);
            imgStar4.setImageResource(R.drawable.rating_star_default);
            imgStar5.setImageResource(R.drawable.rating_star_default);
        }
    }

    /**
     * For example, three stars fills stars 1 to 3 yellow and leaves 4 and 5 default.
     */
    public void rateThreeStar() {
        if (imgStar1 != null && imgStar2 != null && imgStar3 != null && imgStar4 != null && imgStar5 != null) {
            imgStar1.setImageResource(R.drawable.rate_star_yellow);
            imgStar2.setImageResource(R.drawable.rate_star_yellow);
            imgStar3.setImageResource(R.drawable.rate_star_yellow);
            imgStar4.setImageResource(R.drawable.rating_star_default);
            imgStar5.setImageResource(R.drawable.rating_star_default);
        }
    }

    public void rateFourStar() {
        if (imgStar1 != null && imgStar2 != null && imgStar3 != null && imgStar4 != null && imgStar5 != null) {
            imgStar1.setImageResource(R.drawable.rate_star_yellow);
            imgStar2.setImageResource(R.drawable.rate_star_yellow);
            imgStar3.setImageResource(R.drawable.rate_star_yellow);
            imgStar4.setImageResource(R.drawable.rate_star_yellow);
            imgStar5.setImageResource(R.drawable.rating_star_default);
        }
    }

    public void rateFiveStar() {
        if (imgStar1 != null && imgStar2 != null && imgStar3 != null && imgStar4 != null && imgStar5 != null) {
            imgStar1.setImageResource(R.drawable.rating_star_green);
            imgStar2.setImageResource(R.drawable.rating_star_green);
            imgStar3.setImageResource(R.drawable.rating_star_green);
            imgStar4.setImageResource(R.drawable.rating_star_green);
            imgStar5.setImageResource(R.drawable.rating_star_green);
        }
    }


    /**
     * Maps "1" to "5" onto a label and star fill; for example "4" writes "Very Good" and four
     * yellow stars.
     */
    public void setRatingToLayout(String rateVal, TextView ratingText) {
        if (rateVal != null && ratingText != null) {
            // Any other value, such as "0" or "3.5", matches no case and leaves both the text and
            // the stars unchanged.
            switch (rateVal) {
                case RATE_ONE:
                    ratingText.setText(RATE_ONE_TEXT);
                    rateOneStar();
                    break;
                case RATE_TWO:
                    ratingText.setText(RATE_TWO_TEXT);
                    rateTwoStar();
                    break;
                case RATE_THREE:
                    ratingText.setText(RATE_THREE_TEXT);
                    rateThreeStar();
                    break;
                case RATE_FOUR:
                    ratingText.setText(RATE_FOUR_TEXT);
                    rateFourStar();
                    break;
                case RATE_FIVE:
                    ratingText.setText(RATE_FIVE_TEXT);
                    rateFiveStar();
                    break;
            }
        }
    }

    /**
     * Works on the bar's direct children, since rootView is this view; it does nothing if no
     * layout was inflated.
     */
    public void disableRatingBar() {
        if (rootView != null) {
            LinearLayout parentLayout = (LinearLayout) rootView;
            if (parentLayout != null) {
                for (int i = 0; i < parentLayout.getChildCount(); i++) {
                    View subChild = parentLayout.getChildAt(i);
                    subChild.setEnabled(false);
                    subChild.setClickable(false);
                }
            }
        }
    }


    /**
     * Reverses disableRatingBar, child for child, restoring both enabled and clickable.
     */
    public void enabledRatingBar() {
        if (rootView != null) {
            LinearLayout parentLayout = (LinearLayout) rootView;
            if (parentLayout != null) {
                for (int i = 0; i < parentLayout.getChildCount(); i++) {
                    View subChild = parentLayout.getChildAt(i);
                    subChild.setEnabled(true);
                    subChild.setClickable(true);
                }
            }
        }
    }


    /**
     * Repaints the stars up to the tapped one, then reports the matching value and label together
     * with the bar as the view.
     */
    public class MyOnClickListener implements OnClickListener {
        public void onClick(View v) {
            LinearLayout parent = (LinearLayout) v.getParent();
            // The star's parent must carry an Integer tag; a null or non-Integer tag throws here
            // before any rating is applied.
            int orientation = (int) parent.getTag();
            switch (v.getId()) {
                case R.id.star1:
                    rateOneStar();
                    // Throws if no listener was registered, after the stars have already been
                    // repainted.
                    mListner.onRatingChanged(RATE_ONE, RATE_ONE_TEXT, rootView);
                    break;
                case R.id.star2:
                    rateTwoStar();
                    mListner.onRatingChanged(RATE_TWO, RATE_TWO_TEXT, rootView);
                    break;
                case R.id.star3:
                    rateThreeStar();
                    mListner.onRatingChanged(RATE_THREE, RATE_THREE_TEXT, rootView);
                    break;
                case R.id.star4:
                    rateFourStar();
                    mListner.onRatingChanged(RATE_FOUR, RATE_FOUR_TEXT, rootView);
                    break;
                case R.id.star5:
                    rateFiveStar();
                    mListner.onRatingChanged(RATE_FIVE, RATE_FIVE_TEXT, rootView);
                    break;
            }
        }
    }

}
