/*
 * Publishes a user post made of text, one label and up to nine compressed photos. The label grid
 * records the chosen index, and the image picker returns photos to onActivityResult, which
 * compresses them into picList and rebuilds the thumbnail row. pubAct then sends the text, time,
 * label and user id with picList through ApiHttpRequst.pubActA. The thumbnail row is driven by
 * static fields and the static imgGridviewInit, which reaches the live screen through instance.
 * That means initWindow, the view lookups in initWidget and the images list have to be set before
 * imgGridviewInit runs.
 */
package com.ralnenor.assistchat.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.adapter.PubGridViewAdapter;
import com.ralnenor.assistchat.adapter.PubUpImgAdapter;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.activity.BaseBackActivity;
import com.ralnenor.assistchat.publicclass.utils.StringUtils;
import com.ralnenor.assistchat.utils.DialogHelper;
import com.ralnenor.assistchat.utils.GlideImageLoader;
import com.ralnenor.assistchat.utils.photoutils.CompressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PublishActiveActivity extends BaseBackActivity implements View.OnClickListener{
    /**
     * The static view and adapter fields are shared with the static imgGridviewInit and its
     * listeners; each new screen overwrites them.
     */
    private static HorizontalScrollView selectimg_horizontalScrollView;
    private static float dp;
    private GridView mTypeGridView;
    PubGridViewAdapter mTypeAdapter;
    private static GridView gridviewImage;
    private static PubUpImgAdapter imageAdapter;
    /**
     * Set in initWindow; imgGridviewInit uses it as the Context, for resources and to start the
     * picker.
     */
    public static Activity instance;
    /**
     * Reset to an empty list in initWindow so a new screen does not show an earlier screen's
     * picks; replaced wholesale by each picker result.
     */
    private static ArrayList<ImageItem> images = new ArrayList<>();
    private Button publish;
    private ArrayList<String> mType;
    /**
     * Index into mType of the chosen label, sent as "label"; stays 0, the first label, until the
     * user taps another.
     */
    private int indexType = 0;//选中的是第几个
    private EditText comments;
    private ProgressDialog mDialog;
    /**
     * Stays null until the picker returns. Each picker result replaces it with a new list of
     * compressed files.
     */
    List<File> picList; //需要上传的压缩图片
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_publish_active;
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        instance = this;
        images = new ArrayList<>();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The order of these labels fixes the index sent as "label", so reordering changes what
        // the server receives.
        mType = new ArrayList<>();
        mType.add("聊天趣事");
        mType.add("大神出战");
        mType.add("撩妹实战");
        mType.add("情侣琐事");
        mType.add("秀恩爱");
        mType.add("似乎哪里不对");
        mType.add("其他");
        gridviewImage = (GridView)findViewById(R.id.noScrollgridview);
        selectimg_horizontalScrollView = (HorizontalScrollView)findViewById(R.id.selectimg_horizontalScrollView);
        comments = (EditText)findViewById(R.id.et_comments);
        publish = (Button)findViewById(R.id.btn_publish);
        gridviewImage.setSelector(new ColorDrawable(Color.TRANSPARENT));
        publish.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mTypeGridView = (GridView)findViewById(R.id.gv_type);
        mTypeAdapter = new PubGridViewAdapter(this, mType);
        mTypeGridView.setAdapter(mTypeAdapter);
        mTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks the tapped cell in the adapter and redraws it, then stores the same
                // position as the label to publish.
                mTypeAdapter.setSeclect(i);
                mTypeAdapter.notifyDataSetChanged();
                indexType = i;
            }
        });

        initImagePicker();
        imgGridviewInit();

    }

    private void initImagePicker() {
        // ImagePicker is a shared singleton, so these settings apply to every later use of the
        // picker in the app.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(true);//图片选择模式
        imagePicker.setShowCamera(true);  //显示拍照按钮
        // Caps one picking session at nine photos; the new selection replaces the old one rather
        // than adding to it.
        imagePicker.setSelectLimit(9);    //最多选择图片
        imagePicker.setCrop(false);        //是否裁剪

    }
    /**
     * Rebuilds the thumbnail grid as a single row sized to its cells, inside the horizontal scroll
     * view.
     */
    public static void imgGridviewInit(){
        dp = instance.getResources().getDimension(R.dimen.margin_mid);
        imageAdapter = new PubUpImgAdapter(instance, images, dp);
        imageAdapter.setSelectedPosition(0);
        // Below six images one extra cell follows the images; from six on, the column count equals
        // the image count. Example: 3 images give 4 columns, 7 give 7.
        int size =(images.size()<6?images.size()+1:images.size());
        ViewGroup.LayoutParams params = gridviewImage.getLayoutParams();
        // Each column is dp*9.4 pixels wide, cut to an int. With dp of 10 a column is 94 and 4
        // columns make the grid 376 wide; this width is also the scroll target below.
        final int width  =size*(int)(dp*9.4f);
        params.width =width;
        gridviewImage.setLayoutParams(params);
        gridviewImage.setColumnWidth((int)(dp*9.4f));
        gridviewImage.setStretchMode(GridView.NO_STRETCH);
        gridviewImage.setNumColumns(size);
        gridviewImage.setAdapter(imageAdapter);
        gridviewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the cell just past the last image starts picking; taps on image cells do
                // nothing here.
                if(i == images.size()){
                    String sdcardState = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                        Intent countIntent = new Intent(instance, ImageGridActivity.class);
                        // Request code 100 is the one onActivityResult checks before it reads the
                        // picked images.
                        instance.startActivityForResult(countIntent, 100);

                        } else {
                            Toast.makeText(instance, "sdcard已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
                        }
                }

            }
        });
        // Scrolls to the row's end once before the next draw so the newest cell is visible. The
        // listener removes itself so it fires once. Returning false cancels that draw pass,
        // letting the scrolled frame be drawn instead.
        selectimg_horizontalScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                selectimg_horizontalScrollView.scrollTo(width, 0);
                selectimg_horizontalScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_publish:
                pubAct();
                break;
            default:break;
        }
    }

    private void pubAct() {
        // Photos are optional but text is not; an empty box stops here before any request.
        if(comments.length()== 0){
            showToast("内容不能为空");
            return;
        }

        HashMap<String,Object> m = new HashMap<>();
        // The creation time is the client's clock as "yyyy-MM-dd HH:mm:ss".
        String s = StringUtils.getDataTime("yyyy-MM-dd HH:mm:ss");
        m.put("comment",comments.getText()+"");
        m.put("createtime",s);
        // The map values are strings built by adding "": the label index, the user id and the
        // text.
        m.put("label",indexType+"");
        m.put("uid",AccountHelper.getUserId()+"");
        ApiHttpRequst.pubActA(picList,m, new StringCallback() {
             @Override
             public void onBefore(BaseRequest request) {
                 super.onBefore(request);
                 // onBefore shows the wait dialog and onAfter hides it, so the dialog covers the
                 // whole request whether it succeeds or fails.
                 showFocusWaitDialog();
             }
             @Override
             public void onSuccess(String s, Call call, Response response) {
                Toast.makeText(PublishActiveActivity.this,"发表成功",Toast.LENGTH_SHORT).show();
                // finish only on success; on error the screen stays open with the text still in
                // it.
                finish();
             }

             @Override
             public void onError(Call call, Response response, Exception e) {
                 super.onError(call, response, e);
             }

             @Override
             public void onAfter(String s, Exception e) {
                 super.onAfter(s, e);
                 hideWaitDialog();
             }
         } );
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Only request code 100 with a non-null result is handled; picking nothing or cancelling
         // leaves images and picList as they were.
         if(requestCode == 100 && data != null){
             picList = new ArrayList<>();
             // The picker's list becomes the thumbnail source shared with imgGridviewInit.
             images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
             for (int i =0;i<((ArrayList<ImageItem>)data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)).size();i++){
                 String path = ((ArrayList<ImageItem>)data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)).get(i).path;
                 File file = new File(path);
                 final String myDirectoryPath = Environment
                         .getExternalStoragePublicDirectory(
                                 Environment.DIRECTORY_PICTURES)
                         .getAbsolutePath();
                 // Each photo is scaled to at most 720 by 960 and saved as a JPEG at quality 50 in
                 // the public Pictures directory. The new file, not the original, goes into
                 // picList for upload.
                 File newFile = new CompressHelper.Builder(this)
                         .setMaxWidth(720)
                         .setMaxHeight(960)
                         .setQuality(50)
                         .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式
                         .setDestinationDirectoryPath(myDirectoryPath)
                         .build()
                         .compressToFile(file);
                 picList.add(newFile);
             }
            // Redraws the row with the new images so the cell count and scroll position follow the
            // new count.
            imgGridviewInit();
         }
    }


    /**
     * @Description: 显示等待对话框
     */
    protected ProgressDialog showFocusWaitDialog() {
        String msg = getResources().getString(R.string.progress_submit);
        // The dialog is made once and reused until hideWaitDialog clears the field.
        if (mDialog == null) {
            mDialog = DialogHelper.getProgressDialog(this, msg, false);
        }
        mDialog.show();
        return mDialog;
    }

    /**
     * @Description: 隐藏等待框
     */
    protected void hideWaitDialog() {
        ProgressDialog dialog = mDialog;
        if (dialog != null) {
            // The field is cleared before cancel, so the next show builds a fresh dialog even if
            // cancel throws.
            mDialog = null;
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
