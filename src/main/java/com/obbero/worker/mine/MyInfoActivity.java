/*
 * Shows and edits the user's profile, first from the cached user bean in the application and then
 * from the information request sent in onCreate. A tap on a field opens an editor screen, a dialog
 * or the image picker. When it returns, the new value is held in a field and sent by a
 * HttpMethodUtil update call, and only when backSuccessHttp sees state 1 for that flag is it
 * written to the TextView and the cached bean. The logo goes as a multipart upload through
 * UploadFile, whose result comes back to onResultListener.
 */
package com.obbero.worker.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbero.customview.RoundImageView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.AgeDialog;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.PhotoDialog;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.utils.UploadFile;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.bean.DataBean;
import com.obbero.worker.bean.UserInfoBean;
import com.obbero.worker.login.HangYeActivity;
import com.obbero.worker.login.SelectCityActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 * 
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener,
		UploadFile.OnUploadFileForResultListener,
		PhotoDialog.PhotoItemClickListener, AgeDialog.AgeItemClickListener {
	private RoundImageView riv_logo;
	private TextView tv_nickname, tv_age, tv_sex, tv_schoolname,
			tv_professional, tv_companyname, tv_position, tv_address,
			tv_hangye;
	private PhotoDialog photoDialog;
	private AgeDialog dialog;
	private UploadFile uploadFile;
	private UserInfoBean usernifobean;
	private Intent intent;
	/**
	 * Pending values, set when an editor returns or getage runs and read in backSuccessHttp under
	 * the matching flag; a second edit of the same field before the first response arrives
	 * overwrites the value.
	 */
	private String nickname, schoolname, professional, companyname, position,
			address, region, hangye, industry,age;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_myinfo);
		setTitle(R.string.myinfo, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT,
				R.string.kong);
		initViews();
		initData();
		initListener();
		registerBack();
		// Answered under HTTP_INFORMATION, which replaces what initData showed from the cache with
		// server values.
		HttpMethodUtil.information(this);
	}

	private void initListener() {
		tv_age.setOnClickListener(this);
		tv_sex.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		tv_hangye.setOnClickListener(this);
		riv_logo.setOnClickListener(this);
		tv_nickname.setOnClickListener(this);
		tv_schoolname.setOnClickListener(this);
		tv_professional.setOnClickListener(this);
		tv_companyname.setOnClickListener(this);
		tv_position.setOnClickListener(this);

		// uploadFile is created in initViews, which onCreate runs before this method.
		uploadFile.setListener(this);

		photoDialog.setItemClickListener(this);
	}

	private void initData() {
		// The application's bean is a shared cache; the setters in backSuccessHttp change it for
		// every holder.
		usernifobean = application.getUserinfobean();
		tv_nickname.setText(usernifobean.getNickname());
		tv_address.setText(usernifobean.getAddress());
		tv_age.setText(usernifobean.getAge());
		tv_companyname.setText(usernifobean.getCompanyname());
		tv_hangye.setText(usernifobean.getHangye());
		tv_position.setText(usernifobean.getPosition());
		tv_professional.setText(usernifobean.getProfessional());
		tv_schoolname.setText(usernifobean.getSchoolname());
		tv_sex.setText(usernifobean.getSex());
	}

	private void initViews() {
		uploadFile = new UploadFile();
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_hangye = (TextView) findViewById(R.id.tv_hangye);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		riv_logo = (RoundImageView) findViewById(R.id.riv_logo);
		tv_schoolname = (TextView) findViewById(R.id.tv_schoolname);
		tv_professional = (TextView) findViewById(R.id.tv_professional);
		tv_companyname = (TextView) findViewById(R.id.tv_companyname);
		tv_position = (TextView) findViewById(R.id.tv_position);
		photoDialog = new PhotoDialog(this, R.style.MyDialogStyleBottom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.riv_logo:
			// Picks one image, allows the camera and compresses it; the result comes back under
			// PictureConfig.CHOOSE_REQUEST.
			PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
					.isCamera(true).theme(R.style.picture_default_style) 
					.selectionMode(PictureConfig.SINGLE).previewImage(true)
					.previewEggs(true).synOrAsy(false).enableCrop(false)
					.compress(true).minimumCompressSize(100)
					.glideOverride(160, 160).forResult(PictureConfig.CHOOSE_REQUEST);
			break;
		case R.id.tv_nickname:
			intent = new Intent(this, EditContentActivity.class);
			// EditContentActivity gets a label in "data" and the current value in "datatwo"; each
			// text field uses its own request code (100, 600, 700, 800, 900), and onActivityResult
			// switches on it.
			intent.putExtra("data", "昵称");
			intent.putExtra("datatwo", application.getUserinfobean().getNickname());
			startActivityForResult(intent, 100);
			break;
		case R.id.tv_age:
			// A new AgeDialog each time, seeded with the shown age; the choice arrives in getage.
			dialog = new AgeDialog(this, R.style.MyDialogStyleBottom);
			dialog.setItemClickListener(this, this,
					tv_age.getText().toString().trim());
			dialog.show();
			break;
		case R.id.tv_sex:
			// The sex choice reuses photoDialog, whose two callbacks, album and takephoto, send
			// the gender.
			photoDialog.show();
			break;
		case R.id.tv_address:
			intent = new Intent(this, SelectCityActivity.class);
			intent.putExtra("data", application.getUserinfobean().getAddress());
			startActivityForResult(intent, 400);
			break;
		case R.id.tv_hangye:
			intent = new Intent(this, HangYeActivity.class);
			// Request 500 returns a shown value in "data" and the value to send in "datatwo".
			startActivityForResult(intent, 500);
			break;
		case R.id.tv_schoolname:
			intent = new Intent(this, EditContentActivity.class);
			intent.putExtra("data", "学校名称");
			intent.putExtra("datatwo", application.getUserinfobean().getSchoolname());
			startActivityForResult(intent, 600);
			break;
		case R.id.tv_professional:
			intent = new Intent(this, EditContentActivity.class);
			intent.putExtra("data", "专业");
			intent.putExtra("datatwo", application.getUserinfobean().getProfessional());
			startActivityForResult(intent, 700);
			break;
		case R.id.tv_companyname:
			intent = new Intent(this, EditContentActivity.class);
			intent.putExtra("data", "企业名称");
			intent.putExtra("datatwo", application.getUserinfobean().getCompanyname());
			startActivityForResult(intent, 800);
			break;
		case R.id.tv_position:
			intent = new Intent(this, EditContentActivity.class);
			intent.putExtra("data", "职位");
			intent.putExtra("datatwo", application.getUserinfobean().getPosition());
			startActivityForResult(intent, 900);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are dropped, so the field keeps its old text.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (data != null && data.hasExtra("data")) {
					nickname = data.getStringExtra("data");
					HttpMethodUtil.updateName(this, nickname);
				}
				break;
			case 500:
				if (data != null && data.hasExtra("data")) {
					hangye = data.getStringExtra("data");
					// For requests 500 and 400 the "data" extra is kept only for display, while
					// "datatwo" is what the server receives, for example industry is sent and
					// hangye is shown after success.
					industry = data.getStringExtra("datatwo");
					HttpMethodUtil.updateIndustry(this, industry);
				}
				break;
			case 800:
				if (data != null && data.hasExtra("data")) {
					companyname = data.getStringExtra("data");
					HttpMethodUtil.updateEnterprise(this, companyname);
				}
				break;
			case 900:
				if (data != null && data.hasExtra("data")) {
					position = data.getStringExtra("data");
					HttpMethodUtil.updatePosition(this, position);
				}
				break;
			case 700:
				if (data != null && data.hasExtra("data")) {
					professional = data.getStringExtra("data");
					HttpMethodUtil.updateMajor(this, professional);
				}
				break;
			case 600:
				if (data != null && data.hasExtra("data")) {
					schoolname = data.getStringExtra("data");
					HttpMethodUtil.updateSchool(this, schoolname);
				}
				break;
			case 400:
				if (data != null && data.hasExtra("data")) {
					address = data.getStringExtra("data");
					region = data.getStringExtra("datatwo");
					HttpMethodUtil.updateRegion(this, region);
				}
				break;
			case PictureConfig.CHOOSE_REQUEST:
				List<LocalMedia> selectList = PictureSelector
						.obtainMultipleResult(data);
				// Only the first selected item is used; an empty or null result does nothing.
				if (selectList != null && selectList.size()>0){
					LocalMedia media = selectList.get(0);
					String path = media.getCompressPath();
					// The compressed file is preferred, with the original path used when
					// compression gave no path.
					if (path == null || path.equals("")) {
						path = media.getPath();
					}
					File file = new File(path);
					// The local image is shown at once, before the upload finishes.
					// onResultListener then updates the cached logo URL, or puts the saved logo
					// back when the upload fails.
					ImageLoader.getInstance().displayImage(
							StringUtil.getUrlSD(path), riv_logo);
					showWaitDialog();
					MultipartEntityBuilder entity = uploadFile
							.getPicEntity(file);
					uploadFile.uploadFile("http://app.service.example/index.php?r=default/mehome/updateLogo", entity);
				}
				break;
			}
		}

	}

	@Override
	public void backSuccessHttp(String string, int flag) {
		// Dismissed on every response, because getage shows the wait dialog before updateAge.
		dismissWaitDialog();
		super.backSuccessHttp(string, flag);
		// Every flag is parsed as a DataBean; each case reads state, message and only the fields
		// it needs.
		DataBean dbean = GsonUtil.GsonToBean(string, DataBean.class);
		switch (flag) {
		case HttpStaticApi.HTTP_INFORMATION:
			if (dbean.state==1){
				application.getUserinfobean().setUser_id(dbean.id);
				application.getUserinfobean().setNickname(dbean.name);
				application.getUserinfobean().setUserlogo(dbean.logo);
				// StringUtil.getSex turns the gender value into display text for both the bean and
				// the view.
				application.getUserinfobean().setSex(StringUtil.getSex(dbean.gender));
				application.getUserinfobean().setAge(dbean.age);
				application.getUserinfobean().setSchoolname(dbean.school_name);
				application.getUserinfobean().setProfessional(dbean.major);
				application.getUserinfobean().setCompanyname(dbean.company_name);
				application.getUserinfobean().setPosition(dbean.position);
				application.getUserinfobean().setAddress(dbean.region);
				application.getUserinfobean().setHangye(dbean.industry);
				
				tv_age.setText(dbean.age);
				tv_sex.setText(StringUtil.getSex(dbean.gender));
				tv_address.setText(dbean.region);
				tv_hangye.setText(dbean.industry);
				tv_nickname.setText(dbean.name);
				tv_schoolname.setText(dbean.school_name);
				tv_professional.setText(dbean.major);
				tv_companyname.setText(dbean.company_name);
				tv_position.setText(dbean.position);
				ImageLoader.getInstance().displayImage(dbean.logo, riv_logo, MyApplication.headerOptions);
				
			}else {
				ToastUtil.makeShortText(MyInfoActivity.this, dbean.message);
			}
			break;
		case HttpStaticApi.HTTP_UPDATENAME:
			if (dbean.state==1){
				tv_nickname.setText(nickname);
				application.getUserinfobean().setNickname(nickname);
			}else {
				ToastUtil.makeShortText(MyInfoActivity.this, dbean.message);
			}
			break;
		case HttpStaticApi.HTTP_UPDATEGENDER:
			if (dbean.state==1){
				String gender = dbean.gender;
				// Gender "1" shows 男 and any other value shows 女, matching takephoto sending "1"
				// and album sending "2".
				if("1".equals(gender)){
					tv_sex.setText("男");
					application.getUserinfobean().setSex("男");
				}else{
					tv_sex.setText("女");
					application.getUserinfobean().setSex("女");
				}
			}else {
				ToastUtil.makeShortText(MyInfoActivity.this, dbean.message);
			}
			break;
		case HttpStaticApi.HTTP_UPDATEAGE:
			if (dbean.state==1){
				// The age field comes from getage; the bean takes it only now that the server has
				// saved it.
				tv_age.setText(age);
				application.getUserinfobean().setAge(age);
			}else {
				ToastUtil.makeShortText(MyInfoActivity.this, dbean.message);
			}
			break;
		case HttpStaticApi.HTTP_UPDATEREGION:
			if (dbean.state==1){
				tv_address.setText(address);
				application.getUserinfobean().setAddress(address);
			}else {
				ToastUtil.makeShortText(MyInfoActivity.this, dbean.message);
			}
			break;
		case HttpStaticApi.HTTP_UPDATEMAJOR:
			if (dbean.state==1){
				tv_professional.setText(professional);
				application.getUserinfobean().setProfessional(professional);
			}else {
				ToastUtil.makeShortText(MyInfoActivity.this, dbean.message);
			}
			break;
		case HttpStaticApi.HTTP_UPDATESCHOOL:
			if (dbean.state==1){
				tv_schoolname.setText(schoolname);
				application.getUserinfobean().setSchoolname(schoolname);
			}else {
				ToastUtil.makeShortText(MyInfoActivity.this, dbean.message);
			}
			break;
		case HttpStaticApi.HTTP_UPDATEPOSITION:
			if (dbean.state==1){
				tv_position.setText(position);
				application.getUserinfobean().setPosition(position);
			}else {
				ToastUtil.makeShortText(MyInfoActivity.this, dbean.message);
			}
			break;
		case HttpStaticApi.HTTP_UPDATEENTERPRISE:
			if (dbean.state==1){
				tv_companyname.setText(companyname);
				application.getUserinfobean().setCompanyname(companyname);
			}else {
				ToastUtil.makeShortText(MyInfoActivity.this, dbean.message);
			}
			break;
		case HttpStaticApi.HTTP_UPDATEINDUSTRY:
			if (dbean.state==1){
				tv_hangye.setText(hangye);
				application.getUserinfobean().setHangye(hangye);
			}else {
				ToastUtil.makeShortText(MyInfoActivity.this, dbean.message);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResultListener(String response, boolean yesOrNo) {
		dismissWaitDialog();
		if (yesOrNo) {
			try {
				JSONObject object = new JSONObject(response);
				// state is compared as the string "1", so a missing key reads as "" and counts as
				// failure.
				if (object.optString("state").equals("1")) {
					String logo = object.optString("logo");
					application.getUserinfobean().setUserlogo(logo);
					ToastUtil.makeShortText(this, "修改成功");
				} else {
					ToastUtil.makeShortText(this, object.optString("message"));
					// On a refused upload the saved logo replaces the preview shown in
					// onActivityResult.
					ImageLoader.getInstance().displayImage(application.getUserinfobean().getUserlogo(), riv_logo, MyApplication.headerOptions);
				}
			} catch (JSONException e) {
				// A response that is not JSON leaves the preview in place and shows no toast.
				e.printStackTrace();
			}
		} else {
			ToastUtil.makeShortText(this, "上传失败");
			ImageLoader.getInstance().displayImage(application.getUserinfobean().getUserlogo(), riv_logo, MyApplication.headerOptions);
		}
	}

	@Override
	public void album() {
		photoDialog.dismiss();
		String comparetxt = tv_sex.getText().toString().trim();
		// Sends "2" unless the view already shows 女, so choosing the current value sends no
		// request.
		if (!"女".equals(comparetxt)){
			HttpMethodUtil.updateGender(this, "2");
		}
	}

	@Override
	public void takephoto() {
		photoDialog.dismiss();
		String comparetxt = tv_sex.getText().toString().trim();
		if (!"男".equals(comparetxt)){
			HttpMethodUtil.updateGender(this, "1");
		}
	}

	@Override
	public void getage(String age) {
		// Stored before the check; a rejected age sends no request, so HTTP_UPDATEAGE never reads
		// it.
		this.age=age;
		// Values of 0 or below are refused, for example "0" only shows a toast.
		if (StringUtil.strToInt(age)<=0){
			ToastUtil.makeShortText(this, "年龄要大于0");
			return;
		}
		showWaitDialog();
		HttpMethodUtil.updateAge(this, age);
	}
}
