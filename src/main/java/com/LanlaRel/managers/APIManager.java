/*
 * Builds the full request URLs that the app's network code calls, as static methods that only
 * concatenate strings and do no I/O themselves. Most methods append an endpoint name and query
 * string to the fixed main base returned by getServerUrl. Profile methods read a second base held
 * in mutable static state, which setProfileUrlFromLoginResponse may replace, so a profile URL
 * reflects whatever base was set before the call. Free-text values such as state, district or
 * commodity names are percent-encoded as UTF-8, falling back to raw text, while ids and tokens are
 * inserted exactly as given.
 */
package com.LanlaRel.managers;

import android.text.TextUtils;

import com.LanlaRel.managers.serverobjects.LoginIndexObj;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class APIManager {

    /**
     * Main base for most endpoints; it ends in a slash so endpoint names can be appended directly
     * with no separator logic.
     */
    private static final String IFFCO_URL="http://www.agrimobile.example/MobileApi/";

    /**
     * Profile base, deliberately not final because setProfileUrlFromLoginResponse reassigns it;
     * until that happens every profile URL uses this default.
     */
    private static String MY_PROFILE_URL="http://203.0.113.10/CRMNew/CRM/";

    public static String getAllLangWithoutToken(){
        return getServerUrl()+"GetAllLanguagesWithoutToken";
    }

    public static String updateUserLang(String tokenId){
        return getServerUrl()+"UpdateUserLanguage?tokenId="+tokenId;
    }

    public static String getLabelsByLang(String langCulture){
        return getServerUrl()+"getbylanguage?Language="+langCulture;
    }

    public static String getHelpByLang(String langCulture){
        return getServerUrl()+"GetHelp?Language="+langCulture;
    }

    public static String getHelpByTokenId(String tokenId){
        return getServerUrl()+"GetHelp?tokenId="+tokenId;
    }

    public static String getStateWithoutToken(){
        return getServerUrl()+"Getlocationsstateformobilewithouttoken";
    }

    public static String getDistrictWithoutToken(String stateId){
        return getServerUrl()+"Getlocationsdistrictformobilewithouttoken?stateId="+stateId;
    }

    public static String getTalukaWithoutToken(String distId){
        return getServerUrl()+"GetTalukaForDistrict?districtid="+distId;
    }

    /**
     * The device id is appended without encoding, so it must already be URL-safe text.
     */
    public static String getLoginDetailsByDeviceId(String deviceId){
        return getServerUrl()+"GetLoginDetailsbyMobId?MobileId="+deviceId;
    }

    //user Login
    public static String getLoginDetailsByUsername(String userName){
        // Same endpoint as getLoginDetailsByDeviceId but with MobileId sent empty and the username
        // added; userName "abc" yields "GetLoginDetailsbyMobId?MobileId=&username=abc" after the
        // base.
        return getServerUrl()+"GetLoginDetailsbyMobId?MobileId="+""+"&username="+userName;
    }

    /**
     * Only userName, firstname, stateName, districtName and refCode are encoded; numeric ids,
     * coordinates, OSType, mobileId, registrationId, languageCulture and talukaId go in through
     * plain concatenation, so a null among them becomes the text "null". A null in an encoded
     * field throws NullPointerException from URLEncoder, which the catch below does not handle.
     */
    public static String getMobUserLogin(LoginIndexObj mObj){
        // Placeholder only; both the try and catch paths overwrite it before it is returned.
        String gettingPostUrl="";
        try {

            // URLEncoder uses form encoding, so a stateName of "Uttar Pradesh" becomes
            // "Uttar+Pradesh" and '&' becomes "%26", keeping names from splitting the query
            // string.
            gettingPostUrl = getServerUrl() + "MOB_UserLogin_SVAM?UserName=" + URLEncoder.encode(mObj.userName, "UTF-8") +
                    "&firstname=" + URLEncoder.encode(mObj.firstname, "UTF-8") + "&Password=" + mObj.userName +
                    "&stateId=" + mObj.stateId + "&statename=" + URLEncoder.encode(mObj.stateName, "UTF-8") +
                    "&districtId=" + mObj.districtId + "&districtname=" + URLEncoder.encode(mObj.districtName, "UTF-8") +
                    "&OSType=" + mObj.OSType + "&MobileId=" + mObj.mobileId + "&Latitude=" + mObj.latitude +
                    "&Longitude=" + mObj.longitude + "&RefCode=" + URLEncoder.encode(mObj.refCode, "UTF-8") + "&RegistrationId=" + mObj.registrationId +
                    "&LanguageCulture=" + mObj.languageCulture + "&talukaid=" + mObj.talukaId;

        }catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so in practice this branch is
            // not reached; it still returns a usable URL rather than an empty string.
            e.printStackTrace();

            // Same parameter order as the encoded version, but with raw text, so any spaces or '&'
            // in names reach the query unescaped.
            gettingPostUrl = getServerUrl() + "MOB_UserLogin_SVAM?UserName=" + mObj.userName +
                    "&firstname=" + mObj.firstname + "&Password=" + mObj.userName +
                    "&stateId=" + mObj.stateId + "&statename=" + mObj.stateName +
                    "&districtId=" + mObj.districtId + "&districtname=" + mObj.districtName +
                    "&OSType=" + mObj.OSType + "&MobileId=" + mObj.mobileId + "&Latitude=" + mObj.latitude +
                    "&Longitude=" + mObj.longitude + "&RefCode=" + mObj.refCode + "&RegistrationId=" + mObj.registrationId +
                    "&LanguageCulture=" + mObj.languageCulture + "&talukaid=" + mObj.talukaId;
        }
        return gettingPostUrl;

    }

    /**
     * Both ids are inserted as given; the menu is keyed by build and location rather than by user
     * token.
     */
    public static String getHomeScreenMenu(String AppBuildId,String locId){
        return getServerUrl()+"GetPageMenu?AppBuildId="+AppBuildId+"&LocationId="+locId;
    }

    /**
     * Produces exactly the same URL as getSplashAdvertImages, with moduleid fixed at 0.
     */
    public static String getAdvertisementImages(String tokenId){
        return getServerUrl()+"GetAdvertisement_SVAM?tokenid="+tokenId+"&moduleid=0";
    }

    //SplashScreen
    public static String getSplashAdvertImages(String tokenId){
        return getServerUrl()+"GetAdvertisement_SVAM?tokenid="+tokenId+"&moduleid=0";
    }

    public static String getBuyerUnitOfRate(String tokenId){
        return getServerUrl()+"GetUnit?tokenId="+tokenId;
    }

    /**
     * Shares its endpoint with getCropsUnits and getAreaUnits; this one takes the master type id
     * as a String, the other two as an int.
     */
    public static String getUnitFromMasterDatat(String quickMasterTypeId){
        return getServerUrl()+"GetDataFromQuickMasterType?QuickMasterTypeId="+quickMasterTypeId;
    }

    //Product List
    public static String getProductList(String tokenId,String moduleType){
        return getServerUrl()+"SelectCategoryNEW?tokenId="+tokenId+"&moduletype="+moduleType;
    }

    /**
     * isSeller is passed as a string and sent unchanged, so the caller decides its textual form.
     */
    public static String getLatLongFromServer(String tokenId,String userId,String isSeller){
        return getServerUrl()+"GetProfile?tokenId="+tokenId+"&Id="+userId+"&IsSeller="+isSeller;
    }

    /**
     * Only the token travels in the URL; whatever describes the ad has to be sent by the caller
     * separately.
     */
    public static String postBuyerAd(String tokenId){
        return getServerUrl()+"AddBuyer?tokenId="+tokenId;
    }

    public static String postSellerAd(String tokenId){
        return getServerUrl()+"AddSeller?tokenId="+tokenId;
    }

    //For Buyer Rate Screen
    public static String searchBuyer(String tokenId,int districtId,int catId){
        return getServerUrl()+"SearchBuyer?tokenId="+tokenId+"&DistrictID="+districtId+"&CatId="+catId;
    }

    public static String searchSeller(String tokenId,int districtId,int catId){
        return getServerUrl()+"SearchSeller?tokenId="+tokenId+"&DistrictID="+districtId+"&CatId="+catId;
    }

    public static String getBuyer(String tokenId){
        return getServerUrl()+"GetBuyer?tokenId="+tokenId;
    }

    public static String deleteBuyer(String tokenId){
        return getServerUrl()+"DeleteBuyer?tokenId="+tokenId;
    }

    public static String getSeller(String tokenId){
        return getServerUrl()+"GetSeller?tokenId="+tokenId;
    }

    public static String deleteSeller(String tokenId){
        return getServerUrl()+"DeleteSeller?tokenId="+tokenId;
    }

    public static String getLoanType(int MasterTypeId){
        return getServerUrl()+"GetLoanType?QuickMasterTypeId="+MasterTypeId;
    }

    public static String getWeatherDataPref(String tokenId){
        return getServerUrl()+"GetWeatherDataPreference_For_SWAM?tokenId="+tokenId;
    }

    public static String getServiceSource(String tokenId){
        return getServerUrl()+"GetWeatherSources?tokenId="+tokenId;
    }

    public static String getPrefWeatherLocations(String tokenId,int pid){
        return getServerUrl()+"GetPreferenceWeatherLocations?tokenId="+tokenId+"&pid="+pid;
    }

    public static String getWeatherState(String tokenId){
        return getServerUrl()+"getWeatherState?tokenId="+tokenId;
    }

    /**
     * Only the state name is encoded here; the token is appended raw, and the catch falls back to
     * the unencoded name.
     */
    public static String getWeatherDistrict(String tokenId,String state){
        String gettingPostUrl="";
        try {
            gettingPostUrl=getServerUrl() + "getWeatherDistrict_ForSWAM?tokenId=" + tokenId + "&state=" + URLEncoder.encode(state, "UTF-8");
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            gettingPostUrl=getServerUrl()+"getWeatherDistrict_ForSWAM?tokenId="+tokenId+"&state="+state;
        }
        return gettingPostUrl;
    }

    /**
     * Same endpoint as getTalukaWithoutToken, but with an int id and the parameter spelled
     * "districtId" rather than "districtid".
     */
    public static String getWeatherTaluka(int distId){
        return getServerUrl()+"GetTalukaForDistrict?districtId="+distId;
    }

    public static String removeWeatherPref(String tokenId){
        return getServerUrl()+"SetPreferenceWeatherRemove?tokenId="+tokenId;
    }

    public static String addWeatherPref(String tokenId){
        return getServerUrl()+"SetPreferenceWeatherSave_For_SWAM?tokenId="+tokenId;
    }

    //Weather Data
    public static String searchWeatherPref(String tokenId,String stateName,String districtName,String talukaId,String sourceId){
        String gettingPostUrl="";
        try {
            gettingPostUrl=getServerUrl() + "GetWeatherData_SVAM?tokenId=" + tokenId + "&state=" + URLEncoder.encode(stateName, "UTF-8") + "&districtname=" + URLEncoder.encode(districtName, "UTF-8") +
                    "&talukaid=" + talukaId + "&servicesourceid=" + sourceId;
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            gettingPostUrl=getServerUrl() + "GetWeatherData_SVAM?tokenId=" + tokenId + "&state=" + stateName + "&districtname=" + districtName +
                    "&talukaid=" + talukaId + "&servicesourceid=" + sourceId;
        }
        return gettingPostUrl;
    }

    public static String getMktDataPref(String tokenId){
        return getServerUrl()+"GetMarketDataPreference?tokenId="+tokenId;
    }

    public static String getMktServicSources(String tokenId){
        return getServerUrl()+"GetMarketSources?tokenId="+tokenId;
    }

    public static String getCommodityByService(String tokenId,String sourceId){
        return getServerUrl()+"GetCommoditybyservice?tokenId="+tokenId+"&ServiceSourceId="+sourceId;
    }

    /**
     * The commodity name is encoded, so "Green Gram" is sent as "Green+Gram"; the token and source
     * id are inserted unchanged.
     */
    public static String getStateByCommodity(String tokenId,String sourcId,String commodityname){
        String gettingPostUrl="";
        try {
            gettingPostUrl=getServerUrl() + "GetStateByCommodity?tokenId=" + tokenId + "&servicesourceid=" + sourcId + "&commodityname=" +
                    URLEncoder.encode(commodityname, "UTF-8");
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            gettingPostUrl=getServerUrl()+"GetStateByCommodity?tokenId="+tokenId+"&servicesourceid="+sourcId+"&commodityname="+commodityname;
        }
        return gettingPostUrl;
    }

    /**
     * Both names are encoded in the try path and both are sent raw in the fallback, always in the
     * order statename then commodityname.
     */
    public static String getDistrictByCommodity(String tokenId,String sourcId,String stateName,String commodityName){
        String gettingPostUrl="";
        try {
            gettingPostUrl=getServerUrl() + "GetDistrictByCommodity?tokenId=" + tokenId + "&servicesourceid=" + sourcId + "&statename=" +
                    URLEncoder.encode(stateName, "UTF-8") + "&commodityname=" + URLEncoder.encode(commodityName, "UTF-8");
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            gettingPostUrl=getServerUrl()+"GetDistrictByCommodity?tokenId="+tokenId+"&servicesourceid="+sourcId+"&statename="+stateName+"&commodityname="+commodityName;
        }
        return gettingPostUrl;
    }

    /**
     * Commodity, state and district names are each encoded separately; the state and district
     * parameter names start with capitals, unlike those of getDistrictByCommodity.
     */
    public static String getMandiNames(String tokenId,String sourcId,String commodityName,String stateName,String districtName){
        String gettingPostUrl="";
        try {
            gettingPostUrl=getServerUrl() + "GetMandi?tokenId=" + tokenId + "&servicesourceid=" + sourcId + "&commodityname=" +
                    URLEncoder.encode(commodityName, "UTF-8") + "&Statename=" + URLEncoder.encode(stateName, "UTF-8") + "&Districtname=" + URLEncoder.encode(districtName, "UTF-8");
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            gettingPostUrl=getServerUrl()+"GetMandi?tokenId="+tokenId+"&servicesourceid="+sourcId+"&commodityname="+commodityName+"&Statename="+stateName+"&Districtname="+districtName;
        }

        return gettingPostUrl;
    }

    public static String getPrefMandiLocations(String tokenId,int pid){
        return getServerUrl()+"GetPreferenceMarketLocations?tokenId="+tokenId+"&pid="+pid;
    }

    public static String removeMandiLocPref(String tokenId){
        return getServerUrl()+"SetPreferenceMarketRemove?tokenId="+tokenId;
    }

    public static String addMktLocPref(String tokenId){
        return getServerUrl()+"SetPreferenceMarketSave?tokenId="+tokenId;
    }

    /**
     * Each selection is trimmed before encoding, so " Wheat " is sent as "Wheat"; trim also runs
     * in the fallback, and a null selection throws NullPointerException from trim before any
     * encoding happens.
     */
    public static String searchMandiData(String tokenId,String sourceId,String selectedLocation,String selectedCommodity,String selectedMandiNames){
        String gettingPostUrl="";
        try {

            gettingPostUrl=getServerUrl() + "GetMarketData?tokenId=" + tokenId + "&servicesourceid=" + sourceId + "&selectedLocation=" +
                    URLEncoder.encode(selectedLocation.trim(), "UTF-8") + "&selectedCommodity=" + URLEncoder.encode(selectedCommodity.trim(), "UTF-8") + "&selectedMandiNames=" + URLEncoder.encode(selectedMandiNames.trim(), "UTF-8");

        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            gettingPostUrl=getServerUrl()+"GetMarketData?tokenId="+tokenId+"&servicesourceid="+sourceId+"&selectedLocation="+selectedLocation.trim()+"&selectedCommodity="+selectedCommodity.trim()+"&selectedMandiNames="+selectedMandiNames.trim();
        }
        return gettingPostUrl;
    }

    public static String getChatLocationState(String tokenId){
        return getServerUrl()+"Getlocationsstateformobile?tokenId="+tokenId;
    }

    public static String getChatLocationDistrict(String tokenId,String stateId){
        return getServerUrl()+"Getlocationsdistrictformobile?tokenId="+tokenId+"&stateId="+stateId;
    }

    public static String getChatGroups(String tokenId){
        return getServerUrl()+"GetGroup?tokenId="+tokenId;
    }

    // Chat history is fetched page by page through PageIndex
    public static String getChatHistory(String tokenId,String chatGrpId,String chatLocationId,int pageIndex){
        // pageIndex is an int appended in decimal, so the caller moves through history by
        // incrementing it.
        return getServerUrl()+"GetChatHistory?tokenId="+tokenId+"&GroupId="+chatGrpId+"&LocationId="+chatLocationId+"&PageIndex="+pageIndex;
    }

    public static String postChatRequest(String tokenId){
        return getServerUrl()+"SaveChat?tokenId="+tokenId;
    }

    public static String getPostedJobs(String tokenId){
        return getServerUrl()+"GetPostedJobs?tokenId="+tokenId;
    }

    /**
     * Both id and counter are ints sent in decimal alongside the token; the caller supplies both
     * on every request.
     */
    public static String getNewsList(String tokenId,int id,int counter){
        return getServerUrl()+"GetNews_New?tokenId="+tokenId+"&Id="+id+"&counter="+counter;
    }

    public static String checkUserRating(String tokenId,String moduleType,String catId){
        return getServerUrl()+"CheckUserRatings?tokenId="+tokenId+"&ModuleId="+moduleType+"&CatId="+catId;
    }

    public static String getPersonalDetails(String tokenId){
        // Profile URLs use the profile base at the moment of the call; "Customer/" paths read
        // data, "CustomerApi/" paths save or delete, and "QuickMaster/" or "Common/" paths fetch
        // lookup lists. Here Id is fixed at 0.
        return getProfileUrl()+"Customer/GetPersonalDetails?tokenId="+tokenId+"&Id=0";
    }

    public static String savePersonalDetails(String tokenId){
        return getProfileUrl()+"CustomerApi/SavePersonalDetails?tokenId="+tokenId;
    }

    public static String getAnimalDetails(String tokenId,int id){
        return getProfileUrl()+"Customer/GetAnimalDetails?tokenId="+tokenId+"&Id="+id;
    }

    public static String getAnimalTypes(String tokenId){
        return getProfileUrl()+"QuickMaster/GetAnimalTypes?tokenId="+tokenId;
    }

    /**
     * The id is passed through unchanged for the server to interpret; this method only places it
     * in the query.
     */
    public static String saveAnimalDetails(String tokenId,int id){
        return getProfileUrl()+"CustomerApi/SaveAnimalDetails?tokenId="+tokenId+"&Id="+id;
    }

    public static String deleteAnimalDetail(String tokenId,int id){
        return getProfileUrl()+"CustomerApi/DeleteAnimalDetails?tokenId="+tokenId+"&Id="+id;
    }

    public static String getCropDetails(String tokenId,int id){
        return getProfileUrl()+"Customer/GetCropInfo?tokenId="+tokenId+"&Id="+id;
    }

    public static String getCropPeriod(String tokenId){
        return getProfileUrl()+"Common/GetPeriod?tokenId="+tokenId;
    }

    public static String getCropSeasons(String tokenId){
        return getProfileUrl()+"QuickMaster/GetSeasons?tokenId="+tokenId;
    }

    public static String getCrops(String tokenId,int id){
        return getProfileUrl()+"Common/GetCrops?tokenId="+tokenId+"&Id="+id;
    }

    /**
     * Unlike its neighbouring crop methods, this one uses the main base rather than the profile
     * base and takes no token.
     */
    public static String getCropsUnits(int MasterId){
        return getServerUrl()+"GetDataFromQuickMasterType?QuickMasterTypeId="+MasterId;
    }

    public static String saveCropDetails(String tokenId,int id){
        return getProfileUrl()+"CustomerApi/SaveCropInfo?tokenId="+tokenId+"&Id="+id;
    }

    public static String deleteCropDetail(String tokenId,int id){
        return getProfileUrl()+"CustomerApi/DeleteCropDetails?tokenId="+tokenId+"&Id="+id;
    }

    public static String getFamilyDetails(String tokenId,int id){
        return getProfileUrl()+"Customer/GetFamilyInfo?tokenId="+tokenId+"&Id="+id;
    }

    public static String getFamilyRelationships(String tokenId){
        return getProfileUrl()+"QuickMaster/GetRelationships?tokenId="+tokenId;
    }

    public static String getFamilyLiteracy(String tokenId){
        return getProfileUrl()+"QuickMaster/GetLiteracy?tokenId="+tokenId;
    }

    public static String saveFamilyDetails(String tokenId,int id){
        return getProfileUrl()+"CustomerApi/SaveFamilyInfo?tokenId="+tokenId+"&Id="+id;
    }

    public static String deleteFamilyDetail(String tokenId,int id){
        return getProfileUrl()+"CustomerApi/DeleteFamilyDetails?tokenId="+tokenId+"&Id="+id;
    }

    public static String getLandDetails(String tokenId,int id){
        return getProfileUrl()+"Customer/GetLandDetails?tokenId="+tokenId+"&Id="+id;
    }

    public static String getLandTypes(String tokenId){
        return getProfileUrl()+"QuickMaster/GetLandTypes?tokenId="+tokenId;
    }

    public static String getLandTopography(String tokenId){
        return getProfileUrl()+"QuickMaster/GetLandTopography?tokenId="+tokenId;
    }

    public static String getSoilTypes(String tokenId){
        return getProfileUrl()+"QuickMaster/GetSoilType?tokenId="+tokenId;
    }

    /**
     * Builds the same URL as getCropsUnits for the same MasterId, against the main base and with
     * no token.
     */
    public static String getAreaUnits(int MasterId){
        return getServerUrl()+"GetDataFromQuickMasterType?QuickMasterTypeId="+MasterId;
    }

    public static String saveLandDetails(String tokenId,int id){
        return getProfileUrl()+"CustomerApi/SaveLandDetails?tokenId="+tokenId+"&Id="+id;
    }

    public static String deleteLandDetail(String tokenId,int id){
        return getProfileUrl()+"CustomerApi/DeleteLandDetails?tokenId="+tokenId+"&Id="+id;
    }

    //FOR YOUTUBE VIDEOS
    public static String getVideosList(String key,String channelId,int maxResults,String pageToken){
        // Targets the public YouTube Data API directly, ignoring both bases; results are ordered
        // by view count, limited by maxResults, and paged with the pageToken from the previous
        // response.
        return "https://www.googleapis.com/youtube/v3/search?key="+key+"&channelId="+channelId+"&part=snippet&order=viewCount&maxResults="+maxResults+"&pageToken="+pageToken;
    }

    public static String getDetailDescp(String key,String langCulture,String videoId){
        // hl carries langCulture so the snippet returned for videoId comes back in the requested
        // language where the API has one.
        return "https://www.googleapis.com/youtube/v3/videos?hl="+langCulture+"&part=snippet&id="+videoId+"&key="+key;
    }

    public static String postRatingVal(String tokenId){
        // Hard-codes the same host and path as IFFCO_URL instead of calling getServerUrl, so
        // changing that constant does not move this URL or the two below it.
        return "http://www.agrimobile.example/MobileApi/InsertUserRating?tokenId="+tokenId;
    }

    public static String postRatingValAskExpert(String tokenId){
        return "http://www.agrimobile.example/MobileApi/InsertUserRating_SVAM?tokenId="+tokenId;
    }

    public static String getChatUserId(String tokenId){
        return "http://www.agrimobile.example/MobileApi/SaveChatUser?tokenId="+tokenId;
    }

    public static String getAdvisoryCategoty(String tokenId){
        // Same endpoint as getProductList with moduletype fixed to "OBD", placed before the token
        // in the query.
        return getServerUrl()+"SelectCategoryNEW?moduletype=OBD&tokenId="+tokenId;
    }

    public static String getImageBaseUrl(String img){
        // Builds an image URL on the main host's category image folder, not on the API base; img
        // is appended unencoded.
        return "http://www.agrimobile.example/images/categoryimages/"+img;
    }

    public static String postSetAdvisory(String tokenId){
        return getServerUrl()+"SaveUserOBDPreference?tokenId="+tokenId;
    }

    public static String getSearchAdvisory(String userTokenId){
        // Produces exactly the same URL as getSearchAgriLib for the same token.
        return getServerUrl()+"GetSearchIBDData?tokenId="+userTokenId;
    }

    public static String deleteAdvisory(String userTokenId){
        return getServerUrl()+"DeleteUserSavedOBDPreference?tokenId="+userTokenId;
    }

    /**
     * Single source of the main base; every method here goes through it except the YouTube URLs
     * and those that hard-code the host.
     */
    private static String getServerUrl(){
        return IFFCO_URL;
    }

    /**
     * Null, empty or whitespace-only values are ignored and the previous base is kept; otherwise
     * the untrimmed value is stored, so "abc " keeps its trailing space. The stored value must end
     * in '/' for the appended "Customer/..." paths to form correct URLs.
     */
    public static void setProfileUrlFromLoginResponse(String url){
        if(url!=null){
            if(!TextUtils.isEmpty(url.trim())){
                MY_PROFILE_URL=url;
            }
        }
    }
    private static String getProfileUrl(){
        return MY_PROFILE_URL;
    }

    private static String getProfileUploadUrl(){
        // Upload base for profile data; being derived on each call, it follows any later change to
        // the profile base.
        return getProfileUrl()+"CustomerApi/";
    }

    //Saved Pref Details
    public static String getAgriLibSavePrefDetail(String userTokenId){
        // The saved-preference methods below all use the main base and send the user token as
        // their only parameter.
        return getServerUrl()+"GetUserPreferenceIBDData_New?tokenId="+userTokenId;
    }

    public static String getAgriLibUserShared(String userTokenId){
        return getServerUrl()+"GetUserSavedIBDPreference?tokenId="+userTokenId;
    }

    public static String postAgriPref(String userTokenId){
        return getServerUrl()+"SaveUserIBDPreference?tokenId="+userTokenId;
    }

    public static String getAgriLibDeletePref(String userTokenId){
        return getServerUrl()+"DeleteUserSavedIBDPreference?tokenId="+userTokenId;
    }

    //for Search
    public static String getSearchAgriLib(String userTokenId){
        return getServerUrl()+"GetSearchIBDData?tokenId="+userTokenId;
    }


    public static String postLoanDetails(String userTokenId){
        // The URL carries only the token, so any loan data must be sent by the caller separately.
        return getServerUrl()+"InsertLoanDetails?tokenId="+userTokenId;
    }

    //for Ask Query Expert
    public static String postAskQueryDetails(String userTokenId){
        return getServerUrl()+"SaveUserQueryDataMobile_SVAM?tokenId="+userTokenId;
    }

    //Ask Solution List
    public static String getAskSolutionList(String userTokenId,int counter){
        // counter is an int appended in decimal next to the token.
        return getServerUrl()+"GetUserQueryForMobile?tokenId="+userTokenId+"&counter="+counter;
    }

    public static String getDetailQuerySolution(String userTokenId,String queryId){
        // queryId is sent as given, under the lower-case parameter name "queryid".
        return getServerUrl()+"GetQuerySolutionForQueryId?tokenId="+userTokenId+"&queryid="+queryId;
    }

    //Upload Image
    public static String uploadImageToServer(String userTokenId){
        // Uploads go to the main base, whereas uploadProfileImageToServer below targets the
        // profile base.
        return getServerUrl()+"SaveImage?tokenId="+userTokenId;
    }

    public static String uploadProfileImageToServer(String userTokenId){
        // Resolves to the profile base plus "CustomerApi/SaveImage", so its target follows
        // setProfileUrlFromLoginResponse.
        return getProfileUploadUrl()+"SaveImage?tokenId="+userTokenId;
    }

    //TRACK LOG MODULE
    public static String getTrackLogUrl(String tokenId){
        // Both logging endpoints take only the token in the URL and differ only in their endpoint
        // name.
        return getServerUrl()+"InsertUserLog?tokenId="+tokenId;
    }

    public static String getTrackContentLogUrl(String tokenId){
        return getServerUrl()+"InsertContentUserLog?tokenId="+tokenId;
    }

    //For Gold Module
    public static String getGoldType(String userTokenId){
        return getServerUrl()+"GetGoldType?tokenId="+userTokenId;
    }

    public static String getGoldListData(String userTokenId,String id){
        // The gold id is a String sent as "GoldId" without encoding, after the token.
        return getServerUrl() +"GetGoldDetails?tokenId="+userTokenId+"&GoldId="+id;
    }

    public static String postGoldRequest(String userTokenId){
        return getServerUrl()+"InsertGoldDetails?tokenId="+userTokenId;
    }

    //Delete Gold
    public static String deleteGoldDetail(String tokenId){
        // The upper-case endpoint name is sent exactly as written, and only the token is in the
        // URL.
        return getServerUrl()+"DELETEGOLDDETAILS?tokenId="+tokenId;
    }


}
