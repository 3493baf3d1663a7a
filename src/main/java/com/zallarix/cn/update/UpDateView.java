/*
 * Checks the server for a newer app version, then downloads and installs it in a dialog that shows
 * progress. getServerVerName fills apkUrl, newVerName and upstate from the server's JSON and
 * returns "name;state". doNewVersionUpdate asks the user first, while doMustNewVersionUpdate
 * starts downloading as soon as its dialog opens. downFile streams the package into app-private
 * storage on a worker thread and reports to MyHandler with code 3 for progress, 2 for completion
 * and 4 for failure; code 2 launches the installer. isDownOK, cancelUpdate and download_precent
 * are shared by the button callbacks, the download thread and the handler.
 */
package com.zallarix.cn.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.cn.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class UpDateView {
	public Activity context;
	/**
	 * Filled by getServerVerName; apkUrl is the download source for both update dialogs.
	 */
	public  String newVerCode = null;
	public String newVerName = "";
	public String apkUrl = "";
	public String upstate = "";
	public final static String TAG = "Update";	
	private File tempFile = null;  
	/**
	 * Set by the stop and decline buttons and read on each loop pass of the download thread, which
	 * stops and deletes the partial file when it is true.
	 */
	private boolean cancelUpdate = false;
	/**
	 * Last percentage reported to the handler; it is reset to 0 after a finished download.
	 */
	private int download_precent = 0;
	private Fragment fragment;
	public ProgressDialog pBar;
	private AlertDialog dlg = null;	
	/**
	 * True after a completed download, so later update calls install the saved file instead of
	 * downloading again.
	 */
	private boolean isDownOK = false;
	private Dialog dialog;
	/**
	 * Rows for the change-list view, keyed by "sponsor_name", and built from the
	 * semicolon-separated comtent text.
	 */
	private List<HashMap<String, Object>> data;
	private SimpleAdapter adapter;
	private ListView content_list;
	private ProgressBar pbDownload;
	private TextView tvProcess;
	private LinearLayout progress_bar;
	private LinearLayout button_bar;
	private TextView title;
	private TextView cancel;
	/**
	 * Created in the update methods on the calling thread's looper; downFile posts to it, so it
	 * must exist before a download starts.
	 */
	private MyHandler myHandler; 
	public UpDateView(Activity context,Fragment fragment)
	{
		this.context = context;
		this.fragment = fragment;
	}
    public String getServerVerName()
    {
		String verjson = "";
		String comtent = "";
		try 
		{
			// Any failure fetching or parsing the top-level JSON returns "-1;0". A missing key
			// inside resets the fields to empty, and the method still returns ";0".
			String JSONDataUrl = context.getString(R.string.api)+"/versionOpt.do?optType=getLaster&versionCode=user";
			verjson = NetworkTool.getContent(JSONDataUrl);
			JSONObject jsonObj = new JSONObject(verjson);
			try 
			{
				if(jsonObj != null)
				{
					apkUrl = jsonObj.getString("downLoadUrl");
					newVerCode = jsonObj.getString("versionCode");
					newVerName = jsonObj.getString("versionName");
					upstate = "0";
					if(!comtent.equals(""))
					{
			        	data = new ArrayList<HashMap<String, Object>>();
			        	String[] comtents = comtent.split(";");
			        	for(int i=0;i<comtents.length;i++)
			        	{
			        		HashMap<String, Object> item = new HashMap<String, Object>();
			        		item.put("sponsor_name", comtents[i]);
							data.add(item);	
			        	}
					} 
				} 
			} catch (Exception e) 
			{
				apkUrl = "";  
				newVerCode = "";  
				newVerName = "";  
				upstate = "0";
			}  
		} catch (Exception e) 
		{
			return "-1"+";"+"0";
		}  
		// For example, a versionName of "2.1" gives "2.1;0"; upstate is "0" on every path that
		// reaches this line.
		return newVerName+";"+upstate;
     }
    public  void doNewVersionUpdate()
	{
		// A download finished earlier is installed directly, without opening a new dialog.
		if(isDownOK)
		{
			installApkFromLocalPath("OneHelp.apk");
		}
		else
		{
			// Skips building a second dialog while one is still showing.
			if (dlg == null || !dlg.isShowing()) 
			{
				// The handler runs on the calling thread's looper and its messages update this
				// dialog's views, so this method is expected to be called from the UI thread.
				myHandler = new MyHandler(Looper.myLooper(), context);
	
				StringBuffer sb = new StringBuffer();
				sb.append("发现新版本");
				sb.append(newVerName);
				sb.append(", 是否更新?");
				
				// Not cancellable, so only its buttons or handler messages close it.
				dlg = new AlertDialog.Builder(context,R.style.loading_dialog).create();
	     		dlg.setCancelable(false);				
	     		dlg.show();	    	
				Window window = dlg.getWindow();
				// 设置窗口的内容页面
				window.setContentView(R.layout.m_update_view);
				
				TextView title = (TextView) window.findViewById(R.id.title);
				title.setText("发现新版本");
				TextView message = (TextView)window.findViewById(R.id.message);
				message.setText(sb.toString());	
				
	  			content_list = (ListView) window.findViewById(R.id.content_list);
	  			pbDownload = (ProgressBar) window.findViewById(R.id.pbDownload); 
	  			tvProcess = (TextView) window.findViewById(R.id.tvProcess); 
	  			progress_bar = (LinearLayout) window.findViewById(R.id.progress_bar); 
	  			if (data != null && data.size() != 0) 
	  			{   	
	  				content_list.setVisibility(View.VISIBLE);
	  				adapter = new SimpleAdapter(
							context, data,
							R.layout.version_item, new String[] {
									"sponsor_name" },
							new int[] { R.id.sponsor_name });
	  				content_list.setAdapter(adapter);    				
				} 
	  			
	  			button_bar = (LinearLayout) window.findViewById(R.id.button_bar);
	  			cancel = (TextView) window.findViewById(R.id.cancel);
	  			
					// Initial state: the choice buttons are visible, and the stop-download button
					// stays hidden until update is chosen.
					button_bar.setVisibility(View.VISIBLE);
					cancel.setVisibility(View.GONE);
					
				
				
				// Stops a running download: the thread sees cancelUpdate, stops writing and
				// deletes the partial file.
				cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {								
						dlg.dismiss();
						try
						{
							// 通过反射修改对话框的 mShowing 状态
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
	                        field.setAccessible(true);
	                        field.set(dialog, true);
						} catch (Exception e) 
		                {
							e.printStackTrace();
		                }
						cancelUpdate = true;
					}
				}); 
				// 为取消按钮添加事件
				TextView positiveButton = (TextView) window.findViewById(R.id.positiveButton);
				positiveButton.setText("暂不");
				// Declines for now; setting cancelUpdate only has an effect if a download is
				// running.
				positiveButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dlg.dismiss();
						try
						{
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
	                        field.setAccessible(true);
	                        field.set(dialog, true);
						} catch (Exception e) 
		                {
							e.printStackTrace();
		                }
						cancelUpdate = true;
					}
				});
				
				TextView ok = (TextView) window.findViewById(R.id.negativeButton);
				ok.setText("更新");
				// Swaps the choice buttons for the stop button, shows the progress bar and starts
				// the download with cancelUpdate cleared.
				ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						button_bar.setVisibility(View.GONE);
						cancel.setVisibility(View.VISIBLE);
						try
						{
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
	                        field.setAccessible(true);
	                        field.set(dialog, false);
						} catch (Exception e) 
		                {
							e.printStackTrace();
		                }
						cancelUpdate = false;
						progress_bar.setVisibility(View.VISIBLE);
						downFile(apkUrl);
					}
				});				
			}
		}	
	}
    /**
     * Same dialog setup, but with no choice offered: the download starts as soon as the dialog is
     * shown.
     */
    public  void doMustNewVersionUpdate()
	{
		if(isDownOK)
		{
			installApkFromLocalPath("OneHelp.apk");
		}
		else
		{
				if (dlg == null || !dlg.isShowing()) 
				{
					myHandler = new MyHandler(Looper.myLooper(), context);
					
					dlg = new AlertDialog.Builder(context,R.style.loading_dialog).create();
		     		dlg.setCancelable(false);				
		     		dlg.show();	    	
					Window window = dlg.getWindow();
					// 设置窗口的内容页面
					window.setContentView(R.layout.m_update_view_must);
					
					TextView title = (TextView) window.findViewById(R.id.title);
					title.setText("检查新版本，请稍候");
					
		  			content_list = (ListView) window.findViewById(R.id.content_list);
		  			pbDownload = (ProgressBar) window.findViewById(R.id.pbDownload); 
		  			tvProcess = (TextView) window.findViewById(R.id.tvProcess); 
		  			progress_bar = (LinearLayout) window.findViewById(R.id.progress_bar); 
		  			if (data != null && data.size() != 0) 
		  			{   	
		  				content_list.setVisibility(View.VISIBLE);
		  				adapter = new SimpleAdapter(
								context, data,
								R.layout.version_item, new String[] {
										"sponsor_name" },
								new int[] { R.id.sponsor_name });
		  				content_list.setAdapter(adapter);    				
					} 
		  			
							try
							{
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
		                        field.setAccessible(true);
		                        field.set(dialog, false);
							} catch (Exception e) 
			                {
								e.printStackTrace();
			                }
							cancelUpdate = false;
							progress_bar.setVisibility(View.VISIBLE);
							downFile(apkUrl);	
				
				}
		}
	}
    private void downFile(final String url)
	{
		new Thread() 
		{
			public void run() 
			{
				try 
				{
					HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
					// Only the connect timeout is set; reads use the connection's default timeout.
					conn.setConnectTimeout(5 * 1000);
					// The length from the response headers is the divisor for the percentage.
					// Without a length (-1) the percentage goes negative, and no progress message
					// is sent.
					int size = conn.getContentLength();
					InputStream is = conn.getInputStream();
					// Written to app-private storage under the fixed name that
					// installApkFromLocalPath reads later. It is opened world-readable so the
					// installer activity can read it.
					FileOutputStream fos = context.openFileOutput("OneHelp.apk", Context.MODE_WORLD_READABLE);
					BufferedInputStream bis = new BufferedInputStream(is);
					long count = 0;
					byte[] buffer = new byte[1024];
					int len;
					while ((len = bis.read(buffer)) != -1) 
					{
						if(cancelUpdate)
							break;
						fos.write(buffer, 0, len);
						count += len;
						// For example, 51,200 of 1,024,000 bytes gives 5. A message is sent only
						// after the value has risen by at least one point since the last one sent,
						// so about a hundred updates at most go out.
						int precent = (int) (((double)count / size) * 100);
						if(precent - download_precent >= 1)
						{
							download_precent = precent;
							Message message = myHandler.obtainMessage(3, precent);
							myHandler.sendMessage(message);
						}
					}
					
					
					fos.flush();
					fos.close();
					is.close();
					bis.close();
					// A stopped download is deleted instead of being reported as complete.
					if(!cancelUpdate)
					{
						Message message = myHandler.obtainMessage(2, tempFile);
						myHandler.sendMessage(message);
					}
					else
					{
						context.deleteFile("OneHelp.apk");
					}
				} catch (ClientProtocolException e)
				{
					// Every failure, including failures while opening or reading, is reported as
					// code 4 with the same text, which the handler shows before closing the
					// dialog.
					Message message = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(message);
				} catch (Exception e) 
				{
					Message message = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}
    public void installApkFromLocalPath(String apkname)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		intent.setAction(android.content.Intent.ACTION_VIEW); 
		intent.setDataAndType(Uri.parse("file://"+context.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+apkname), 
		"application/vnd.android.package-archive"); 
		context.startActivity(intent);
	}
    /**
     * Writes back to the outer isDownOK and download_precent fields and updates the dialog views,
     * so it must run on the thread that owns those views.
     */
    class MyHandler extends Handler  
    {
    	
    	private Context context;
    	public MyHandler(Looper looper, Context context)   
        {  
    		super(looper);  
    		this.context = context; 
        }  
  
    	@Override  
    	public void handleMessage(Message msg) 
    	{  
    		super.handleMessage(msg);  
    		if(msg == null)  
    			return; 
    		switch (msg.what) 
    		{  
    		case 0:
    			Toast.makeText(context, msg.obj.toString(),Toast.LENGTH_SHORT).show();
    			break;
    		case 2:
    			// Marks the download as done, so a later update call installs at once.
    			isDownOK = true;
    			download_precent = 0;
    			installApkFromLocalPath("OneHelp.apk");
    			try
				{
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);

                    field.set(dialog, true);
				} catch (Exception e) 
                {
					e.printStackTrace();
                }
    			dlg.dismiss();
    			break;
    		case 3:
    			// Reads the shared field rather than msg.obj, so it shows the latest value the
    			// download thread stored.
    			tvProcess.setText(download_precent+ "%");
    			pbDownload.setProgress(download_precent);
    			break;
    		case 4:
    			Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
    			dlg.dismiss();
    			break;
    		default:  
    			break;  
			}  
		}  
    } 
    /**
     * Long toast shown at the bottom centre, raised 80 pixels.
     */
    public void notNewVersionShow()
    {
    	Toast toast = Toast.makeText(context, "您当前已经是最新版本了", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
		toast.show();
    }   
}
