/*
 * Lets the user write a text, attach up to nine pictures from the camera or the album screen,
 * upload them, post the text with the returned picture id, and then share the result through a
 * popup. Pressing the title's right button runs rightDoWhat, which builds the file list from
 * path_list and starts the upload. onResultListener receives the upload reply and sends the share
 * request with the picture id. backSuccessHttp handles the HTTP_SHARE reply: it stores the picture
 * address, text and share link, sets isOk and shows the popup. path_list keeps the addpic tile as
 * its last entry while there is room, and MyApplication.selectimages mirrors the number of real
 * pictures so the album screen can read it.
 */
package com.obbero.worker.zzsy;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.obbero.customview.NoScrollGridView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.PopupWindowUtil;
import com.obbero.utils.Constant;
import com.obbero.utils.DialogUtils;
import com.obbero.utils.DialogUtils.DoWhat;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.PicCameraLocalUtil;
import com.obbero.utils.ShareUtils;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.utils.UploadFile;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.adapter.PublishPicAdpter;
import com.obbero.worker.bean.DataBean;
import com.obbero.worker.bean.PicBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * 
 * @ClassName MyShaiShaiActivity
 * @Description 我的晒晒
 */
public class MyShaiShaiActivity extends BaseActivity implements
		UploadFile.OnUploadFileForResultListener, OnClickListener {
	private NoScrollGridView mgv_content;
	private EditText et_content;
	/**
	 * Most real pictures allowed. path_list holds up to this many paths plus the addpic tile.
	 */
	private int PicSize = 9;
	private PublishPicAdpter adapter;
	/**
	 * Paths shown in the grid, in order; real picture paths come first and the addpic tile, when
	 * present, is the last entry.
	 */
	private ArrayList<String> path_list;
	private AlertDialog picDialog;
	String[] items = new String[] { "拍照", "相册" };
	private final static int REQUEST_CODE_GALLERY = 1;
	private File cameraFile;
	/**
	 * Marker from PublishPicAdpter.ADD that tells the add tile apart from real paths; every
	 * comparison uses equals on this string.
	 */
	private String addpic;
	private UploadFile uploadFile;
	private ArrayList<File> files;
	private PopupWindow pw;
	private View pwview;
	private TextView tv_wxfriend, tv_wxcircle, tv_sinaweibo, tv_qqfriend,
			tv_qqone, tv_cancle;
	/**
	 * Picture id from a successful upload, passed to the share request.
	 */
	private String pids = "";
	/**
	 * pic_url, content and shareurl are filled only from a successful share reply and are read by
	 * every share button in onClick.
	 */
	private String pic_url;
	private String content;
	private String shareurl;
	/**
	 * Set after a successful share reply; from then on the right button only reopens the popup and
	 * never uploads again.
	 */
	private boolean isOk = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_myshaishai);
		setTitle(R.string.myshaishai, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT,
				R.string.share);
		// Order matters: initViews finds the grid before initData sets its adapter, and initData
		// creates uploadFile and path_list before initListener uses them.
		initViews();
		initData();
		initListener();
		registerBack();
		rightDo();

		ShareSDK.initSDK(this);
		ShareUtils.initImagePath(this);

	}

	private void initListener() {
		tv_wxfriend.setOnClickListener(this);
		tv_wxcircle.setOnClickListener(this);
		tv_sinaweibo.setOnClickListener(this);
		tv_qqfriend.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		tv_qqone.setOnClickListener(this);
		uploadFile.setListener(this);
		mgv_content.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a real picture removes it, and tapping the add tile opens the picture
				// source dialog.
				String picurl = path_list.get(position);
				if (!addpic.equals(picurl)) {
					path_list.remove(position);
					// Puts the tile back after a removal if it was missing; e.g. 9 pictures and no
					// tile, remove one, leaves 8 pictures plus the tile, size 9.
					if (path_list.size() < PicSize
							&& !path_list.contains(addpic)) {
						path_list.add(path_list.size(), addpic);
					}
					// selectimages counts only real pictures, so the tile is subtracted when
					// present.
					if (path_list.contains(addpic)) {
						MyApplication.selectimages = path_list.size() - 1;
					} else {
						MyApplication.selectimages = path_list.size();
					}
					adapter.notifyDataSetChanged();
				} else {
					picDialog.show();
				}
			}
		});
	}

	@Override
	protected void rightDoWhat() {
		super.rightDoWhat();
		if (isOk) {
			pw.showAtLocation(pwview, Gravity.BOTTOM, 0, 0);
		} else {
			// The text is checked before the pictures, so an empty text is reported first even
			// when no picture is attached.
			if (StringUtil.isEmpty(et_content.getText().toString().trim())) {
				ToastUtil.makeShortText(MyShaiShaiActivity.this, "请输入内容");
				return;
			}
			// Rebuilt from path_list on every press, so removed pictures are not sent.
			files.clear();
			for (int i = 0; i < path_list.size(); i++) {
				if (!path_list.get(i).equals(addpic)) {
					File file = new File(path_list.get(i));
					files.add(file);
				}
			}
			if (files.size() == 0) {
				ToastUtil.makeShortText(MyShaiShaiActivity.this, "请上传图片");
				return;
			}
			showWaitDialog();
			if (files.size() > 0) {
				// The upload runs asynchronously; its result arrives in onResultListener, which
				// continues the chain with the share request.
				MultipartEntityBuilder builder = uploadFile.getPicEntity(files);
				uploadFile
						.uploadFile(
								"http://app.example/index.php?r=default/tracesource/proreportpic",
								builder);
			} else {
				HttpMethodUtil.share(MyShaiShaiActivity.this, et_content
						.getText().toString().trim(), "");
			}

		}
	}

	private void initData() {
		uploadFile = new UploadFile();
		// The static count is reset so the album screen starts from zero pictures for this screen.
		MyApplication.selectimages = 0;
		addpic = PublishPicAdpter.ADD;
		path_list = new ArrayList<String>();
		files = new ArrayList<File>();
		// The list starts with only the add tile.
		path_list.add(addpic);
		adapter = new PublishPicAdpter(this, path_list);
		mgv_content.setAdapter(adapter);
		picDialog = DialogUtils.getDialogFour(this, new DoWhat() {
			@Override
			public void doWhat(int position) {
				switch (position) {
				// Item 0 takes a photo; the returned file is kept in cameraFile so the
				// REQUEST_CODE_CAMERA branch of onActivityResult can read it.
				case 0:
					cameraFile = PicCameraLocalUtil.selectPicFromCamera(
							cameraFile, MyShaiShaiActivity.this);
					picDialog.dismiss();
					break;
				// Item 1 opens PhotoAlbumActivity, whose result is read as a "data" string list
				// under REQUEST_CODE_GALLERY.
				case 1:
					Intent intent = new Intent(MyShaiShaiActivity.this,
							PhotoAlbumActivity.class);
					startActivityForResult(intent, REQUEST_CODE_GALLERY);
					picDialog.dismiss();
					break;
				default:
					break;
				}
			}
		}, "选择图片", items, R.drawable.ic_launcher);
	}

	private void initViews() {
		mgv_content = (NoScrollGridView) findViewById(R.id.mgv_content);
		et_content = (EditText) findViewById(R.id.et_content);
		// pw
		pwview = LayoutInflater.from(this).inflate(R.layout.pw_share, null);
		tv_wxfriend = (TextView) pwview.findViewById(R.id.tv_wxfriend);
		tv_wxcircle = (TextView) pwview.findViewById(R.id.tv_wxcircle);
		tv_sinaweibo = (TextView) pwview.findViewById(R.id.tv_sinaweibo);
		tv_qqfriend = (TextView) pwview.findViewById(R.id.tv_qqfriend);
		tv_cancle = (TextView) pwview.findViewById(R.id.tv_cancle);
		tv_qqone = (TextView) pwview.findViewById(R.id.tv_qqone);
		pw = PopupWindowUtil.getPopupWindow(this, pwview,
				android.R.color.white);
		pw.setWidth(LayoutParams.MATCH_PARENT);
		pw.setHeight(LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GALLERY:
				if (data == null || !data.hasExtra("data")) {
					return;
				}
				ArrayList<String> paths = data.getStringArrayListExtra("data");
				ArrayList<String> tempList = new ArrayList<String>();
				String picPath = "";
				// Each chosen picture is resized through revitionImageSize; a picture whose resize
				// throws IOException is left out.
				for (int i = 0; i < paths.size(); i++) {
					try {
						picPath = PicCameraLocalUtil.revitionImageSize(
								paths.get(i), MyShaiShaiActivity.this);
						tempList.add(picPath);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// New paths go in before the tile at index size-1; e.g. the tile plus 3 pictures
				// (size 4) with 6 picked gives size 10, which equals PicSize+1, so the tile is
				// dropped, leaving 9 pictures.
				path_list.addAll(path_list.size() - 1, tempList);
				if (path_list.size() == PicSize + 1) {
					path_list.remove(addpic);
				}
				if (path_list.contains(addpic)) {
					MyApplication.selectimages = path_list.size() - 1;
				} else {
					MyApplication.selectimages = path_list.size();
				}
				adapter.notifyDataSetChanged();
				break;

			// camera capture
			case Constant.REQUEST_CODE_CAMERA:
				if (cameraFile != null && cameraFile.exists()) {
					String cameraPath = cameraFile.getAbsolutePath();
					// If the resize throws, cameraPath still holds the original file's path, so
					// the unresized photo is added.
					try {
						cameraPath = PicCameraLocalUtil.revitionImageSize(cameraPath,
								MyShaiShaiActivity.this);
					} catch (IOException e) {
						e.printStackTrace();
					}
					path_list.add(path_list.size() - 1, cameraPath);
					if (path_list.size() == PicSize + 1) {
						path_list.remove(addpic);
					}
					if (path_list.contains(addpic)) {
						MyApplication.selectimages = path_list.size() - 1;
					} else {
						MyApplication.selectimages = path_list.size();
					}
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	@Override
	public void backSuccessHttp(String responStr, int method) {
		super.backSuccessHttp(responStr, method);
		switch (method) {
		// share request
		case HttpStaticApi.HTTP_SHARE:
			DataBean bean = GsonUtil.GsonToBean(responStr, DataBean.class);
			// state 1 marks success; any other state shows the server's message and leaves isOk
			// false.
			if (bean.state == 1) {
				isOk = true;
				pic_url = StringUtil.getPicUrl(bean.pic_url);
				content = bean.wenzi;
				// The share link carries the id returned by the share request.
				shareurl = String
						.format("http://app.example/index.php?r=default/tracesource/shareModel&info_id=%1$s",
								bean.id);
				pw.showAtLocation(pwview, Gravity.BOTTOM, 0, 0);
			} else {
				ToastUtil.makeShortText(MyShaiShaiActivity.this, bean.message);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResultListener(String result, boolean isSuccess) {
		dismissWaitDialog();
		if (isSuccess) {
			PicBean bean = GsonUtil.GsonToBean(result, PicBean.class);
			if (bean.state == 1) {
				// The returned picture id is passed along with the trimmed text in the share
				// request.
				pids = bean.pid;
				HttpMethodUtil.share(MyShaiShaiActivity.this, et_content
						.getText().toString().trim(), pids);
			} else {
				ToastUtil.makeShortText(MyShaiShaiActivity.this, bean.message);
			}
		} else {
			ToastUtil.makeShortText(MyShaiShaiActivity.this, "图片上传失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each share target first clears the form and then shares the stored text, link and
		// picture; cancel only hides the popup.
		case R.id.tv_wxfriend:
			clearAll();
			ShareUtils.shareWeiXin(content, "", shareurl, pic_url);
			break;
		case R.id.tv_wxcircle:
			clearAll();
			ShareUtils.shareFriends(content, "", shareurl, pic_url);
			break;
		case R.id.tv_sinaweibo:
			clearAll();
			ShareUtils.shareSina(content, "", shareurl, pic_url);
			break;
		case R.id.tv_qqfriend:
			clearAll();
			ShareUtils.shareQQ(content, "", shareurl, pic_url);
			break;
		case R.id.tv_qqone:
			clearAll();
			ShareUtils.shareQZone(content, "", shareurl, pic_url);
			break;
		case R.id.tv_cancle:
			PopupWindowUtil.dissPw(pw);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets the grid to only the add tile and empties the text; isOk keeps its value, so the
	 * right button keeps reopening the popup.
	 */
	public void clearAll() {
		PopupWindowUtil.dissPw(pw);
		et_content.setText("");
		path_list.clear();
		path_list.add(addpic);
		adapter.notifyDataSetChanged();
	}

}
