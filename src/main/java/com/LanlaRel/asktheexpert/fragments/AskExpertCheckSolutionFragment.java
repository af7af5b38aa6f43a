/*
 * Shows the signed-in user's expert solutions as a paged list, lets the user rate a solution, and
 * opens one solution in a dialog when the activity was started from a notification. On first
 * creation the list comes from a cached JSON array in the local database if one exists, otherwise
 * from the server. Scrolling to the last row fetches the next page while hasData is true and
 * isLoading is false. saveSolutionsListarray is where each new page is appended and pageNo
 * advanced. A successful rating reloads page 1 with the finish flag, which rewrites the cache and
 * closes the activity, and an ExpertSolListEvent replaces the list with the array it carries.
 */
package com.LanlaRel.asktheexpert.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.asktheexpert.ExpertSolListEvent;
import com.LanlaRel.asktheexpert.adapter.AskSolutionAdapter;
import com.LanlaRel.asktheexpert.model.AskSolutionDataModel;
import com.LanlaRel.asktheexpert.model.ImageMethods;
import com.LanlaRel.core.BaseFragment;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.AskExpertData;
import com.LanlaRel.managers.serverobjects.NotificationDataObj;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskExpertCheckSolutionFragment extends BaseFragment implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Intent extra read in onCreateView to decide whether to open a single solution's detail
     * dialog.
     */
    private static final String IS_FROM_NOTIFICATION = "IsFromNotification";
    /**
     * Intent extra holding the query whose solution is fetched for the detail dialog.
     */
    private static final String QUERY_ID = "QueryId";
    private AskSolutionAdapter askSolutionAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView lstSolutions;
    /**
     * Next page to request from the server; starts at 1, grows by one for each non-empty page
     * appended, and is reset to 1 by the refresh button and by the event handler.
     */
    private int pageNo = 1;
    private View rootView;
    /**
     * List given to the adapter; the code only clears and appends to this same instance and calls
     * askSolutionAdapter.refresh after changing it.
     */
    private ArrayList<AskSolutionDataModel> dataModels = new ArrayList<>();
    private TextView textMessage;
    /**
     * Becomes false once a page comes back empty, which stops scroll-triggered loads until a
     * refresh or an event sets it back to true.
     */
    private boolean hasData = true;
    /**
     * True while a list request is pending; set in getSolutionListFromServer and cleared in both
     * of its callbacks, so the scroll listener cannot start a second request.
     */
    private boolean isLoading = false;
    /**
     * Set by the connectivity callback and read again from ConnectivityReceiver when the refresh
     * button is clicked.
     */
    boolean isConnected = false;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The loaded items, the end-of-data flag and the page counter survive recreation.
        outState.putParcelableArrayList("data", dataModels);
        outState.putBoolean("hasData", hasData);
        outState.putInt("pageNo", pageNo);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // onActivityCreated runs after onCreateView, so the adapter and textMessage already exist
        // when saved state is restored into them.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            getDetailsFromSaveInstance(savedInstanceState);
        } else {
            // The page-view logging below happens only on first creation, not when the fragment is
            // restored.
            getSolutionListFromDbServer(pageNo);
            TrackingApi.getInstance().insertPageLog("All Query Reply", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("All Query Reply");
        }
    }

    private void getDetailsFromSaveInstance(Bundle savedInstanceState) {
        // Restores the paging position along with the items, so the next scroll continues after
        // the last page that was loaded.
        hasData = savedInstanceState.getBoolean("hasData");
        pageNo = savedInstanceState.getInt("pageNo", 1);
        ArrayList<AskSolutionDataModel> list = savedInstanceState.getParcelableArrayList("data");
        dataModels.clear();
        dataModels.addAll(list);
        askSolutionAdapter.refresh();
        // With an empty restored list the "no data" message is shown.
        if (dataModels != null && dataModels.size() > 0) {
            textMessage.setVisibility(View.GONE);
        } else {
            textMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cache first: a stored array is parsed and appended, which moves pageNo to 2 when it is
     * non-empty, so the next scroll asks the server for page 2. The cache only ever holds page 1
     * (see updateExpertSolList), and the pageNo argument is used only when there is no cache. A
     * malformed cached string is logged and leaves the list as it was.
     */
    private void getSolutionListFromDbServer(int pageNo) {
        String expertSolDataStr;
        JSONArray mExperrtSolJSON;
        AskExpertData expertSolData = DatabaseHelper.getInstance(getContext()).getFromAskTheExpertTable();
        if (expertSolData != null && expertSolData.expertCheckSolution != null) {
            expertSolDataStr = expertSolData.expertCheckSolution;
            try {
                mExperrtSolJSON = new JSONArray(expertSolDataStr);
                saveSolutionsListarray(mExperrtSolJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            getSolutionListFromServer(pageNo, false);
        }
    }

    /**
     * Fetches a single query's solution and uses the first element of the returned array for the
     * detail dialog.
     */
    private void getDetailQuerySolution(String queryId, final Context mContext) {

        APIRequest.makeGetArrayObjectRequest(APIManager.getDetailQuerySolution(lanlaRel.getInstance().getUserTokenId(), queryId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                JSONArray contentJSONArray;
                JSONObject contentJSONObj;
                try {
                    contentJSONArray = (JSONArray) response;
                    contentJSONObj = contentJSONArray.getJSONObject(0);
                    NotificationDataObj mNotifObj = new NotificationDataObj();
                    // Check and extract query title and solution text of the query object
                    mNotifObj.queryTitle = UtilsMethods.checkJSONObject(contentJSONObj, contentJSONObj.getString("querytitle")) ? "" : contentJSONObj.getString("querytitle");
                    mNotifObj.solutionText = UtilsMethods.checkJSONObject(contentJSONObj, contentJSONObj.getString("solutiontext")) ? "" : contentJSONObj.getString("solutiontext");
                    showDetailedView(mNotifObj, mContext);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /* METHOD SHOWING DETAILED VIEW TO THE USER */
    private void showDetailedView(NotificationDataObj mContentObj, final Context ctx) {
        // The dialog content is sized to the full screen height and width reported by
        // UtilsMethods.
        int screenHeight = UtilsMethods.calculateScreenHeight((Activity) ctx);
        int screenWidth = UtilsMethods.getScreenWidth((Activity) ctx);
        final DialogPlus contentDescpPlus = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(R.layout.videos_descp_view))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setMargin(0, 40, 0, 0)
                .setPadding(0, 0, 0, 20)
                .setContentBackgroundResource(R.color.transparent)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // While the dialog is open, orientation is locked to the current one (set
                        // right after create). On dismiss it is released to the sensor only if the
                        // system auto-rotate setting is 1; otherwise it stays locked.
                        if (Settings.System.getInt(ctx.getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                            ((Activity) ctx).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }
                })
                .setContentHeight(screenHeight)
                .setContentWidth(screenWidth)
                .create();
        ((Activity) ctx).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) ctx));

        contentDescpPlus.show();
        TextView txtHead = (TextView) contentDescpPlus.findViewById(R.id.txtHeader);
        TextView txtDetailDescp = (TextView) contentDescpPlus.findViewById(R.id.txtDescp);
        txtDetailDescp.setTextColor(ContextCompat.getColor(ctx,R.color.light_white));
        // A null object shows the dialog with an empty header and body.
        if (mContentObj != null) {
            txtHead.setText(mContentObj.queryTitle);
            // For sdk version 24 and more i.e. Nougat
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The solution text is HTML. The flags overload exists from API 24, and older
                // devices use the single-argument form.
                txtDetailDescp.setText(Html.fromHtml(mContentObj.solutionText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                //For sdk version less than 24
                txtDetailDescp.setText(Html.fromHtml(mContentObj.solutionText));
            }
        } else {
            txtHead.setText("");
            txtDetailDescp.setText("");
        }
        ImageView btnCancelDialog = (ImageView) contentDescpPlus.findViewById(R.id.btnCancelDialog);
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guards against dismissing a dialog that is already closed.
                if (contentDescpPlus.isShowing()) {
                    contentDescpPlus.dismiss();
                }
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the activity's toolbar buttons are
        // not set up for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        ((CoreActivity) getActivity()).btnSearch.setVisibility(View.GONE);
        // Refresh or "Pull Down Again" on Refresh Click
        ((CoreActivity) getActivity()).btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears focus from the focused view before reloading.
                if (((Activity) getContext()).getCurrentFocus() != null) {
                    View current = ((Activity) getContext()).getCurrentFocus();
                    if (current != null) current.clearFocus();
                }
                isConnected = ConnectivityReceiver.isConnected();
                if (isConnected) {
                    // Refresh drops the in-memory list and the cached database copy and resets
                    // paging. Deleting the cache first is what makes getSolutionListFromDbServer
                    // go to the server for page 1 instead of reusing the stored array.
                    dataModels.clear();
                    DatabaseHelper.getInstance(getContext()).deletExpertSolData();
                    pageNo = 1;
                    hasData = true;
                    getSolutionListFromDbServer(1);
                } else {
                    lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_askexpert_solution, container, false);
        lstSolutions = (RecyclerView) rootView.findViewById(R.id.listSolutions);
        textMessage = (TextView) rootView.findViewById(R.id.text1);
        textMessage.setText(UtilsMethods.getTranslate(getString(R.string.no_data)));
        textMessage.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        linearLayoutManager = new LinearLayoutManager(getContext());
        lstSolutions.setLayoutManager(linearLayoutManager);
        // The adapter hands back a map with "rating", "comments" and "id". TextUtils.isEmpty is
        // true for both null and "", so a missing rating only shows a toast. Otherwise the rating
        // is posted under module "Ask Expert", module id "3", with the id sent as both CatId and
        // Queryid.
        askSolutionAdapter = new AskSolutionAdapter(getContext(), dataModels, new Callback() {
            @Override
            public void onCallback(Object object) {
                HashMap<String, String> hashMap = (HashMap) object;
                if (TextUtils.isEmpty(hashMap.get("rating"))) {
                    lanlaRel.getInstance().showToast("Please provide rating", Toast.LENGTH_SHORT);
                } else {
                    setRatingServer("Ask Expert", "3", hashMap.get("rating"), hashMap.get("comments"), hashMap.get("id"));
                }
            }
        });
        lstSolutions.setAdapter(askSolutionAdapter);
        lstSolutions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On an empty list, size - 1 is -1, which equals RecyclerView.NO_POSITION, so the
                // check also passes when nothing is shown. Each scroll event can fire a request
                // while the last row is fully visible; hasData and the in-flight flag stop
                // repeated loads.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() ==
                        dataModels.size() - 1) {
                    // query list from server  i.e. load more items
                    if (hasData && !isLoading) {
                        // Requests the field pageNo, which saveSolutionsListarray has already
                        // advanced past the last page appended.
                        getSolutionListFromServer(pageNo, false);
                    }
                }
            }
        });
        // In landscape (height smaller than width), nested scrolling is turned off for the list.
        if (UtilsMethods.getScreenHeight(getActivity()) < UtilsMethods.getScreenWidth(getActivity())) {
            lstSolutions.setNestedScrollingEnabled(false);
        }


        ImageMethods.showTutorialImage(AskQueryFragment.class.getName(), R.drawable.check_solution_land_hi, R.drawable.check_solution_land_hi, getContext());

        // Only on first creation, so recreating the fragment (for example on rotation) does not
        // open the detail dialog again. A null query id does nothing.
        if (savedInstanceState == null && getActivity().getIntent().getBooleanExtra(IS_FROM_NOTIFICATION, false)) {
            /* CHECKING THE NULL VALIDATION FOR QUERY ID */
            String queryId = getActivity().getIntent().getStringExtra(QUERY_ID);
            if (queryId != null) {
                getDetailQuerySolution(queryId, getContext());
            }

        }


        return rootView;
    }

    /**
     * With isFinish false, a non-empty page 1 is cached and every page is appended. For example, a
     * first page of 10 items is stored, shown at positions 0 to 9, and pageNo becomes 2. With
     * isFinish true, which is used only after a successful rating, the page rewrites the cache and
     * closes the activity without touching the list.
     */
    private void getSolutionListFromServer(final int pageNo, final Boolean isFinish) {
        // Set before the request starts so scroll events fired while it is pending do not start
        // another one.
        isLoading = true;
        lanlaRel.getInstance().showProgress(getActivity());
        APIRequest.makeGetArrayObjectRequest(APIManager.getAskSolutionList(lanlaRel.getInstance().getUserTokenId(), pageNo), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                isLoading = false;
                lanlaRel.getInstance().dismissProgress(getActivity());
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                // Cleared before parsing, so a parse failure does not block later loads.
                isLoading = false;
                lanlaRel.getInstance().dismissProgress(getActivity());
                try {
                    JSONArray solListArray = (JSONArray) response;
                    updateExpertSolList(solListArray, pageNo, isFinish);
                    if (!isFinish)
                        saveSolutionsListarray(solListArray);


                } catch (Exception e) {
                    // A non-array response or a parse failure is logged here.
                    lanlaRel.getInstance().dismissProgress(getActivity());
                    e.printStackTrace();
                }
            }
        });
    }


    private void updateExpertSolList(JSONArray solListArray, int pageNo, Boolean isFinish) {
        // Only a non-empty first page is stored, as the raw JSON string. A call with pageNo 2, or
        // with an empty page 1, writes nothing.
        if (solListArray.length() > 0 && pageNo == 1) {
            AskExpertData mExpertSolListData = new AskExpertData();
            mExpertSolListData.expertCheckSolution = solListArray.toString();
            // For the finish path the old row is deleted before the new one is written, and the
            // activity is finished only when the store call reports true.
            if (isFinish) {
                DatabaseHelper.getInstance(getContext()).deletExpertSolData();
            }

            Boolean isUpdated = DatabaseHelper.getInstance(getContext()).addOrUpdateAskExpertTable(mExpertSolListData);
            if (isUpdated && isFinish) {
                ((Activity) getContext()).finish();
            }
        }
    }


    /**
     * Posts the user's rating; the progress shown here is dismissed in both callbacks.
     */
    private void setRatingServer(String moduleName, String moduleId, String ratingVal, String comments, String catId) {
        lanlaRel.getInstance().showProgress((Activity) getContext());
        APIRequest.makePostStringExpertRatingRequest(APIManager.postRatingValAskExpert(lanlaRel.getInstance().getUserTokenId()), getRatingPostReq(moduleName, moduleId, ratingVal, comments, catId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) getContext());
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) getContext());
                try {
                    // Success means the body is the quoted JSON string "true", compared ignoring
                    // case. Any other body is reported as a failure.
                    if (response.toString().equalsIgnoreCase("\"true\"")) {
                        lanlaRel.getInstance().showToast("Rating Posted Successfully", Toast.LENGTH_SHORT);
                        // Reloads page 1 with isFinish true, which refreshes the cached array and
                        // then closes the activity.
                        getSolutionListFromServer(1, true);
                    } else {
                        lanlaRel.getInstance().showToast("Failed to Rate", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Converts the array to models with Gson and numbers each one with a position that continues
     * across pages. If 10 items are already loaded, a new page of 5 gets positions 10 to 14.
     */
    private void saveSolutionsListarray(JSONArray respArray) {
        if (respArray.length() > 0) {
            Type type = new TypeToken<ArrayList<AskSolutionDataModel>>() {
            }.getType();
            askSolutionAdapter.refresh();
            ArrayList<AskSolutionDataModel> solutionsList = new Gson().fromJson(respArray.toString(), type);
            for (int i = 0; i < solutionsList.size(); i++) {
                solutionsList.get(i).setListPos(dataModels.size() + i);
            }
            dataModels.addAll(solutionsList);
            if (dataModels.size() > 0) {
                textMessage.setVisibility(View.GONE);
            } else {
                textMessage.setVisibility(View.VISIBLE);
            }
            askSolutionAdapter.refresh();
            // pageNo moves forward only for a non-empty page. An empty page leaves it unchanged
            // and sets hasData to false instead.
            pageNo++;
        } else {
            hasData = false;

        }

    }

    @Override
    public String getTitle() {
        return "CheckSolution";
    }

    /**
     * Builds the rating body. catId fills both CatId and Queryid. org.json's put with a null value
     * removes the key, so null comments are left out of the body.
     */
    private JSONObject getRatingPostReq(String moduleName, String moduleId, String ratingVal, String comments, String catId) {
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("ModuleName", moduleName);
            reqObj.put("ModuleId", moduleId);
            reqObj.put("Ratings", ratingVal);
            reqObj.put("Comments", comments);
            reqObj.put("CatId", catId);
            reqObj.put("Queryid", catId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqObj;
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        // Only records the state. Nothing here reloads data; the refresh button checks
        // connectivity again itself.
        isConnected = mIsConnected;
    }

    // Receiver for ExpertList
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(ExpertSolListEvent mExpertSolEvent) {
        // Replaces the list with the array carried by the event, delivered on the main thread: it
        // clears the list, resets paging and appends the array. An event with a null array is
        // ignored, and an empty array leaves the list cleared with hasData false.
        JSONArray solListArray;
        if (mExpertSolEvent.getDetailArray() != null) {
            solListArray = mExpertSolEvent.getDetailArray();
            if (dataModels != null) {
                dataModels.clear();
                hasData = true;
                pageNo = 1;
                saveSolutionsListarray(solListArray);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, so registration is guarded. Unregistering happens only in
        // onDestroy, so events keep arriving while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
