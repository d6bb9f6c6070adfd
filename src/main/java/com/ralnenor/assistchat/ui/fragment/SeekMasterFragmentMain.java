/*
 * Shows a circular menu of four items and sends each tap to a screen, but only when AccountHelper
 * reports a user id above zero; otherwise any item tap shows a login toast. mItemTexts and
 * mItemImgs are read by index, and that same index comes back as pos in itemClick, so all three
 * must stay in the same order. The private connect method opens a RongIM session with a token and,
 * once connected, registers a provider that answers user info lookups from the current account.
 */
package com.ralnenor.assistchat.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.account.User;
import com.ralnenor.assistchat.base.fragment.BaseFragment;
import com.ralnenor.assistchat.main.BaseApplication;
import com.ralnenor.assistchat.ui.activity.RandomSelectActivity;
import com.ralnenor.assistchat.ui.activity.SeekMasterActivityNew;
import com.ralnenor.assistchat.ui.activity.ToHelpActivity;
import com.ralnenor.assistchat.widgets.CricleMenu.CircleMenuLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

public class SeekMasterFragmentMain extends BaseFragment {

    private CircleMenuLayout mCircleMenuLayout;

    /**
     * Paired index by index with mItemImgs; entry 0 here is pos 0 in itemClick, and so on up to 3.
     */
    private String[] mItemTexts = new String[]{"自选大神 ", "我去帮助", "我的信息", "叮咚大神", };

    private int[] mItemImgs = new int[]{ R.mipmap.favorite,
            R.mipmap.god, R.mipmap.fillback, R.mipmap.bill
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seek_master_main;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mCircleMenuLayout = (CircleMenuLayout) findView(R.id.id_menulayout);
        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                // An id of zero or below counts as not logged in, so no branch below runs and the
                // toast at the end shows instead.
                if(AccountHelper.getUserId() > 0){
                    if(pos == 0){
                        startActivity(new Intent(getContext(), RandomSelectActivity.class));
                    }else if(pos == 1){
                        User user = AccountHelper.getUser();
                        // A master value of "1" stops here with a toast; any other value opens
                        // ToHelpActivity. The user and its master value must be non-null here,
                        // since equals is called on them.
                        if(user.getMaster().equals("1")){
                            Toast.makeText(getContext(), "你不是大神，不能解答", Toast.LENGTH_SHORT).show();
                        }else{
                            startActivity(new Intent(getContext(), ToHelpActivity.class));
                        }


                    }else if(pos == 2){
                        // The conversation list opens only when a RongIM instance exists;
                        // otherwise the tap does nothing. The map passes the private conversation
                        // type with the flag false.
                        if (RongIM.getInstance() != null){
                            HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
                            hashMap.put(Conversation.ConversationType.PRIVATE.getName(), false);
                            RongIM.getInstance().startConversationList(getContext(), hashMap);
                        }
                    }else if(pos == 3){

                        startActivity(new Intent(getContext(), SeekMasterActivityNew.class));

                    }

                }else{
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void itemCenterClick(View view) {
                Toast.makeText(getContext(), "别点我，疼", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void connect(String token) {

        // Connect to RongIM only from the main app process
        if ("com.qiaoshao.xieliao".equals(BaseApplication.getCurProcessName(getContext()))) {

            // Nothing is done on a bad token or an error, so only a successful connect registers
            // the provider below.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String userid) {

                    if (RongIM.getInstance() != null)
                        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                            @Override
                            public UserInfo getUserInfo(String userid) {

                                // Every lookup gets the same answer whatever userid is asked for:
                                // the logged-in account's id as a string, a fixed display name and
                                // a fixed image address.
                                return  new UserInfo(""+AccountHelper.getUserId(),"cs", Uri.parse("http://image.so.com/z?ch=beauty&t1=595&src=banner_beauty&eid=t01f74deeffb6fcefa4.jpg"));

                            }

                        }, true);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }

    }
}
