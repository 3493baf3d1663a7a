/*
 * Account settings screen that shows the stored profile, lets the user change the avatar and opens
 * the separate edit screens, the store page and a logout prompt. onCreate binds the views and
 * registers the click handler. It asks the server for the user's details only when the stored
 * IsCompany value is 0. onResume fills the labels again from preferences. The avatar path runs
 * from the picker dialog to the gallery or camera, then to the system crop, then to
 * onActivityResult and getImageToView, which writes a JPEG. A worker thread runs uploadFile, and
 * mHandler finishes the job on the main thread. The worker and the handler share uploadResponse
 * and mprogressDialog.
 */
package com.zallarix.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.LoginBean;
import com.zallarix.cn.bean.UploadBean;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;
import com.zallarix.cn.view.RoundFullImageView;
import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick tells the seven bars apart by view id.
 */
public class AccountActivity extends SwipeBackSherlockActivity implements View.OnClickListener {

    /**
     * These fields are package-private, not private, because the generated binder in the same
     * package assigns them directly.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.head_bar)
    RelativeLayout head_bar;
    @Bind(R.id.nick_bar)
    RelativeLayout nick_bar;
    @Bind(R.id.password_bar)
    RelativeLayout password_bar;
    @Bind(R.id.phone_bar)
    RelativeLayout phone_bar;
    @Bind(R.id.address_bar)
    RelativeLayout address_bar;
    @Bind(R.id.open_store_bar)
    RelativeLayout open_store_bar;
    @Bind(R.id.submit_bar)
    RelativeLayout submit_bar;

    @Bind(R.id.my_img)
    RoundFullImageView my_img;
    @Bind(R.id.head_nick)
    TextView head_nick;
    @Bind(R.id.phone_num)
    TextView phone_num;
    @Bind(R.id.password)
    TextView password_text;
    @Bind(R.id.open_store_state)
    TextView open_store_state;

    /**
     * Holds this activity, set in onCreate. The anonymous listeners and the handler use it for
     * toasts and preference calls.
     */
    private Activity context;
    /**
     * Decoded once in onCreate and passed as the last argument of every fb.display call on the
     * avatar.
     */
    private Bitmap normal_use_bp;
    private String IMAGE_FILE_TEMP_LOCATION_URl;//裁剪后路径
    /**
     * The same name, temp.jpg, is used twice: for the camera output in the storage root and for
     * the cropped copy under the zhj subfolder. The upload sends only the cropped copy.
     */
    private String IMAGE_FILE_TEMP_LOCATION_URl_IMG;//裁剪后路径+文件名称
    private String IMAGE_FILE_NAME;//头像名称
    /**
     * These three request codes route results in onActivityResult, so they must stay distinct from
     * each other and from 257.
     */
    private static final int IMAGE_REQUEST_CODE = 10;//使用相册中的图片
    private static final int CAMERA_REQUEST_CODE = 11;//使用相机拍摄
    private static final int RESULT_REQUEST_CODE = 12; //裁剪图片


    private String actionUrl = "";
    /**
     * Filled by the upload thread before it sends message 1. The handler reads it only after that
     * message arrives.
     */
    private StringBuffer uploadResponse;
    /**
     * Created and shown in getImageToView. It is dismissed there on local failures, or by mHandler
     * once the upload thread reports.
     */
    private Dialog mprogressDialog;
    private String nick, password;
    private String phone = "";
    private LoginBean loginBean;
    /**
     * Copied from the stored IsCompany value. 0 shows 未开通 and opens the download page. 1 launches
     * the other app, and any other value does nothing on click.
     */
    private int isCompany;

    /**
     * Built without a Looper while the activity is constructed, so messages are handled on the
     * main thread. what 1 means the server answered, and what 2 means the upload threw.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty body is treated as a failure and is not passed to Gson.
                    if (uploadResponse.toString().equals("")) {
                        Toast.makeText(context, "头像上传失败,请重试!", Toast.LENGTH_SHORT).show();
                    } else {
                        Gson gson = new Gson();
                        UploadBean resultBean = gson.fromJson(uploadResponse.toString(), UploadBean.class);
                        // Only a state of "1" counts as success. Any other value shows the failure
                        // toast.
                        if (resultBean.getState().equals("1")) {
                            // On success, the raw camera file in the storage root is deleted. The
                            // cropped copy under zhj is left in place.
                            File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                            tempFile.delete();
                            // The server returns a path that is appended to the api string
                            // resource. The same full URL is saved under "image", so later calls
                            // to onResume show the new avatar.
                            fb.display(my_img, getString(R.string.api) + resultBean.getUserPic());
                            Log.i("pic", getString(R.string.api) + resultBean.getUserPic());
                            Toast.makeText(context, "头像上传成功!", Toast.LENGTH_SHORT).show();
                            PreferencesUtils.putString(context, "image", (getString(R.string.api) + resultBean.getUserPic()));
                        } else {
                            Toast.makeText(context, "头像上传失败,请重试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The dialog is dismissed after either branch, so it never stays up once the
                    // upload has ended.
                    if (mprogressDialog != null && mprogressDialog.isShowing()) {
                        mprogressDialog.dismiss();
                    }
                    break;
                case 2:
                    Toast.makeText(context, "头像上传失败,请重试!", Toast.LENGTH_SHORT).show();
                    if (mprogressDialog != null && mprogressDialog.isShowing()) {
                        mprogressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning through the toolbar home arrow closes the screen. The item still
                // reaches the superclass afterwards.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity);
        // Binding must follow setContentView so the views exist. setSupportActionBar must follow
        // binding, because mToolbar is null before it.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        context = this;

        normal_use_bp = BitmapFactory.decodeResource(getResources(),
                R.drawable.normal_use_icon);
        IMAGE_FILE_NAME = "temp.jpg";
        // Gives the path of the external storage root followed by /zhj/, and the next line adds
        // temp.jpg to it.
        IMAGE_FILE_TEMP_LOCATION_URl = Environment.getExternalStorageDirectory() + "/zhj/";
        IMAGE_FILE_TEMP_LOCATION_URl_IMG = IMAGE_FILE_TEMP_LOCATION_URl + "temp.jpg";

        head_bar.setOnClickListener(this);
        nick_bar.setOnClickListener(this);
        phone_bar.setOnClickListener(this);
        password_bar.setOnClickListener(this);
        address_bar.setOnClickListener(this);
        open_store_bar.setOnClickListener(this);
        submit_bar.setOnClickListener(this);

        // A missing key also reads as 0, so the detail request runs unless a nonzero value was
        // stored earlier.
        isCompany = getSp().getInt("IsCompany", 0);
        if (isCompany == 0){
            GetUserInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including after onCreate and on return from the edit screens, so
        // values stored while away are shown. nick and password default to "0", which is what
        // appears when they were never stored.
        phone = getSp().getString("phone", "");
        nick = getSp().getString("nick", "0");
        password = getSp().getString("password", "0");
        isCompany = getSp().getInt("IsCompany", 0);

        if (phone != null && !phone.equals("")) {
            // Keeps the first three characters and those from index 7 onward, so "13812345678"
            // becomes "138****5678". The number is expected to have at least seven characters.
            phone_num.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
        }
        String image = PreferencesUtils.getString(this, "image", "");
        fb.display(my_img, image, null, normal_use_bp);
        head_nick.setText(nick);
        password_text.setText(password);
        open_store_state.setText(isCompany == 0 ? "未开通" : "已开通");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_store_bar:
                // In Java a switch has one scope, so this variable declared in the first case is
                // reused by the later cases.
                Intent intent;
                if (isCompany == 0) {
                    // With IsCompany 0, the download page opens in a browser.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://c.shop-download.example/xiazaiapk_c.html"));
                    startActivity(intent);

                } else if (isCompany == 1) {
                    // getLaunchIntentForPackage returns null when the package is not installed,
                    // and the code then falls back to the download page.
                    intent = getPackageManager().getLaunchIntentForPackage("com.zallarix.seller.cn");
                    if (intent == null) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://c.shop-download.example/xiazaiapk_c.html"));
                    } else {
                        // Starts the other app in its own task, resetting that task if needed and
                        // clearing activities above the one being launched.
                        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.head_bar:
                showPicDialog();
                break;
            case R.id.nick_bar:
                intent = new Intent(this, EditNickNameActivity.class);
                startActivity(intent);
                break;
            case R.id.password_bar:
                intent = new Intent(this, EditPassWordActivity.class);
                // The password screen receives the mode "edit" and an empty phone extra.
                intent.putExtra("type", "edit");
                intent.putExtra("phone", "");
                startActivity(intent);
                break;
            case R.id.phone_bar:
                intent = new Intent(this, EditPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.address_bar:
                intent = new Intent(this, AddressManageActivity.class);
                startActivity(intent);
                break;
            case R.id.submit_bar:
                LogoutDialog();
                break;
        }
    }


    private void showPicDialog() {
        // show() is called before getWindow().setContentView, so the custom layout replaces the
        // dialog's created content.
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.loading_dialog).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面,two_alertdialog.xml文件中定义view内容
        window.setContentView(R.layout.two_alertdialog);
        TextView message = (TextView) window.findViewById(R.id.message);
        message.setText("选择设置头像方式呦");
        // The view with id positiveButton is labelled 图库 (gallery), despite the variable name
        // cancel. Its result returns with IMAGE_REQUEST_CODE.
        TextView cancel = (TextView) window.findViewById(R.id.positiveButton);
        cancel.setText("图库");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭alert对话框架
                dlg.dismiss();
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 设置文件类型
                startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
            }
        });
        // The view with id negativeButton is labelled 拍照 (camera). Its result returns with
        // CAMERA_REQUEST_CODE.
        TextView ok = (TextView) window.findViewById(R.id.negativeButton);
        ok.setText("拍照");
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭alert对话框架
                dlg.dismiss();
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                if (Tools.hasSdcard()) {
                    // Without a card, no output file is given, and onActivityResult then only
                    // shows a toast.
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                }
                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result except RESULT_CANCELED is processed, not only RESULT_OK.
        if (resultCode != Activity.RESULT_CANCELED) {//取消时不处理
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // The gallery returns the chosen image's URI in data, and it goes straight to
                    // the crop step.
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    if (Tools.hasSdcard()) {
                        // The camera wrote to the file named in EXTRA_OUTPUT, so the same path is
                        // rebuilt here instead of being read from data.
                        File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    // The crop result carries the bitmap in its extras, because startPhotoZoom
                    // asks for return-data.
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
                // Closes this screen only when both the request code and the result code are 257.
                case 257:
                    if (resultCode == 257) {
                        finish();
                    }
                default:
                    break;
            }
        } else {
            return;
        }
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void getImageToView(Intent picdata) {
        // The extras hold the cropped bitmap under the key "data". When they are null, nothing is
        // saved or uploaded.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The dialog appears before the file is written and covers the whole save and upload.
            mprogressDialog = Tools.createLoadingDialog(context, "正在上传中，请稍候...");
            mprogressDialog.show();
            Bitmap photo = extras.getParcelable("data");
            if (!Tools.hasSdcard()) {
                Log.v("TestFile",
                        "SD card is not avaiable/writeable right now.");
                mprogressDialog.dismiss();
            } else {
                FileOutputStream out = null;
                File file = new File(IMAGE_FILE_TEMP_LOCATION_URl);
                // Creates the zhj folder and any missing parents. The result is ignored when the
                // folder already exists.
                file.mkdirs();// 创建文件夹

                try {

                    out = new FileOutputStream(IMAGE_FILE_TEMP_LOCATION_URl_IMG);
                    // Writes the bitmap at full JPEG quality, replacing the temp.jpg left by the
                    // previous upload.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mprogressDialog.dismiss();
                    return; // nothing was written to upload
                } finally {
                    // The finally block flushes and closes the stream on the success path. When
                    // the open failed, out is still null and nothing is closed.
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The upload runs on its own thread because Android forbids network calls on the
                // main thread. It starts only after finally has closed the file.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile();
                    }
                }).start();

            }
        }
    }

    private void uploadFile() {
        // These parts build the multipart body: "--*****\r\n", the part headers, a blank line, the
        // JPEG bytes, "\r\n", then the closing "--*****--\r\n".
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";

        try {
            phone = getSp().getString("phone", "");
            // The stored phone number is added to the query string as mobile, without URL
            // encoding.
            actionUrl = getString(R.string.api) + "/userOpt.do?optType=mdfyUserPic&mobile=" + getSp().getString("phone", "");
            Log.i("uuii", actionUrl);
            URL url = new URL(actionUrl);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(Integer.MAX_VALUE);
            con.setDoInput(true);
            con.setDoOutput(true);
            //禁用缓存
            con.setUseCaches(false);
            //请求方式POST，必须大写
            con.setRequestMethod("POST");
            //设置请求属性
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            //设置内容类型
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            ds.writeBytes(twoHyphens + boundary + end);
            // The single form field is named file1 and always carries the file name temp.jpg.
            ds.writeBytes("Content-Disposition: form-data; " + "name=\"file1\";filename=\"" + "temp.jpg" + "\"" + end);
            ds.writeBytes(end);

            // Streams the cropped JPEG written by getImageToView in chunks of at most 1024 bytes.
            FileInputStream fStream = new FileInputStream(
                    IMAGE_FILE_TEMP_LOCATION_URl_IMG);
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int length = -1;
            while ((length = fStream.read(buffer)) != -1) {
                ds.write(buffer, 0, length);
            }
            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

            // 关闭流写入流
            fStream.close();
            ds.flush();

            // getInputStream finishes the request and blocks until the server responds.
            InputStream is = con.getInputStream();
            int ch;
            // A fresh buffer is made for each upload. Each byte becomes one char, so the body is
            // not decoded as UTF-8.
            uploadResponse = new StringBuffer();
            while ((ch = is.read()) != -1) {
                uploadResponse.append((char) ch);
            }

            Log.i("TAG", uploadResponse.toString());
            // The message is sent only after the whole body has been read, so the handler sees the
            // complete response.
            mHandler.sendEmptyMessage(1);

            ds.close();
            is.close();
            con.disconnect();

        } catch (Exception e) {
            // Any exception, such as a bad URL, an I/O error or a missing file, is reported as
            // message 2.
            mHandler.sendEmptyMessage(2);
        }
    }

    /*
     *   * 调用系统的裁剪功能
     *   * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Opens the system crop screen at a 1:1 ratio with 320x320 output. Because return-data is
        // true, the bitmap comes back in the result extras under RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 提示确定取消对话框
     */
    private void LogoutDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.loading_dialog).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面,two_alertdialog.xml文件中定义view内容
        window.setContentView(R.layout.two_alertdialog);
        TextView message = (TextView) window.findViewById(R.id.message);
        message.setText("您确定要退出吗 ?");
        // In this dialog, positiveButton only closes the prompt, and negativeButton confirms the
        // logout.
        TextView cancel = (TextView) window.findViewById(R.id.positiveButton);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭alert对话框架
                dlg.dismiss();
            }
        });
        TextView ok = (TextView) window.findViewById(R.id.negativeButton);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
                // Logging out only sets the "state" flag to false and closes the screen. The
                // stored phone, nick and image are kept.
                PreferencesUtils.putBoolean(AccountActivity.this, "state", false);
                finish();
            }
        });

    }

    /**
     * 获取用户基本信息
     */
    private void GetUserInfo() {
        //创建一个请求队列实例
        RequestQueue requestQueue = Tools.getRequestQueue(context);
        // The mobile number comes from the "phone" preference. The server reads its parameters
        // from the URL, since the request body is null.
        String JSONDataUrl = getString(R.string.api) + "/userOpt.do?optType=getDetail&mobile=" + PreferencesUtils.getString(context, "phone", "");
        System.out.println("response=" + JSONDataUrl);
        // 创建一个监听器，等待服务器返回JSON然后解析

        Response.Listener<JSONObject> userInfoResponse = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //使用Gson解析服务器返回的JSON
                Gson gson = new Gson();
                // The listener runs on the main thread, so it can update the views directly.
                loginBean = gson.fromJson(response.toString(), LoginBean.class);
                // Only state "1" stores and shows the data. Other answers leave the values that
                // onResume displayed.
                if (loginBean.getState().equals("1")) {
                    PreferencesUtils.putBoolean(context, "state", true);
                    PreferencesUtils.putString(context, "phone", loginBean.getMobile());
                    PreferencesUtils.putString(context, "nick", loginBean.getNicheng());
                    // The avatar path is saved as a full URL with the same api prefix the upload
                    // handler uses.
                    PreferencesUtils.putString(context, "image", (getString(R.string.api) + loginBean.getUserPic()));
                    PreferencesUtils.putInt(context, "IsCompany", loginBean.getIsCompany());

                    phone = loginBean.getMobile();
                    nick = loginBean.getNicheng();
                    // The response carries no password, so the stored one is shown again.
                    password = getSp().getString("password", "0");
                    isCompany = loginBean.getIsCompany();

                    // The labels are refreshed here as well as in onResume, because the answer can
                    // arrive after onResume has already run.
                    if (phone != null && !phone.equals("")) {
                        phone_num.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
                    }
                    String image = PreferencesUtils.getString(AccountActivity.this, "image", "");
                    fb.display(my_img, image, null, normal_use_bp);
                    head_nick.setText(nick);
                    password_text.setText(password);
                    open_store_state.setText(isCompany == 0 ? "未开通" : "已开通");

                }
            }
        };
        // Request errors are ignored, and the screen keeps the values from preferences.
        Response.ErrorListener errorLinstener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        //创建JSON对象请求请求，并使用上面的两个监听器


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, null, userInfoResponse, errorLinstener);
        //将请求添加到请求队列中，开始发送请求。

        requestQueue.add(jsonObjectRequest);
    }
}
