/*
 * Wraps every server endpoint as a POST under BASE. request serializes the field map with Gson
 * into the single form field "data", and post executes it with the caller's StringCallback. The
 * map and withUid helpers build the field maps from key-value pairs; withUid adds the logged-in id
 * from AccountHelper, which is "0" when nobody is logged in. pubActA is the only call that adds
 * further parts, the picture files, before executing.
 */
package com.ralnenor.assistchat.api;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.app.AppOperator;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's API. Every call posts one form field, "data", holding the JSON of its fields.
 */
public final class ApiHttpRequst {
    private static final String BASE = "http://api.chatapp.example/API/index.php/home/";

    /**
     * Returns the request without executing it, so pubActA can attach file parts first. Map values
     * of any type are written as JSON.
     */
    private static BaseRequest request(String path, Map<String, ?> map) {
        return OkGo.post(BASE + path).params("data", AppOperator.createGson().toJson(map));
    }

    private static void post(String path, Map<String, ?> map, StringCallback cb) {
        request(path, map).execute(cb);
    }

    /**
     * A map of the given key, value pairs.
     */
    private static HashMap<String, String> map(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * A map of the given pairs plus "uid", the logged-in user.
     */
    private static HashMap<String, String> withUid(String... keyValues) {
        // The id from AccountHelper overwrites any "uid" passed in the pairs; it is "0" when
        // nobody is logged in.
        HashMap<String, String> map = map(keyValues);
        map.put("uid", AccountHelper.getUserId() + "");
        return map;
    }

    // 账号

    public static void cheakPhone(String phone, StringCallback cb) {
        // The account calls below take the phone and code as given; they do no checks here.
        post("User/cheakPhone", map("phone", phone), cb);
    }

    public static void sendSmsCode(String phone, StringCallback cb) {
        post("Sms/send", map("phone", phone), cb);
    }

    public static void sendForgetSmsCode(String phone, StringCallback cb) {
        post("Sms/forget", map("phone", phone), cb);
    }

    public static void cheakSms(String phone, String code, StringCallback cb) {
        post("Sms/check", map("phone", phone, "code", code), cb);
    }

    /** phone, password */
    public static void register(HashMap<String, String> map, StringCallback cb) {
        post("User/register", map, cb);
    }

    /** phone, password */
    public static void resetPassword(HashMap<String, String> map, StringCallback cb) {
        post("User/reset", map, cb);
    }

    /** phone, password; the reply is [User] or {"error":"1"}. */
    public static void login(HashMap<String, String> map, StringCallback cb) {
        post("User/login", map, cb);
    }

    public static void getUserInfo(String uid, StringCallback cb) {
        post("User/info", map("uid", uid), cb);
    }

    /** uid, nickname, birthday, sex */
    public static void changeUserInfoA(Map<String, ?> map, StringCallback cb) {
        post("User/change", map, cb);
    }

    /** charm, currency; the user is added. */
    public static void applyMaster(HashMap<String, String> map, StringCallback cb) {
        // Writes into the caller's map, so after this call the map also holds "uid".
        map.put("uid", AccountHelper.getUserId() + "");
        post("Master/apply", map, cb);
    }

    public static void masters(StringCallback cb) {
        post("User/masters", withUid(), cb);
    }

    public static void feedback(HashMap<String, String> map, StringCallback cb) {
        post("Feedback/add", map, cb);
    }

    // 动态

    public static void mainShowPubA(String page, StringCallback cb) {
        // page is passed through as a string; the paging scheme is the server's.
        post("Pub/index", withUid("page", page), cb);
    }

    public static void discussShowPubA(String page, String label, StringCallback cb) {
        post("Pub/label", withUid("page", page, "label", label), cb);
    }

    public static void pubTieZi(String uid, StringCallback cb) {
        post("Pub/mine", map("uid", uid), cb);
    }

    /** uid */
    public static void myCollect(HashMap<String, String> map, StringCallback cb) {
        post("Collect/index", map, cb);
    }

    /**
     * comment, createtime, label, uid; the pictures, if any, go as parts "file0", "file1", ...
     */
    public static void pubActA(List<File> picList, Map<String, ?> map, StringCallback cb) {
        // The JSON fields go into "data" first, then each picture becomes its own part. For
        // example, two files become "file0" and "file1"; a null or empty list sends only "data".
        BaseRequest request = request("Pub/add", map);
        if (picList != null) {
            for (int i = 0; i < picList.size(); i++) {
                request.params("file" + i, picList.get(i));
            }
        }
        request.execute(cb);
    }

    /** aid, likestatus, uid */
    public static void reverseLike(HashMap<String, String> map, StringCallback cb) {
        post("Like/index", map, cb);
    }

    /** aid, uid */
    public static void toCollect(HashMap<String, String> map, StringCallback cb) {
        post("Collect/toggle", map, cb);
    }

    public static void getFavReverse(StringCallback cb) {
        post("Collect/reverse", withUid(), cb);
    }

    /** uid, aid */
    public static void getDetail(HashMap<String, String> map, StringCallback cb) {
        post("Pub/detail", map, cb);
    }

    /** uid, t_id */
    public static void detialTopic(HashMap<String, String> map, StringCallback cb) {
        post("Topic/detail", map, cb);
    }

    public static void moreTopic(StringCallback cb) {
        // map() with no pairs gives an empty map, which Gson writes as "{}".
        post("Topic/index", map(), cb);
    }

    /** uid, aid, answer, createtime */
    public static void pubActiveComment(HashMap<String, String> map, StringCallback cb) {
        post("Comment/add", map, cb);
    }

    public static void discussList(StringCallback cb) {
        post("Label/index", map(), cb);
    }

    // 语录

    public static void searchMoRen(String uid, StringCallback cb) {
        post("Quotation/index", map("uid", uid), cb);
    }

    /** uid, key */
    public static void searchQuotation(HashMap<String, String> map, StringCallback cb) {
        post("Quotation/search", map, cb);
    }

    /** uid, quotation, scene, keyword, first, next */
    public static void submitQuotation(HashMap<String, String> map, StringCallback cb) {
        post("Quotation/add", map, cb);
    }

    /** uid, qid */
    public static void toCollectQuotation(HashMap<String, String> map, StringCallback cb) {
        post("Quotation/collect", map, cb);
    }

    /** uid, qid */
    public static void addUsedQuotation(HashMap<String, String> map, StringCallback cb) {
        post("Quotation/use", map, cb);
    }

    public static void sharedQuotation(String uid, StringCallback cb) {
        post("Quotation/mine", map("uid", uid), cb);
    }

    public static void getCollectQuotation(String uid, StringCallback cb) {
        post("Quotation/collected", map("uid", uid), cb);
    }

    public static void getUsedQuotation(String uid, StringCallback cb) {
        post("Quotation/used", map("uid", uid), cb);
    }

    // 求助

    /** uid, comment; the reply holds "help_id". */
    public static void seekHelp(HashMap<String, String> map, StringCallback cb) {
        post("Help/add", map, cb);
    }

    public static void helpList(StringCallback cb) {
        // Like masters and getFavReverse, this sends only the logged-in uid.
        post("Help/open", withUid(), cb);
    }

    public static void toHelpDetial(String helpId, StringCallback cb) {
        post("Help/detail", map("help_id", helpId), cb);
    }

    /** uid, comment, help_id */
    public static void sendHelp(HashMap<String, String> map, StringCallback cb) {
        post("Help/answer", map, cb);
    }

    public static void waitHelp(String uid, String helpId, StringCallback cb) {
        post("Help/wait", map("uid", uid, "help_id", helpId), cb);
    }

    public static void askedQusetion(String uid, StringCallback cb) {
        post("Help/asked", map("uid", uid), cb);
    }

    public static void slovedQusetion(String uid, StringCallback cb) {
        post("Help/solved", map("uid", uid), cb);
    }

    // 单车

    /** uid, url, bike */
    public static void saveSameBike(HashMap<String, String> map, StringCallback cb) {
        post("Bike/save", map, cb);
    }

    /**
     * bike is sent together with the logged-in uid.
     */
    public static void seekSameBike(String bike, StringCallback cb) {
        post("Bike/same", withUid("bike", bike), cb);
    }
}
