/*
 * Shows the user's profile page with an avatar, an edit link and a logout button, all routed
 * through one onClick. Tapping the avatar opens a two-level choice dialog, and choosing to change
 * it leads to either the gallery or the camera. onActivityResult passes the returned image Uri to
 * updatePicture, which shows it in the avatar view. The camera path writes to a file whose Uri
 * stays in the static tempUri from launch until the result arrives. Logout disconnects RongIM,
 * finishes the host activity and closes the sliding menu if it is open.
 */
package com.ralnenor.assistchat.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.AppContext;
import com.ralnenor.assistchat.MainActivity;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.fragment.BaseFragment;
import com.ralnenor.assistchat.publicclass.utils.ImageUtils;
import com.ralnenor.assistchat.ui.activity.ChangeInfoActivity;
import com.ralnenor.assistchat.utils.DialogHelper;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 显示我的详细信息的界面
 */

public class MyInformationFragmentDetail extends BaseFragment implements View.OnClickListener {


    private SimpleDraweeView simpleDraweeView;
    private TextView mEdit;
    private Button mLogout;

    /**
     * Static so the camera target outlives the launch; onActivityResult reads the photo from this
     * Uri rather than from the returned Intent, because EXTRA_OUTPUT was set.
     */
    protected static Uri tempUri;//从相机得到的uri

    /**
     * 请求相册
     */
    protected static final int CHOOSE_PICTURE = 0;
    /**
     * onActivityResult tells gallery (0) and camera (1) replies apart by these request codes; the
     * same numbers also happen to be the dialog positions used in goToSelectPicture.
     */
    protected static final int TAKE_PICTURE = 1;

    public static final int ACTION_EDIT = 0x01;
    public static final int ACTION_CAMPLATE = 0x02;

    private static final int CROP_SMALL_PICTURE = 2;

    //图片的本地存储地址
    private static final String FILE_SAVE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath() + File.separator + "协聊" + File.separator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_information_detail;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        simpleDraweeView = (SimpleDraweeView) findView(R.id.user_header);
        mLogout = (Button) findView(R.id.btn_logout);
        mEdit = (TextView) findView(R.id.et_edit);
        mEdit.setTag(ACTION_EDIT);


        simpleDraweeView.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_header:
                //获取头像
                showClickAvatar();
                break;
            case R.id.et_edit:
                ChangeInfoActivity.show(getContext());
                break;
            case R.id.btn_logout:
                // The cleanup runs in the Runnable handed to AccountHelper.logout along with the
                // button, so AccountHelper decides when it runs.
                AccountHelper.logout(mLogout, new Runnable() {
                    @Override
                    public void run() {
                        RongIM.getInstance().disconnect();
                        AppContext.showToastShort("退出成功");
                        // The host activity is finished first; then the static side menu on
                        // MainActivity is closed if it is still showing, so the main screen is not
                        // left with the menu open.
                        getActivity().finish();
                        if (MainActivity.slidingMenu.isMenuShowing()) {
                            MainActivity.slidingMenu.toggle();
                        }
                    }
                });
                break;
        }

    }

    private void showClickAvatar() {
        final String[] items1 = new String[]{"更换头像", "查看大图"};
        final String[] items2 = new String[]{"相册", "相机"};
        //提供选择的dialog
        DialogHelper.getSelectDialog(getContext(), "选择操作", items1, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only index 0 (change avatar) opens the source dialog; index 1 and cancel have no
                // action in this handler.
                if (which == 0) {
                    //在跳转相机或者相册
                    DialogHelper.getSelectDialog(getContext(), "选择图片", items2, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is 0 for the gallery and 1 for the camera, in the order of
                            // items2.
                            goToSelectPicture(which);
                        }
                    }).show();
                }
            }
        }).show();
    }

    /**
     * 根据拿到的int型跳转相对应的activity
     */
    private void goToSelectPicture(int position) {

        switch (position) {
            case 0:
                Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                openAlbumIntent.setType("image/*");
                //用startActivityForResult方法，待会儿重写onActivityResult()方法，拿到图片做具体的操作
                startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                break;
            case 1:
                // The target is a fixed image.jpg at the external storage root, so each camera use
                // overwrites the previous photo.
                tempFile = new File(Environment.getExternalStorageDirectory(), "image.jpg");
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                tempUri = Uri.fromFile(tempFile);
                // EXTRA_OUTPUT tells the camera app to write the full-size photo to tempUri
                // instead of returning a thumbnail in the Intent.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns a code other than RESULT_OK, and the avatar is left
        // as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    updatePicture(tempUri);// 更新头像
                    break;
                case CHOOSE_PICTURE:

                    // The gallery path takes its Uri from the returned Intent, unlike the camera
                    // path.
                    Uri uri = data.getData();
                    updatePicture(uri);// 更新头像

                    break;
            }

        }
    }


    private File tempFile;

    /**
     * 更新图像
     */
    private void updatePicture(Uri uri) {
        // tempFile is reassigned to the file resolved from the chosen Uri, replacing the camera
        // file it held before.
        tempFile = ImageUtils.getFileFromUri(getContext(), uri);
        ImageUtils.getImagePath(uri, getContext());
        // Only the on-screen avatar changes here; this method sends nothing to the server.
        simpleDraweeView.setImageURI(uri);
    }

    private void changeUserInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", "7");
        map.put("nickname", "孤独者");
        map.put("birthday", "2000-11-11");
        map.put("sex", "0");
        ApiHttpRequst.changeUserInfoA(map, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
            }
        });
    }
}
