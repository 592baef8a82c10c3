/*
 * Lets the user pick a new avatar from the album or take one with the camera, has it cropped to
 * 500 by 500, then uploads it and stores the head URL the server returns. A button click records
 * selectType and asks APPUtils for the camera/photo permission. The success callback picks a
 * timestamped temp path in headFrontTempPath and opens the camera or the album. onActivityResult
 * chains the returned image into a crop request, and the crop result triggers the driver or user
 * upload chosen by userType. Both uploads show a waiting dialog through mHandler and, on response
 * code "1", save the new URL to preferences and close the screen.
 */
package com.sq.jz.driver.activity.min;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.bean.DriverTab;
import com.sq.jz.driver.bean.UserTab;
import com.sq.jz.driver.utils.APPUtils;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.FilePathUtil;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

/**
 * 设置头像界面
 */
public class HeadSetActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tv_title;
    private TextView tv_left_title;
    private TextView tv_right_title;
    private Button bt_select_icon;
    private Button bt_zhaoxiang;
    private Button bt_cancel;

    /**
     * Read once in onCreate. After cropping, 1 sends the image to the driver upload and 2 to the
     * user upload. Any other value, including the default 0, uploads nothing.
     */
    private int userType;// 用户类型

    /**
     * This temp image path is shared by the whole flow. The permission callback sets it, the
     * camera and crop calls receive it, and the request builders read it as the file to upload. It
     * stays null until permission is granted. Each grant builds a new name from the current time
     * in milliseconds, so repeated picks don't reuse one file.
     */
    String headFrontTempPath = null;
    private static String path = "/sdcard/myHead/";// sd路径
    private Bitmap head;// 头像Bitmap
    private File files;
    private File avatarFile;
    private File userAvatarFile;
    private File driverAvatarFile;
    private WaitingDialog waitingDialog;
    private String token;
    private long id;
    public static final int REQUEST_CODE_PHOTO = 100;//拍照
    /**
     * Also used as the permission request code for both buttons, so the annotated success and fail
     * methods must keep this same value.
     */
    public static final int SELECT_IMAGE_FROM_ALBUM = 101;// 从相册选择图片
    public final static int CROP_PHOTO = 102;// 裁剪图片
    /**
     * Set before the permission request so the single success callback knows which source to open.
     * Any value other than 2, including 0, leads to the album.
     */
    int selectType = 0;//1-相册   2-拍照

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headset);

        context = this;
        waitingDialog = new WaitingDialog(context);

        // SPUtils.get returns the stored object. The int default keeps the cast valid when nothing
        // has been saved yet.
        userType = (int) SPUtils.get(context, "userType", 0);

        initView();
    }

    /**
     * Created during construction on the main thread, so it binds to the main looper. This lets
     * the network callbacks show (0) or dismiss (1) the waiting dialog from whatever thread they
     * run on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {
                waitingDialog.dismissWaitingDialog();
            } else if (msg.what == 2) {
                Uri uri = (Uri) msg.getData().getParcelable("originalUri");
            } else if (msg.what == 3) {

            }
        }
    };

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        bt_select_icon = (Button) findViewById(R.id.bt_select_icon);
        bt_zhaoxiang = (Button) findViewById(R.id.bt_zhaoxiang);

        bt_cancel = (Button) findViewById(R.id.bt_cancel);

        tv_title.setText("头像设置");

        bt_select_icon.setOnClickListener(this);
        bt_zhaoxiang.setOnClickListener(this);

        bt_cancel.setOnClickListener(this);
        tv_left_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_select_icon: // 从相册选择
                selectType = 1;
                // Both buttons request with the same code, so only selectType tells the success
                // callback which button was pressed.
                APPUtils.getCameraAndPhotoPermission(context, SELECT_IMAGE_FROM_ALBUM);
                break;
            case R.id.bt_zhaoxiang: // 调用照相机
                selectType = 2;
                APPUtils.getCameraAndPhotoPermission(context, SELECT_IMAGE_FROM_ALBUM);
                break;
            case R.id.bt_cancel:
                finish();
                break;
            case R.id.tv_left_title:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, album or crop screen leaves nothing to crop or upload.
        if (resultCode != RESULT_OK) {
            return;
        }
        // When no Intent comes back, the temp file path stands in as the image source. A returned
        // Intent without a data URI leaves uri null here.
        Uri uri = null;
        if (data != null) {
            if (data.getData() != null) {
                uri = data.getData();
            }
            L.e("返回数据", "data不为空" + uri);
        } else {
            L.e("返回数据", "data为空");
            uri = Uri.fromFile(new File(headFrontTempPath));
        }
        switch (requestCode) {
            case REQUEST_CODE_PHOTO://拍照
                final File headFrontFile = new File(headFrontTempPath);
                // The camera image is read back from the temp file and wrapped in a content URI.
                // The authority string must match the FileProvider declared for the app.
                Uri headFrontUri = FileProvider.getUriForFile(HeadSetActivity.this, "com.sq.jz.driver.fileprovider", headFrontFile);
                // The crop gets the same temp path, which the upload builders read afterwards. The
                // cropped result returns under CROP_PHOTO.
                APPUtils.cropImage(this, headFrontUri, headFrontTempPath, 500,
                        500, CROP_PHOTO, false);
                break;
            case SELECT_IMAGE_FROM_ALBUM:// 裁剪照片
                // An album result with no data URI falls back to the temp file.
                if (uri == null) {
                    uri = Uri.fromFile(new File(headFrontTempPath));
                }
                APPUtils.cropImage(this, uri, headFrontTempPath, 500,
                        500, CROP_PHOTO, false);
                break;
            case CROP_PHOTO:    //裁剪完成
                // The crop has finished, so the image is uploaded to the endpoint that matches the
                // stored account type.
                if (userType == 1) {
                    getDriverInfo();//司机端
                } else if (userType == 2) {
                    getUserInfo();//用户端
                }
                break;
            default:
                break;

        }
    }

    @PermissionSuccess(requestCode = SELECT_IMAGE_FROM_ALBUM)
    public void getCameraPermissionSuccess() {
        if (selectType == 2) {
            // The name is appended to the photo directory string; for example, a clock reading of
            // 1234 gives "avatarTemp1234.jpg".
            headFrontTempPath = FilePathUtil.getPhotoFile() + "avatarTemp" + System.currentTimeMillis() + ".jpg";
            APPUtils.requestTakePhoto(this, REQUEST_CODE_PHOTO, headFrontTempPath);
        } else {
            // The album branch sets the path as well, because the crop call and the upload both
            // use it even though the image comes from the album.
            headFrontTempPath = FilePathUtil.getPhotoFile() + "avatarTemp" + System.currentTimeMillis() + ".jpg";
            APPUtils.selectImageFromAlbum(this, SELECT_IMAGE_FROM_ALBUM);
        }
    }

    @PermissionFail(requestCode = SELECT_IMAGE_FROM_ALBUM)
    private void getCameraPermissionFail() {
        // Shown for either button, since both share one request code.
        T.showshort(HeadSetActivity.this, "相机权限获取失败");

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Posts the user id, token and avatar file asynchronously to USERUPDATAINFO. The waiting
     * dialog opens before the call and is dismissed on error or on any response.
     */
    private void getUserInfo() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.USERUPDATAINFO, requestUserInfo(),
                new OkHttpUtils.RequestCallBack<UserTab>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        mHandler.sendEmptyMessage(1);
                        T.showshort(context, "服务器异常!");
                        L.e("chartered错误信息：" + call.request().toString() + e.toString());
                    }

                    @Override
                    public void onResponse(UserTab response) {
                        mHandler.sendEmptyMessage(1);
                        if (response != null) {
                            // Only code "1" counts as success. The old userHead entry is replaced
                            // with the returned URL, the server message is shown and the screen
                            // closes. Any other code leaves the screen open with no message.
                            if (response.getCode() != null && response.getCode().equals("1")) {
                                String head_url = response.getHead_url();
                                SPUtils.remove(context, "userHead");
                                SPUtils.put(context, "userHead", head_url);
                                T.showshort(context, response.getMessage());
                                finish();
                            }
                        } else {
                            T.showshort(context, "网络繁忙，请稍后重试！");
                        }
                    }
                });
    }

    /**
     * Builds the form fields for the user update, with a missing userId sent as 0 and a missing
     * token as an empty string. If headFrontTempPath is null, userAvatarFile keeps its previous
     * value, which is null on a first call.
     */
    private Map<String, Object> requestUserInfo() {
        Map<String, Object> object = new HashMap<>();
        object.put("user.user_id", (long) SPUtils.get(context, "userId", 0L));
        object.put("token", SPUtils.get(context, "user_token", ""));
        if (headFrontTempPath != null) {
            userAvatarFile = new File(headFrontTempPath);
        }
        object.put("user.avatar", userAvatarFile);
        return object;
    }

    /**
     * Mirrors getUserInfo for the driver endpoint DRIVERUPDATA. On success it stores the returned
     * URL under driverHead instead of userHead.
     */
    private void getDriverInfo() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.DRIVERUPDATA, requestDriverInfo(),
                new OkHttpUtils.RequestCallBack<DriverTab>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        mHandler.sendEmptyMessage(1);
                        T.showshort(context, "服务器异常!");
                        L.e("chartered错误信息：" + call.request().toString() + e.toString());
                    }

                    @Override
                    public void onResponse(DriverTab response) {
                        mHandler.sendEmptyMessage(1);
                        if (response != null) {
                            if (response.getCode() != null && response.getCode().equals("1")) {
                                SPUtils.remove(context, "driverHead");
                                SPUtils.put(context, "driverHead", response.getHead_url());
                                T.showshort(context, response.getMessage());
                                finish();
                            }
                        } else {
                            T.showshort(context, "网络繁忙，请稍后重试！");
                        }
                    }
                });
    }

    /**
     * Same shape as requestUserInfo, but keyed under driverTab. The driver id comes from the same
     * userId preference.
     */
    private Map<String, Object> requestDriverInfo() {
        Map<String, Object> object = new HashMap<>();
        object.put("driverTab.driver_id", (long) SPUtils.get(context, "userId", 0L));
        object.put("token", SPUtils.get(context, "user_token", ""));
        if (headFrontTempPath != null) {
            driverAvatarFile = new File(headFrontTempPath);
        }
        object.put("driverTab.avatar", driverAvatarFile);
        return object;
    }


}
