/*
 * Lets a logged-in user scan a QR code and turns the scanned link into a bike number. The scanner
 * label opens ScannerActivity for a result. onActivityResult then matches the first 20 characters
 * of the scanned text against four known URL prefixes and cuts the digits that follow that
 * platform's marker. It sends the uid, the full URL and the number to the server through
 * ApiHttpRequst.saveSameBike, and opens SameBikeActivity with the number. The spinner only
 * displays four bike types, and its selection is not read anywhere here.
 */
package com.ralnenor.assistchat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.fragment.BaseFragment;
import com.ralnenor.assistchat.ui.activity.SameBikeActivity;
import com.ralnenor.assistchat.ui.activity.ScannerActivity;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 扫一扫
 *
 */
public class LoversFragment extends BaseFragment {

    public static final int REQUEST_CAMERA_PERM = 101;
    /**
     * 扫描跳转Activity RequestCode
     */
    private static int REQUEST_CODE = 1231;
    private TextView mScanner;
    private Spinner mSpinner;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lovers;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        if (AccountHelper.getUserId() == 0) {

        }
        mScanner = (TextView) findView(R.id.tv_scanner);
        mSpinner = (Spinner) findView(R.id.spinner);
        mSpinner.setPrompt("选择单车类型");
        // These four entries are display text only; the scan handling below chooses the platform
        // from the scanned URL, not from the spinner.
        String []mItems={"摩拜","ofo","小鸣","小蓝"};
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,mItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        mScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A user id of 0 means not logged in. The check runs on each click, so a user who
                // logs in after the fragment was built can scan without recreating it.
                if (AccountHelper.getUserId() == 0) {
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getContext(), ScannerActivity.class);
                    // REQUEST_CODE is how onActivityResult tells the scanner's reply apart from
                    // other results delivered to this fragment.
                    startActivityForResult(intent, REQUEST_CODE);

                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Holds the prefix of the last scanned text; it is set and compared only inside
     * onActivityResult.
     */
    private String flag;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 处理二维码扫描结果
         */

        if (requestCode == REQUEST_CODE) {
            //处理扫描结果（在界面上显示）
            if (null != data) {

                // A non-null Intent that carries no extras ends handling silently, with no toast.
                Bundle bundle = data.getExtras();
                if (bundle == null) {

                    return;
                }


                // Type 1 carries the decoded text under result_string and type 2 shows a
                // decode-failure toast; any other value falls through with no feedback.
                if (bundle.getInt("result_type") == 1) {

                    String result = bundle.getString("result_string");
                    // 取前20个字符判断二维码所属的单车平台
                    flag = result.length() >= 20 ? result.substring(0, 20) : result;
                    // Each branch takes the text after its own marker as the number. For example,
                    // a scan ending in "b=0123" finds the index of "b", temp+2 skips both marker
                    // characters, and number becomes "0123".
                    String number;
                    // The comparison is exact over all 20 characters, so a prefix that differs in
                    // scheme or letter case reaches the final else.
                    if (flag.equals("https://m.mobike.com")) {
                        // If the marker is absent, indexOf gives -1 and the cut starts near the
                        // beginning of the URL; that tail contains letters, so the digit check
                        // rejects it.
                        int temp = result.indexOf("b=");
                        number = result.substring(temp + 2);
                        // [0-9]* accepts only digits, and it also accepts the empty string, so a
                        // URL that ends right at the marker passes with an empty number.
                        if (!number.matches("[0-9]*")) {
                            Toast.makeText(getContext(), "请扫描选择的单车的二维码", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (flag.equals("http://ofo.so/plate/")) {

                        // The offset added is always the length of the branch's marker: 2 for
                        // "b=", 6 for "plate/", 2 for "m/" and 3 for "no=".
                        int temp = result.indexOf("plate/");
                        number = result.substring(temp + 6);
                        if (!number.matches("[0-9]*")) {
                            Toast.makeText(getContext(), "请扫描选择的单车的二维码", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (flag.equals("http://v2.yueqiquan.")) {
                        int temp = result.indexOf("m/");
                        number = result.substring(temp + 2);
                        if (!number.matches("[0-9]*")) {
                            Toast.makeText(getContext(), "请扫描选择的单车的二维码", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (flag.equals("https://www.bluegogo")) {
                        int temp = result.indexOf("no=");
                        number = result.substring(temp + 3);
                        if (!number.matches("[0-9]*")) {
                            Toast.makeText(getContext(), "请扫描选择的单车的二维码", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }else {
                        // Every path that gets past this chain has assigned number, since any
                        // unknown prefix returns here after the toast.
                        Toast.makeText(getContext(), "请扫描正确的二维码", Toast.LENGTH_LONG).show();
                        return;
                    }



                    //保存扫描出来的信息到服务器
                    HashMap<String, String> map = new HashMap<>();
                    // uid, url and bike are the form fields sent to the save endpoint; uid is made
                    // text by concatenating it with an empty string.
                    map.put("uid", "" + AccountHelper.getUserId());
                    map.put("url", result);
                    map.put("bike", number);
                    // The save runs asynchronously and both callbacks ignore the reply, so a
                    // failed save is not shown to the user and does not stop the navigation below.
                    ApiHttpRequst.saveSameBike(map, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);

                        }
                    });
                    // SameBikeActivity starts as soon as the request is queued and receives the
                    // parsed digits under the "number" extra.
                    Intent intent = new Intent(getContext(), SameBikeActivity.class);
                    intent.putExtra("number", number);
                    startActivity(intent);
                    Toast.makeText(getContext(), "解析结果:" + number, Toast.LENGTH_LONG).show();
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


}
