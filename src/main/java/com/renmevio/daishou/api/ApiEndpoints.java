/*
 * Holds the server endpoint URLs as static strings, each built from one of fourteen base paths,
 * and picks test or production bases once, when the class is first loaded. The field initializers
 * first set every base and derived URL to its test value. The static block that follows then reads
 * the integer net_env from the application's manifest meta-data and passes it to applyNetEnv,
 * which reassigns the bases and rebuilds each derived URL from them. Callers read the public
 * fields directly, and class initialization finishes before any field access, so they always see
 * the chosen environment.
 */
package com.renmevio.daishou.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renmevio.daishou.HdApplication;

/**
 *api接口
 */
public abstract class ApiEndpoints {

    /**
     * Base paths are private except daibeiErrandsBase. None is final, because applyNetEnv
     * overwrites them; a derived field reads whatever value its base holds at the moment it is
     * assigned.
     */
    static private String daibeiScheduleBase = "http://www.api.example/test/api/daibei/schedule";
    /**
     * Derived URLs are plain concatenations evaluated once, in textual order, during class
     * initialization, and they do not follow later changes to their base. Adding an endpoint
     * therefore means adding it both here and in applyNetEnv; otherwise it keeps its test URL when
     * production is selected.
     */
    public static String daibeiScheduleItem = daibeiScheduleBase + "/item";

    static private String daishouScheduleBase = "http://www.api.example/test/api/daishou/schedule";
    public static String daishouScheduleList = daishouScheduleBase + "/list";
    /**
     * The Url suffix in this one name is not a pattern shared by the other fields, so search by
     * the exact field name when using it.
     */
    public static String daishouScheduleItemUrl = daishouScheduleBase + "/item";
    public static String daishouOngoingList = daishouScheduleBase + "/ongoing-list";
    public static String daishouFinishList = daishouScheduleBase + "/finish-list";
    public static String daishouScheduleInfo = daishouScheduleBase + "/info";
    public static String daishouScheduleUpsert = daishouScheduleBase + "/upsert";
    public static String daishouScheduleFinish = daishouScheduleBase + "/finish";


    /**
     * Unlike the other bases this one is public, so outside code can read or reassign it;
     * reassigning it does not update daibeiErrandsInfo, which was built from the earlier value.
     */
    public static String daibeiErrandsBase = "http://www.api.example/test/api/daibei/errands";
    public static String daibeiErrandsInfo = daibeiErrandsBase + "/info";

    static private String daibeiCommentBase = "http://www.api.example/test/api/daibei/comment";
    public static String daibeiCommentList = daibeiCommentBase + "/list";
    public static String daibeiCommentCreate = daibeiCommentBase + "/create";

    static private String daibeiUserBase = "http://www.api.example/test/api/daibei/user";
    /**
     * All thirteen user endpoints share the daibei user base even though the app's other groups
     * mix daibei and daishou bases; the daishou user group below is separate.
     */
    public static String userLogin = daibeiUserBase + "/login";
    public static String userRegister = daibeiUserBase + "/register";
    public static String userResetPassword = daibeiUserBase + "/reset-password";
    public static String userUpdatePassword = daibeiUserBase + "/update-password";
    public static String userLogout = daibeiUserBase + "/logout";
    public static String userDataList = daibeiUserBase + "/data-list";
    public static String userVerificationCode = daibeiUserBase + "/verification-code";
    public static String userOrder = daibeiUserBase + "/order";
    public static String userItem = daibeiUserBase + "/item";
    public static String userShare = daibeiUserBase + "/share";
    public static String userUpdate = daibeiUserBase + "/update";
    public static String userAddRegId = daibeiUserBase + "/addRegID";
    public static String userFeedback = daibeiUserBase + "/feedback";

    static private String daishouUserBase = "http://www.api.example/test/api/daishou/user";
    public static String daishouUserTrack = daishouUserBase + "/track";
    public static String daishouUserBecomeErrands = daishouUserBase + "/become-errands";
    public static String daishouUserErrandsStatus = daishouUserBase + "/errands-status";

    static private String daibeiRecommendBase = "http://www.api.example/test/api/daibei/recommend";
    public static String recommendList = daibeiRecommendBase + "/list";
    public static String recommendInfo = daibeiRecommendBase + "/info";
    public static String recommendErrands = daibeiRecommendBase + "/errands";

    static private String daibeiShareBase = "http://www.api.example/test/api/daibei/share";
    public static String shareList = daibeiShareBase + "/list";
    public static String shareInfo = daibeiShareBase + "/info";
    public static String shareCreate = daibeiShareBase + "/create";
    public static String shareDelete = daibeiShareBase + "/delete";

    static private String daishouOrderBase = "http://www.api.example/test/api/daishou/order";
    public static String daishouOrderCreate = daishouOrderBase + "/create";
    public static String daishouOrderUpdate = daishouOrderBase + "/update";
    public static String daishouOrderRefresh = daishouOrderBase + "/refresh";
    public static String daishouOrderDelete = daishouOrderBase + "/delete";
    public static String daishouOrderTrack = daishouOrderBase + "/track";
    public static String daishouOrderResponse = daishouOrderBase + "/response";
    public static String daishouOrderList = daishouOrderBase + "/list";
    public static String daishouOrderInfo = daishouOrderBase + "/info";
    public static String daishouOrderRequest = daishouOrderBase + "/request";
    public static String daishouOrderPrice = daishouOrderBase + "/price";

    static private String daibeiSearchBase = "http://www.api.example/test/api/daibei/search";
    public static String searchAll = daibeiSearchBase + "/all";
    public static String searchItemName = daibeiSearchBase + "/item-name";
    public static String searchTopKeyword = daibeiSearchBase + "/top-keyword";

    static private String daibeiPcsBase = "http://www.api.example/test/api/daibei/pcs";
    /**
     * The two token endpoints are rebuilt with the rest, so token requests go to the same
     * environment as every other call.
     */
    public static String pcsUpToken = daibeiPcsBase + "/up-token";
    public static String pcsDownToken = daibeiPcsBase + "/down-token";

    static private String daibeiFavoriteBase = "http://www.api.example/test/api/daibei/favorite";
    public static String favoriteUpdate = daibeiFavoriteBase + "/update";

    static private String daibeiChatBase = "http://www.api.example/test/api/daibei/chat";
    public static String chatList = daibeiChatBase + "/list";
    public static String chatMsgList = daibeiChatBase + "/msg-list";
    public static String chatRefreshMsgList = daibeiChatBase + "/refresh-msg-list";
    public static String chatCreate = daibeiChatBase + "/create";
    public static String chatIsRead = daibeiChatBase + "/isread";

    static private String daishouItemBase = "http://www.api.example/test/api/daishou/item";
    /**
     * The item group uses unhyphenated suffixes, unlike most other groups; applyNetEnv must repeat
     * them exactly as written here.
     */
    public static String daishouItemAll = daishouItemBase + "/all";
    public static String daishouItemToBuy = daishouItemBase + "/tobuy";
    public static String daishouItemBought = daishouItemBase + "/bought";
    public static String daishouItemToPost = daishouItemBase + "/topost";
    public static String daishouItemPosted = daishouItemBase + "/posted";

    // 根据清单 meta-data 中的 net_env 选择测试/正式接口
    static {
        // The block runs after all field initializers because it comes last in the class body, so
        // applyNetEnv overwrites the test defaults instead of being overwritten by them. Moving
        // this block above the declarations would reverse that order and silently force test URLs.
        try {
            // The block calls methods on this context immediately, so a usable application
            // instance must exist by the time any code first touches ApiEndpoints.
            Context ctx = HdApplication.getInstance();
            // Bundle.getInt returns 0 when the key is absent or not an int, so an unset net_env
            // selects the test environment; any other value, for example 1, selects production.
            int env = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getInt("net_env");
            applyNetEnv(env);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, only the stack trace is printed and applyNetEnv is
            // never called, leaving every URL at its test default from the initializers.
            e.printStackTrace();
        }
    }

    /**
     * Only 0 counts as the test environment; the else branch takes every other value, including
     * negatives. Both branches assign all fourteen bases, so no base keeps a value from the other
     * environment, and the whole call is pure reassignment that could be repeated with the same
     * result.
     */
    private static void applyNetEnv(int netEnv) {
        if (netEnv == 0) { // 测试环境
            // These repeat the initializer values exactly, so selecting 0 rebuilds identical
            // strings and nothing visible changes.
            daibeiScheduleBase = "http://www.api.example/test/api/daibei/schedule";
            daishouScheduleBase = "http://www.api.example/test/api/daishou/schedule";
            daibeiErrandsBase = "http://www.api.example/test/api/daibei/errands";
            daibeiCommentBase = "http://www.api.example/test/api/daibei/comment";
            daibeiUserBase = "http://www.api.example/test/api/daibei/user";
            daishouUserBase = "http://www.api.example/test/api/daishou/user";
            daibeiRecommendBase = "http://www.api.example/test/api/daibei/recommend";
            daibeiShareBase = "http://www.api.example/test/api/daibei/share";
            daishouOrderBase = "http://www.api.example/test/api/daishou/order";
            daibeiSearchBase = "http://www.api.example/test/api/daibei/search";
            daibeiPcsBase = "http://www.api.example/test/api/daibei/pcs";
            daibeiFavoriteBase = "http://www.api.example/test/api/daibei/favorite";
            daibeiChatBase = "http://www.api.example/test/api/daibei/chat";
            daishouItemBase = "http://www.api.example/test/api/daishou/item";
        } else { // 正式环境
            // Production bases switch the scheme to https and drop the test path segment while
            // keeping the rest of each path. So userLogin traced with netEnv 1 becomes the
            // production user base followed by /login, differing from its test value only in that
            // prefix.
            daibeiScheduleBase = "https://www.api.example/api/daibei/schedule";
            daishouScheduleBase = "https://www.api.example/api/daishou/schedule";
            daibeiErrandsBase = "https://www.api.example/api/daibei/errands";
            daibeiCommentBase = "https://www.api.example/api/daibei/comment";
            daibeiUserBase = "https://www.api.example/api/daibei/user";
            daishouUserBase = "https://www.api.example/api/daishou/user";
            daibeiRecommendBase = "https://www.api.example/api/daibei/recommend";
            daibeiShareBase = "https://www.api.example/api/daibei/share";
            daishouOrderBase = "https://www.api.example/api/daishou/order";
            daibeiSearchBase = "https://www.api.example/api/daibei/search";
            daibeiPcsBase = "https://www.api.example/api/daibei/pcs";
            daibeiFavoriteBase = "https://www.api.example/api/daibei/favorite";
            daibeiChatBase = "https://www.api.example/api/daibei/chat";
            daishouItemBase = "https://www.api.example/api/daishou/item";
        }
        // 重新计算依赖 _Base 的 URL
        daibeiScheduleItem = daibeiScheduleBase + "/item";
        // Each derived field declared above is reassigned in this block, grouped by base. The
        // order of the lines does not matter, because each reads only its own base, which the
        // branch above has already set.
        daishouScheduleList = daishouScheduleBase + "/list";
        daishouScheduleItemUrl = daishouScheduleBase + "/item";
        daishouOngoingList = daishouScheduleBase + "/ongoing-list";
        daishouFinishList = daishouScheduleBase + "/finish-list";
        daishouScheduleInfo = daishouScheduleBase + "/info";
        daishouScheduleUpsert = daishouScheduleBase + "/upsert";
        daishouScheduleFinish = daishouScheduleBase + "/finish";
        daibeiErrandsInfo = daibeiErrandsBase + "/info";
        daibeiCommentList = daibeiCommentBase + "/list";
        daibeiCommentCreate = daibeiCommentBase + "/create";
        // Within the user group the assignments are in a different order than the declarations,
        // for example logout comes before reset-password here; match fields by name, not position,
        // when comparing the two lists.
        userLogin = daibeiUserBase + "/login";
        userRegister = daibeiUserBase + "/register";
        userLogout = daibeiUserBase + "/logout";
        userResetPassword = daibeiUserBase + "/reset-password";
        userUpdatePassword = daibeiUserBase + "/update-password";
        userDataList = daibeiUserBase + "/data-list";
        userVerificationCode = daibeiUserBase + "/verification-code";
        userOrder = daibeiUserBase + "/order";
        userItem = daibeiUserBase + "/item";
        userShare = daibeiUserBase + "/share";
        userUpdate = daibeiUserBase + "/update";
        userAddRegId = daibeiUserBase + "/addRegID";
        userFeedback = daibeiUserBase + "/feedback";
        daishouUserTrack = daishouUserBase + "/track";
        daishouUserBecomeErrands = daishouUserBase + "/become-errands";
        daishouUserErrandsStatus = daishouUserBase + "/errands-status";
        recommendList = daibeiRecommendBase + "/list";
        recommendInfo = daibeiRecommendBase + "/info";
        recommendErrands = daibeiRecommendBase + "/errands";
        shareList = daibeiShareBase + "/list";
        shareInfo = daibeiShareBase + "/info";
        shareCreate = daibeiShareBase + "/create";
        shareDelete = daibeiShareBase + "/delete";
        // The order group is likewise reordered relative to its declarations, with refresh before
        // update; all ten order endpoints are still covered.
        daishouOrderCreate = daishouOrderBase + "/create";
        daishouOrderRefresh = daishouOrderBase + "/refresh";
        daishouOrderUpdate = daishouOrderBase + "/update";
        daishouOrderDelete = daishouOrderBase + "/delete";
        daishouOrderTrack = daishouOrderBase + "/track";
        daishouOrderResponse = daishouOrderBase + "/response";
        daishouOrderList = daishouOrderBase + "/list";
        daishouOrderInfo = daishouOrderBase + "/info";
        daishouOrderRequest = daishouOrderBase + "/request";
        daishouOrderPrice = daishouOrderBase + "/price";
        searchAll = daibeiSearchBase + "/all";
        searchItemName = daibeiSearchBase + "/item-name";
        searchTopKeyword = daibeiSearchBase + "/top-keyword";
        pcsUpToken = daibeiPcsBase + "/up-token";
        pcsDownToken = daibeiPcsBase + "/down-token";
        favoriteUpdate = daibeiFavoriteBase + "/update";
        chatList = daibeiChatBase + "/list";
        chatMsgList = daibeiChatBase + "/msg-list";
        chatRefreshMsgList = daibeiChatBase + "/refresh-msg-list";
        chatCreate = daibeiChatBase + "/create";
        chatIsRead = daibeiChatBase + "/isread";
        // Traced with netEnv 1: daishouItemBase becomes the production item base and
        // daishouItemAll becomes that base plus /all. With netEnv 0 both equal their initializer
        // strings.
        daishouItemAll = daishouItemBase + "/all";
        daishouItemToBuy = daishouItemBase + "/tobuy";
        daishouItemToPost = daishouItemBase + "/topost";
        daishouItemPosted = daishouItemBase + "/posted";
        daishouItemBought = daishouItemBase + "/bought";
    }
}
