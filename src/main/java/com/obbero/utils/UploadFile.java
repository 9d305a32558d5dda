package com.obbero.utils;

import android.util.Log;

import com.obbero.worker.MyApplication;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.CharArrayBuffer;

public class UploadFile {
	/**
	 * 用来标记接口的log
	 */
	private static final String UPLOAD_FILE_TAG="upload_file_info";
	/**
	 * 连接超时时间
	 */
	private static int CONNECTION_TIME_OUT=30000;
	/**
	 * 读取超时时间
	 */
	private static int SOCKET_TIME_OUT=30000;
	/**
	 * 回调监听
	 */
	private OnUploadFileForResultListener listener;
	/**
	 * 上传文件的线程池
	 */
	private static ExecutorService fixedThreadPool;
	/**
	 * Both fields are static, so new values apply to every UploadFile instance and to every upload
	 * started afterwards. Values are in milliseconds, as HttpConnectionParams expects.
	 */
	public void setTimeOut(int connectTimeout,int socketTimeout){
		CONNECTION_TIME_OUT=connectTimeout;
		SOCKET_TIME_OUT=socketTimeout;
	}
	/**
	 * 上传图片和文件
	 * @param url 图片上传接口
	 * @param entity 上传的文件和参数
	 */
	public void uploadFile(final String url,final MultipartEntityBuilder entity){
		// The pool is created on the first upload and shared by every instance. It holds three
		// threads, so a fourth concurrent upload waits in the queue.
		if(fixedThreadPool==null)
			fixedThreadPool=Executors.newFixedThreadPool(3);
		fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				upload(url, entity);
			}
		});
	}
	/**
	 * 上传实现动作
	 * @param url 图片上传接口
	 * @param entity 上传的文件和参数
	 */
	private void upload(String url, MultipartEntityBuilder entity) {
		// 创建客户端
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
				CONNECTION_TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(),
				SOCKET_TIME_OUT);
		try {
			URI uri = new URI(url);
			// 获取请求
			HttpPost postRequest = new HttpPost(uri);
			postRequest.setEntity(entity.build());
			// 执行
			HttpResponse response = httpClient.execute(postRequest);
			int code = response.getStatusLine().getStatusCode();
			HttpEntity httpEntity = response.getEntity();
			Log.i(UPLOAD_FILE_TAG, code+"");
			// Only status 200 counts as success. Every other code, including other 2xx codes,
			// reports failure with null content.
			if (code == HttpStatus.SC_OK) {// 访问成功
				String content = null;
				// getContentLength returns -1 when the length is unknown, and then the buffer
				// starts at 4096 chars. The buffer grows while appending, so this is only its
				// starting capacity.
				int len = (int) httpEntity.getContentLength();
				if (len < 0)
					len = 4096;
				// With no charset given, InputStreamReader decodes with the platform default
				// charset.
				Reader reader = new InputStreamReader(
						httpEntity.getContent());
				CharArrayBuffer buffer = new CharArrayBuffer(len);
				char[] tmp = new char[1024];
				int l;
				while ((l = reader.read(tmp)) != -1) {
					buffer.append(tmp, 0, l);
				}
				content = buffer.toString();
				Log.e(UPLOAD_FILE_TAG, "content:"+content+url);
				doWorkResult(content,true);
			}else{
				doWorkResult(null,false);
			}
		} catch (Exception e) {
			// Any exception reports failure with null content. This covers a bad URI, building the
			// entity, and network or timeout errors.
			Log.e(UPLOAD_FILE_TAG, e.toString());
			doWorkResult(null,false);
		}finally{
			// A new client is made per upload and shut down here on every path, so its connections
			// are released after each call.
			httpClient.getConnectionManager().shutdown();
		}
		
	}
	/**
	 * 给activity回调结果
	 * @param content 返回内容
	 * @param resultFlag 上传是否成功
	 */
	private void doWorkResult(final String content,final boolean resultFlag){
		// With no listener the result is dropped, also when removeListener runs before the posted
		// task. The callback runs on the handler's thread, not on the upload thread.
		MyApplication.handler.post(new Runnable() {
			@Override
			public void run() {
				if(listener!=null){
					listener.onResultListener(content,resultFlag);
				}
			}
		});
	}
	/**
	 * 上传文件是否成功回调
	 * @param listener
	 */
	public void setListener(OnUploadFileForResultListener listener) {
		this.listener = listener;
	}
	public void removeListener(){
		this.listener=null;
	}
	/**
	 * 上传文件是否成功回调
	 *
	 */
	public interface OnUploadFileForResultListener{
		/**
		 * 回调实现
		 * @param content 上传文件后返回的内容
		 * @param resultFlag 上传是否成功
		 */
		public void onResultListener(String content,boolean resultFlag);
	}
	/**
	 * 获取上传头像的参数和文件对象
	 * @param file 上传的头像
	 * @return
	 */
	public MultipartEntityBuilder getPicEntity(File file){
		MultipartEntityBuilder builder=MultipartEntityBuilder.create();
		builder.addBinaryBody("logo", file);
		// The field names logo, user_id and token are sent as they stand, and user_id and token
		// come from the current user info.
		String userId=MyApplication.getInstance().getUserinfobean().getUser_id();
		String token=MyApplication.getInstance().getUserinfobean().getToken();
		builder.addTextBody("user_id", userId);
		builder.addTextBody("token", token);
		return builder;
	}
	/**
	 * 获取设置信息的参数和文件对象
	 * @param file 上传的头像
	 * @param name 昵称
     * @param age 年龄
     * @param gender 性别
     * @param region 居住地
     * @param industry 职业
     * @return
	 */
	public MultipartEntityBuilder getPicEntity(File file,String name,String age,String gender,String region,String industry){
		MultipartEntityBuilder builder=MultipartEntityBuilder.create();
		String token=MyApplication.getInstance().getUserinfobean().getToken();
		String userId=MyApplication.getInstance().getUserinfobean().getUser_id();
		builder.addBinaryBody("logo", file);
		builder.addTextBody("token", token);
		builder.addTextBody("user_id", userId);
		builder.addTextBody("name", name, ContentType.create("text/plain", "UTF-8"));
		builder.addTextBody("age", age);
		builder.addTextBody("gender", gender);
		builder.addTextBody("region", region);
		builder.addTextBody("industry", industry);
		return builder;
	}
	/**
	 * 获取图集信息的参数和文件对象
	 * @param files 上传的文件
	 * @return
	 */
	public MultipartEntityBuilder getPicEntity(ArrayList<File> files){
		MultipartEntityBuilder builder=MultipartEntityBuilder.create();
		int i=0;
		for (File file : files) {
			// Parts are named pic[0], pic[1] and so on in list order. An empty list gives a
			// builder with no parts.
			builder.addBinaryBody("pic["+i+"]", file);
			i++;
		}
		return builder;
	}
}
