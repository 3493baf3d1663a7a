/*
 * A feedback screen: the user types up to 240 characters and may attach up to two pictures, each
 * taken with the camera or picked from the gallery, then cropped, recompressed and uploaded before
 * the feedback itself is sent. A tap on a picture slot stores 1 or 2 in flag, and every later
 * callback reads flag to choose the local file, the view to update and the server path to fill.
 * Each picture is posted as multipart data on a worker thread, whose reply reaches the main thread
 * through handler. The submit button then sends the text and the stored server paths as a GET
 * query through Volley. A single loading dialog field is shown before each network step and
 * dismissed by that step's reply handlers.
 */
package com.zallarix.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.StateBean;
import com.zallarix.cn.bean.UploadBean;
import com.zallarix.cn.util.PictureUtil;
import com.zallarix.cn.util.Tools;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so onClick and onLongClick dispatch on the view id.
 */
public class SuggestActivity extends SwipeBackSherlockActivity implements
		OnClickListener, OnLongClickListener {

	
	/**
	 * 意见反馈Activity
	 */

	private ImageView img_1;
	private ImageView img_2;
	private ImageView delete_one;
	private ImageView delete_two;
	private TextView mCount;
	private EditText mContent;
	private static final int IMAGE_REQUEST_CODE = 10;
	private static final int CAMERA_REQUEST_CODE = 11;
	public static final int RESULT_PAY_OK = 20;
	private static final String IMAGE_FILE_NAME_1 = "faceImage_1.jpg";
	private static final String IMAGE_FILE_NAME_2 = "faceImage_2.jpg";
	/**
	 * Local path of the picture being processed; set from flag before the gallery pick or in the
	 * crop result, then read by the compression step and by uploadFile.
	 */
	private String img_temp_str;
	/**
	 * Slot (1 or 2) the current pick belongs to; it stays 0 until the first tap, and with 0 every
	 * switch on flag does nothing.
	 */
	private int flag = 0;
	private String actionUrl = "";
	public List<String> list;
	/**
	 * True once the matching slot holds an uploaded picture; the submit check and the query
	 * builder read these, and the delete dialog clears them.
	 */
	private boolean falg_one=false;
	private boolean falg_two=false;
	/**
	 * Server-side paths taken from the upload reply and appended as pic parameters on submit.
	 */
	private String img_one_str="";
	private String img_two_str="";
	private String line;
	private Activity context;
	/**
	 * One field serves both the upload and the submit dialogs, so showing a new one replaces the
	 * reference to the earlier one.
	 */
	private Dialog mprogressDialog;
    /**
     * Filled by uploadFile on its worker thread before it posts message 1, then parsed by handler
     * on the main thread.
     */
    private StringBuffer responseBuffer;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.ptr_layout)
    SwipeRefreshLayout mSwipeLayout;

	/**
	 * Bound to the thread that created the activity, so the upload thread reports only by posting
	 * what 1 (reply received) or 2 (request threw).
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Gson gson = null;
			UploadBean resultBean = null;
			switch (msg.what) {				
			case 1:
				 gson = new Gson();
			     resultBean = gson.fromJson(responseBuffer.toString(), UploadBean.class);
				Log.i("companyPic", responseBuffer.toString());
				// A null bean, as Gson returns for an empty reply, or state "0" counts as failure;
				// otherwise file1 is the server path for the slot in flag, e.g. flag 2 fills
				// img_two_str, sets falg_two and shows api + path in img_2.
				if (resultBean != null&&!resultBean.getState().equals("0")) {
					   switch (flag) {
						case 1:
							img_one_str=resultBean.getFile1();
		                    falg_one=true;
		                    fb.display(img_1, getString(R.string.api)+img_one_str);
							break;
						case 2:
							img_two_str=resultBean.getFile1();
			                falg_two=true;
			                fb.display(img_2, getString(R.string.api)+img_two_str);
							break;

						default:
							break;
						}	
				}else {
					Toast.makeText(context, "设置失败,请重试!", Toast.LENGTH_SHORT).show();
				}
				// Closed after either outcome so the upload dialog does not stay up.
				if (mprogressDialog != null && mprogressDialog.isShowing()) {
					mprogressDialog.dismiss();
				}		
				break;
				case 2:
					Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
					if (mprogressDialog != null && mprogressDialog.isShowing()) {
						mprogressDialog.dismiss();
					}	
					break;
			default:
				break;
			}		
		};
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A custom view is inflated for the action so the submit control is a styled text button
		// rather than a plain menu title.
		View view = getLayoutInflater().inflate(R.layout.action_bar_ok, null);
		TextView button = (TextView) view.findViewById(R.id.button);
		button.setText("   提 交   ");
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Text is required: empty text with pictures and empty text with none each get
				// their own toast, while any non-empty text submits, with or without pictures.
				if (mContent.getText().toString().equals("")&&(falg_one||falg_two)) {
					Toast.makeText(SuggestActivity.this, "亲，您还没填写意见呢!", Toast.LENGTH_SHORT).show();
				}else if (mContent.getText().toString().equals("")&&!falg_one&&!falg_two) {
					Toast.makeText(SuggestActivity.this, "亲，您还没填写意见和上传图片呢!", Toast.LENGTH_SHORT).show();
				}else {
					submitSuggestTask();
				}
				
			}
		});
		menu.add("ok").setActionView(view)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest_activity);
		// Binding must come before setSupportActionBar, because mToolbar is null until ButterKnife
		// fills it.
		ButterKnife.bind(this);
		setSupportActionBar(mToolbar);
		context = this;
		// A local helper with the framework method's name; it also routes taps on both pictures
		// and both delete icons to this activity's onClick.
		findViewById();
		setListener();

        // The refresh spinner is styled here, though nothing on this screen starts a refresh.
        mSwipeLayout.setColorSchemeResources(R.color.action_bar_bg, R.color.red,
                R.color.text_color_gray);
        Tools.setProgressViewOffset(mSwipeLayout);
	}

	/**
	 * 初始化组件
	 */
	private void findViewById() {
		mContent = (EditText) findViewById(R.id.photosupload_content);
		img_1 = (ImageView) findViewById(R.id.photosupload_picture_1);
		img_2 = (ImageView) findViewById(R.id.photosupload_picture_2);
		delete_one=(ImageView) findViewById(R.id.delete_one);
		delete_two=(ImageView) findViewById(R.id.delete_two);
		mCount = (TextView) findViewById(R.id.photosupload_count);

		img_1.setOnClickListener(this);
		img_2.setOnClickListener(this);
		delete_one.setOnClickListener(this);
		delete_two.setOnClickListener(this);

	}

	
	/**
	 * 设置监听
	 */
	private void setListener() {
		mContent.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the length before any trimming below.
				int number = s.length();
				mCount.setText(String.valueOf(number));
				selectionStart = mContent.getSelectionStart();
				selectionEnd = mContent.getSelectionEnd();
				// Over 240 characters, the character just before the cursor is removed: typing a
				// 241st character at the end gives selection 241, so delete(240, 241) drops it.
				// setText runs the watcher again, but with 240 characters nothing more is cut.
				if (temp.length() > 240) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					mContent.setText(s);
					mContent.setSelection(tempSelection);
				}
			}
		});
	}

	

	
	/**
	 * 提交反馈内容
	 */
	private void submitSuggestTask() {
		// The dialog is shown first and is dismissed only by the Volley listeners below.
		mprogressDialog = Tools.createLoadingDialog(SuggestActivity.this,
				"正在提交意见中，请稍候...");
		mprogressDialog.show();
		List<String> img_list=new ArrayList<String>();
		StringBuilder img_sb = new StringBuilder();
		 if (falg_one) {
			img_list.add(img_one_str);
			Log.i("img", "1");
		}
		if (falg_two) {
			img_list.add(img_two_str);
			Log.i("img", "2");
		}
		Log.i("img", img_list.size()+"");
		// Parameters are numbered by position in img_list, not by slot: with only slot 2 filled
		// the query gets &pic1=img_two_str, and with both it gets
		// &pic1=img_one_str&pic2=img_two_str.
		for (int i = 1; i < img_list.size()+1; i++) {
			img_sb.append("&pic"+i+"="+img_list.get(i-1));
			Log.i("img", "&pic"+i+"="+img_list.get(i-1));
		}
		RequestQueue requestQueue = Tools.getRequestQueue(this);
		String JSONDataUrl = null;
		try {
			// Only the text is URL-encoded; phone comes from getSp() with "" as default, and
			// picture paths are appended as the server returned them. If encoding throws,
			// JSONDataUrl stays null.
			JSONDataUrl = getString(R.string.api)
					+ "/feedbackOpt.do?optType=add&mobile="
					+ getSp().getString("phone", "") + "&idea="+ URLEncoder.encode(mContent.getText().toString(),"utf-8") +img_sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("response="+JSONDataUrl);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						// Success means state "1" exactly; it closes the screen, while any other
						// state only shows a toast.
						StateBean stateBean = gson.fromJson(response.toString(), StateBean.class);
						if (stateBean.getState().equals("1")) {
							Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
							finish();
						} else
							Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
						if (mprogressDialog != null && mprogressDialog.isShowing()) {
							mprogressDialog.dismiss();
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or parse error only the dialog is closed; no message is
						// shown.
						if (mprogressDialog != null && mprogressDialog.isShowing()) {
							mprogressDialog.dismiss();
						}

					}
				});
		requestQueue.add(jsonObjectRequest);
	}
	
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The slot is stored in flag before the chooser opens, because the later activity results
		// read flag, not the request.
		switch (v.getId()) {
		case R.id.photosupload_picture_1:
			flag=1;
			showPicDialog(flag);
			break;
		case R.id.delete_one:
			showDelPicDialog(1);
			break;
		case R.id.photosupload_picture_2:
			flag=2;
			showPicDialog(flag);
			break;
		case R.id.delete_two:
			showDelPicDialog(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出图片选择方式对话框
	 */
	private void showPicDialog(final int flag) {
	  // The dialog is shown before its window content is replaced with the two-button layout.
	  final AlertDialog   dlg = new AlertDialog.Builder(this).create();
	    dlg.show();
	    Window window = dlg.getWindow();
	    window.setContentView(R.layout.two_alertdialog);
	    TextView message=(TextView)window.findViewById(R.id.message);
	    message.setText("选择设置头像方式呦");
		TextView cancel = (TextView) window
				.findViewById(R.id.positiveButton);
		cancel.setText("图库");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// For the gallery, the target path is set from the slot first, because the crop
				// picker started below writes its output to img_temp_str.
				dlg.dismiss();
				switch (flag) {
				case 1:
					img_temp_str = "/sdcard/zhj/suggest_pic/faceImage_1.jpg";
					break;
				case 2:
					img_temp_str = "/sdcard/zhj/suggest_pic/faceImage_2.jpg";
					break;
				default:
					break;
				}
				startPhotoZoom(null, 0);

			}
		});
		TextView ok = (TextView) window
				.findViewById(R.id.negativeButton);
		ok.setText("拍照");
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// 调用系统的拍照功能

				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可以用，可用进行存储
				if (Tools.hasSdcard()) {
					// The camera writes its full-size photo straight to the slot's file, creating
					// the folder first.
					new File("/sdcard/zhj/suggest_pic/").mkdirs();

					switch (flag) {
					case 1:
						intentFromCapture
								.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File("/sdcard/zhj/suggest_pic/",
												IMAGE_FILE_NAME_1)));
						break;
					case 2:
						intentFromCapture
								.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File("/sdcard/zhj/suggest_pic/",
												IMAGE_FILE_NAME_2)));
						break;
					default:
						break;
					}
				}

				// Without a mounted card no output file is set, and the camera branch of
				// onActivityResult shows a toast instead.
				startActivityForResult(intentFromCapture,
						CAMERA_REQUEST_CODE);
			}
		});
	}

	/**
	 * Request 11 (camera) chains into a crop that returns request 12, while the gallery chooser
	 * returns 12 directly, so all compression and uploading happens in case 12; a cancelled result
	 * does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不等于取消时候
		if (resultCode != RESULT_CANCELED) {

			switch (requestCode) {
			// The photo is read from the file the capture intent wrote, not from data, and is
			// cropped only if that file exists.
			case CAMERA_REQUEST_CODE:// 拍照

				if (Tools.hasSdcard()) {					
								
					File tempFile = null;
					switch (flag) {
					case 1:
						tempFile = new File("/sdcard/zhj/suggest_pic/",
								IMAGE_FILE_NAME_1);
						if (tempFile.exists()) {
							startPhotoZoom(Uri.fromFile(tempFile), 1);
						}
						break;
					case 2:
						tempFile = new File("/sdcard/zhj/suggest_pic/",
								IMAGE_FILE_NAME_2);
						if (tempFile.exists()) {
							startPhotoZoom(Uri.fromFile(tempFile), 1);
						}
						break;
					default:
						break;
					}

				} else {
					Toast.makeText(context,
							"未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			case 12:// 返回
				// img_temp_str is reset from flag only when a result intent came back; otherwise
				// the path set before the gallery pick is kept.
				if (data != null) {
					switch (flag) {
					case 1:
						img_temp_str = "/sdcard/zhj/suggest_pic/faceImage_1.jpg";
						break;
					case 2:
						img_temp_str = "/sdcard/zhj/suggest_pic/faceImage_2.jpg";
						break;
					default:
						break;
					}

				}
				mprogressDialog = Tools.createLoadingDialog(SuggestActivity.this,
						"上传图片中，请稍候...");
				mprogressDialog.show();
				try {

					// PictureUtil is asked for a reduced bitmap of the file, given 720 and 514 as
					// target sizes.
					Bitmap bm = PictureUtil.getSmallBitmap(img_temp_str,
							720, 514);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					 // The file is opened for writing only after bm is decoded, since opening it
					 // truncates the source picture.
					 FileOutputStream fos = new FileOutputStream(new File(img_temp_str));
					int options = 100;
					// While the JPEG is over 80 KB it is re-encoded at lower quality: 100 at
					// first, then 100, 70 and 40, after which options is 10 and the loop stops, so
					// 40 is the lowest quality ever written.
					while (baos.toByteArray().length / 1024 > 80) {
						// 循环判断如果压缩后图片是否大于80kb,大于继续压缩
						if (options == 10)
							break;
						baos.reset();// 重置baos即清空baos
						bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
						options -= 30;// 每次都减少30
					}
					 fos.write(baos.toByteArray());
					 fos.close();
						baos.close();
					// The upload runs on its own thread because HttpURLConnection blocks, and it
					// reports back through handler.
					new Thread(new Runnable() {
						@Override
						public void run() {
							uploadFile();
						}
					}).start();
				} catch (Exception e) {
					// Any failure to decode, compress or write closes the dialog and skips the
					// upload.
					Log.e("ss", "error", e);
					mprogressDialog.dismiss();
				}
			
				break;
	        }
		}
	}

	/**
	 * 长按事件
	 */
	@Override
	public boolean onLongClick(View v) {
		// A long press on either picture opens the same delete dialog as its delete icon.
		switch (v.getId()) {
		case R.id.photosupload_picture_1:
			showDelPicDialog(1);
			break;
		case R.id.photosupload_picture_2:
			showDelPicDialog(2);
			break;
		default:
			break;
		}
		// Returning true consumes the long press so no click follows it.
		return true;
	}

	
	/**
	 * 弹出图片删除选择对话框
	 */
	private void showDelPicDialog(final int flag) {

		// Same two-button layout as the picker dialog, with the positive button as cancel.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.two_alertdialog);
		TextView message=(TextView)window.findViewById(R.id.message);
	    message.setText("您确定删除该图片?");
		TextView cancel = (TextView) window
				.findViewById(R.id.positiveButton);
		cancel.setText("取消");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();

			}
		});
		TextView ok = (TextView) window
				.findViewById(R.id.negativeButton);
		ok.setText("确定");
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the shown picture, deletes its local file, hides the delete icon and
				// clears the slot's flag, so its server path is left out of the next submit.
				switch (flag) {
				case 1:
					img_1.setImageDrawable(null);
					File file = new File("/sdcard/zhj/suggest_pic/faceImage_1.jpg");
					deleteFile(file);
					delete_one.setVisibility(View.GONE);
					falg_one=false;
					break;
				case 2:
					img_2.setImageDrawable(null);
					 file = new File("/sdcard/zhj/suggest_pic/faceImage_2.jpg");
					deleteFile(file);
					delete_two.setVisibility(View.GONE);
					falg_two=false;
					break;
				default:
					break;
				}
				
				dlg.dismiss();
			}
		});
	}

	/**
	 * Deletes a file, or recursively every file under a directory, only while external storage is
	 * mounted; directories themselves are kept.
	 */
	public void deleteFile(File file){
        
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                if(file.exists()){
                    if(file.isFile()){
							file.delete();
                    } else if(file.isDirectory()){
                        File files[] = file.listFiles();
                        for(int i=0;i<files.length;i++){
                            deleteFile(files[i]);
                        }
                    }
                }
            
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every file under the working folder and the two file names at the storage root
		// when the screen closes.
		File file = new File("/sdcard/zhj/suggest_pic/");
		deleteFile(file);
		 File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_1);		  
	        tempFile.delete();
	       
	        tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_2);		  
	        tempFile.delete();
	}

	
	private void uploadFile()
	{
	    String end = "\r\n";
	    String twoHyphens = "--";
	    try
	    {
	    	String boundary = "*****"; 
	    	// companyId comes from getSp() and defaults to 0 when absent.
	    	actionUrl =getString(R.string.api)+"/commodityOpt.do?optType=uploadPic&companyId="+getSp().getInt("companyId", 0);
	    	Log.i("uuii", actionUrl);
	        URL url = new URL(actionUrl);
	
	        HttpURLConnection con=(HttpURLConnection)url.openConnection();
	        con.setConnectTimeout(Integer.MAX_VALUE);
	        con.setDoInput(true);
	        con.setDoOutput(true);
	        con.setUseCaches(false);
	        /* 设置传送的method=POST */
	        con.setRequestMethod("POST");
	        con.setRequestProperty("Connection", "Keep-Alive");
	        con.setRequestProperty("Charset", "UTF-8");
	        // The boundary declared here must match the one written around the part below.
	        con.setRequestProperty("Content-Type",   
                      "multipart/form-data;boundary="+boundary); 	       
	        /* 设置DataOutputStream */
	        DataOutputStream ds = new DataOutputStream(con.getOutputStream());
	        // The body is one part named file1: opening boundary, headers, blank line, the raw
	        // file bytes, CRLF, then the closing boundary ending in "--".
	        ds.writeBytes(twoHyphens + boundary + end);
	        ds.writeBytes("Content-Disposition: form-data; " + "name=\"file1\";filename=\"temp.jpg\"" + end);
	        ds.writeBytes(end);   
	        /* 取得文件的FileInputStream */
	        FileInputStream fStream = new FileInputStream(img_temp_str);
	        /* 设置每次写入1024bytes */
	        int bufferSize = 1024;
	        // The file is copied in 1024-byte chunks, so its size is not limited by this buffer.
	        byte[] buffer = new byte[bufferSize];	
	        int length = -1;
	        /* 从文件读取数据到缓冲区 */
	        while((length = fStream.read(buffer)) != -1){
	            /* 将数据写入DataOutputStream中 */
	            ds.write(buffer, 0, length);
	        }
	        ds.writeBytes(end);
	        ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
	        /* close streams */
	        fStream.close();
	        ds.flush();
	    	
	        // Reading the input stream completes the request; each byte read is appended as one
	        // char.
	        InputStream is = con.getInputStream();
	        responseBuffer =new StringBuffer();
	        int ch;
	        while ((ch = is.read()) != -1) {
	        	responseBuffer .append((char) ch);
	        }
	        Log.i("ppppp", responseBuffer.toString());
	        // Message 1 is posted only after responseBuffer is fully read.
	        handler.sendEmptyMessage(1);
	        /* 关闭DataOutputStream */
	        ds.close();
	        
	    }
	    catch(Exception e)
	    {
	    	// Any exception, from the URL, the file or the connection, posts message 2.
	    	handler.sendEmptyMessage(2);
	    }    
	}
	/**
	 * Shows a simple message box; its button's listener is empty, so pressing it only closes the
	 * dialog.
	 */
	public void showDialog(String mess)
	{
	    new AlertDialog.Builder(this).setTitle("Message")
	    .setMessage(mess)
	    .setNegativeButton("确定",new DialogInterface.OnClickListener() {
	     public void onClick(DialogInterface dialog, int which) {
	     }
	    })
	    .show();
	}
	
	private void getImageToView(Intent data, String url, String img_name) {
			// Shows the bitmap from the "data" extra in the slot named by flag, then saves it as
			// JPEG to url + img_name, so url must end with a path separator.
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				Drawable drawable = new BitmapDrawable(photo);
				switch (flag) {
				case 1:
					img_1.setImageDrawable(drawable);
					delete_one.setVisibility(View.VISIBLE);
					falg_one=true;
					break;
				case 2:
					img_2.setImageDrawable(drawable);
					delete_two.setVisibility(View.VISIBLE);
					falg_two=true;
					break;
				default:
					break;
				}
				// 判断存储卡是否可以用，可用进行存储
				if (Tools.hasSdcard()) {

					File file = new File(url);

					file.mkdirs();// 创建文件夹
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(url + img_name);
						// 把数据写入文件
						photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);				
					
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					Log.v("TestFile",
							"SD card is not avaiable/writeable right now.");
									}
			}
	}


	/**
	 * 裁剪图片方法实现
	 */
	public void startPhotoZoom(Uri uri , int type) {
		
		// Type 0 opens a gallery chooser that crops to a square and writes the result to
		// img_temp_str, which callers set beforehand.
		if (type == 0) {
		Intent innerIntent = new Intent("android.intent.action.GET_CONTENT");
		
		  innerIntent.putExtra("crop", "true");//修剪 
		  innerIntent.putExtra("aspectX", 1); 
		  innerIntent.putExtra("aspectY", 1); 
		  innerIntent.setType("image/*");
		  File temp = new File("/sdcard/zhj/suggest_pic/");
		  if (!temp.exists()) {
			temp.mkdirs();
		  }
		  innerIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(img_temp_str))); 
		  innerIntent.putExtra("outputFormat", "JPEG");//返回格式
		  Intent wrapperIntent = Intent.createChooser(innerIntent, "先择图片");
		  startActivityForResult(wrapperIntent,12);  
	    	
		}else if (type == 1) {
		// Type 1 crops the given file to 600 by 600 and writes back to the same uri; with
		// return-data false the result is read from that file, not from the returned intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
	    intent.putExtra("crop", "true");
	    // aspectX aspectY 是宽高的比例
	    intent.putExtra("aspectX", 1);
	    intent.putExtra("aspectY", 1);
	    // outputX outputY 是裁剪图片宽高
	    intent.putExtra("outputX", 600);
	    intent.putExtra("outputY", 600);
	    intent.putExtra("scale", true);
	    intent.putExtra("output", uri);
	    intent.putExtra("return-data", false);
	    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	    intent.putExtra("noFaceDetection", true);
	    startActivityForResult(intent, 12);
		}
	}
	
	/**
	 * Stops the spinner and resets its offset, only while the layout is shown.
	 */
	public void stopRefresh() {
        if (mSwipeLayout.isShown()) {
            mSwipeLayout.setRefreshing(false);
            Tools.recoverProgressViewOffset(mSwipeLayout);
        }
    }
}
