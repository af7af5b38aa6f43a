/*
 * Runs a full-screen search: the toolbar's search item is expanded as soon as the menu is built.
 * Submitting a non-empty query hides the message and the list, shows a spinner and calls
 * CommonModule.search. The callback passes the results to setResult, which shows either a fresh
 * SearchAdapter or a translated no-data message, and stores them in searchResult with searchDone
 * set. onSaveInstanceState adds the typed query to searchResult and saves it with the flag;
 * onCreate redraws saved results and onCreateOptionsMenu puts the query back. Collapsing the
 * search item leaves the screen instead of collapsing it.
 */
package com.LanlaRel.home;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.core.Result;
import com.LanlaRel.home.model.SearchData;
import com.LanlaRel.home.model.SearchResult;
import com.LanlaRel.net.sdk.CommonModule;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    public static final String TAG = "SearchActivity";
    RecyclerView recyclerView;
    SearchAdapter searchAdapter;
    TextView textView;
    ProgressBar progressBar;
    SearchView searchView;
    private SearchView.SearchAutoComplete searchAutoComplete;

    private ArrayList<SearchData> list = new ArrayList<>();
    MenuItem searchMenuItem;

    /**
     * Carries the last results across recreation, plus the query typed at save time; it is
     * parcelled whole into the saved state.
     */
    SearchResult searchResult;
    /**
     * True once a search has been answered; until then, saved results are not redrawn.
     */
    boolean searchDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        searchResult = new SearchResult();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchAdapter(this, list);
        textView = findViewById(R.id.text1);
        textView.setTypeface(UtilsMethods.getTypefaceBold(this));
        String searchValue = UtilsMethods.toTitleCase(UtilsMethods.getTranslate(getString(R.string.search)));
        // This TextView first shows the title-cased, translated search label and later doubles as
        // the no-data message in setResult.
        textView.setText(searchValue);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_24sp));
        textView.setTextColor(ContextCompat.getColor(this, R.color.base_gray));
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        // The spinner stays hidden until a query is submitted or showProgress is called with true.
        progressBar.setVisibility(View.GONE);
        // Results are restored only if a search was answered. The query text goes back
        // into the field later, in onCreateOptionsMenu.
        if (savedInstanceState != null && savedInstanceState.containsKey("searchResults")){
            searchResult = savedInstanceState.getParcelable("searchResults");
            searchDone = savedInstanceState.getBoolean("searchDone");
            if (searchDone){
                setResult(searchResult.getResult());
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_screen, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.searchView);
        searchView = (SearchView) searchMenuItem.getActionView();

        if (null == searchMenuItem) {
            return true;
        }

        // Enable/Disable Expand/Collapse
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                if (SearchActivity.this.getSupportActionBar() != null) {
                    SearchActivity.this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                }
                // Makes the item visible again: onCreateOptionsMenu hides it before calling
                // expandActionView, which runs this listener.
                menuItem.setVisible(true);
                return true;  // true = allow to be expanded
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // onBackPressed finishes the activity, so closing the search field closes the
                // whole screen; returning false keeps the view expanded while that happens.
                onBackPressed();
                return false; // false = do not allow to be collapsed
            }
        });

        // Ties the view to this activity's searchable configuration, taken from the SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // Run the search when a query is submitted
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!TextUtils.isEmpty(query)) {
                    progressBar.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    // The spinner is hidden by setResult when the results arrive. The query itself
                    // is not stored here; onSaveInstanceState reads it from the field.
                    CommonModule.search(SearchActivity.this, query, new Result<ArrayList<SearchData>>() {
                        @Override
                        public void onResponse(ArrayList<SearchData> arrayList) {
                            setResult(arrayList);
                            searchResult.setResult(arrayList);
                            searchDone = true;
                        }
                    });
                } else {
                    // An empty submit only shows a translated toast; the current list and message
                    // stay as they are.
                    Toast.makeText(SearchActivity.this, UtilsMethods.getTranslate(SearchActivity.this.getString(R.string.plese_enter_any_value)), Toast.LENGTH_SHORT).show();
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // Typing alone never starts a search; only a submit does.
                return false;

            }
        });

        // Increase width of SearchView
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // hide the default icon
        searchMenuItem.setVisible(false);


        // Search text field setup
        searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(ContextCompat.getColor(this, R.color.dark_grey));
        searchAutoComplete.setTextColor(ContextCompat.getColor(this, R.color.colorCamarone));
        searchAutoComplete.setTypeface(UtilsMethods.getTypefaceMedium(this));
        String hint = UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Search"));
        searchAutoComplete.setHint(hint);
        searchAutoComplete.setBackgroundColor(Color.WHITE);

        // Clear button setup
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_clear_arrow);
        // Mic button setup
        ImageView micButton = (ImageView) searchView.findViewById(R.id.search_voice_btn);
        micButton.setVisibility(View.GONE);

        // Expand the search view right away
        searchMenuItem.expandActionView();

        // After recreation, searchResult holds the query saved in onSaveInstanceState, so the
        // field is refilled; an empty or null query leaves the hint showing.
        if (!TextUtils.isEmpty(searchResult.getQuery())){
            searchAutoComplete.setText(searchResult.getQuery());
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // searchResult is always written, so after any recreation the key exists and onCreate
        // relies on searchDone to decide whether to redraw.
        super.onSaveInstanceState(outState);
        // searchAutoComplete is set only once the menu has been built; before that, the query
        // already in searchResult is kept.
        if (searchAutoComplete != null) {
            searchResult.setQuery(searchAutoComplete.getText().toString());
        }
        outState.putParcelable("searchResults", searchResult);
        outState.putBoolean("searchDone", searchDone);
    }

    /**
     * Always replaces the adapter with a new SearchAdapter over the given list. An empty list
     * shows the translated no-data text and hides the list. A null list throws on isEmpty.
     */
    public void setResult(ArrayList<SearchData> list) {
        progressBar.setVisibility(View.GONE);
        if (list.isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            textView.setText(UtilsMethods.getTranslate(getString(R.string.no_data)));
        } else {
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.setAdapter(new SearchAdapter(this, list));
    }

    /**
     * Only a true argument changes anything: the message is hidden and the spinner shown, while
     * the list keeps its visibility.
     */
    public void showProgress(boolean fromRefreshMenu) {
        if (fromRefreshMenu) {
            textView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0, 0 drops the transition animation for this close.
        overridePendingTransition(0, 0);
        this.finish();
    }
}
