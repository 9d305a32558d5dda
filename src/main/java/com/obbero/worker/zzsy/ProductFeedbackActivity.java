/*
 * Lets a user send written feedback, with up to nine optional photos, about a product whose code
 * comes in the launching Intent's "data" extra. On start it asks for the product's details, and
 * the reply fills the name and article-code labels. Photos are picked one at a time with
 * PictureSelector and kept in path_list, which ends with the adapter's ADD placeholder while there
 * is room for more. Submitting with photos uploads them first and sends the returned pid with the
 * text; without photos the report goes out at once with an empty pid. A successful report closes
 * the screen.
 */
package com.obbero.worker.zzsy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obbero.customview.NoScrollGridView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.utils.UploadFile;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.adapter.PublishPicAdpter;
import com.obbero.worker.bean.DataBean;
import com.obbero.worker.bean.PicBean;
import com.obbero.worker.bean.TraceproBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntityBuilder;

public class ProductFeedbackActivity extends BaseActivity implements UploadFile.OnUploadFileForResultListener {
    private NoScrollGridView mgv_content;
    private EditText et_content;
    private TextView tv_productname, tv_productnumber;

    private PublishPicAdpter adapter;
    private static final int REQUEST_CODE_GALLERY = 1;
    /**
     * Highest number of photos; path_list may reach this size only once the ADD placeholder has
     * been removed.
     */
    private int PicSize = 9;
    /**
     * Chosen file paths in order, followed by addpic whenever fewer than PicSize are chosen; the
     * grid adapter shows this same list.
     */
    private ArrayList<String> path_list;
    private Intent bigIntent;
    private File cameraFile;
    /**
     * content is kept in a field so the report sent after an asynchronous photo upload uses the
     * text as it was at submit time.
     */
    private String addpic, pro_code, content;
    private Intent intent;
    private UploadFile uploadFile;
    private ArrayList<File> files;
    /**
     * Id returned by the photo upload and passed to the report request.
     */
    private String pids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_productfeedback);
        setTitle(R.string.productfeedback, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.sumit);
        initViews();
        initData();
        initListener();
        registerBack();
        rightDo();
        // pro_code is only set in initData if the Intent has a "data" extra, so without it this
        // request is sent with null.
        HttpMethodUtil.proreportpage(this, pro_code);

    }

    private void initListener() {
        uploadFile.setListener(this);
        mgv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = path_list.get(position);
                // Any cell other than the placeholder is a chosen photo, and tapping it removes
                // that photo.
                if (!addpic.equals(path)) {
                    //点击删除
                    path_list.remove(position);
                    // After a removal the list has room again, so the placeholder is added back at
                    // the end if it is missing; for example, removing one of nine photos leaves 8
                    // and re-adds ADD, giving size 9.
                    if (path_list.size() < PicSize) {
                        //图片动态添加
                        if (!path_list.contains(addpic)) {
                            path_list.add(path_list.size(), addpic);
                        }
                    }
                    // selectimages counts real photos only, leaving out the placeholder: 3 photos
                    // plus ADD gives size 4 and a count of 3.
                    if (path_list.contains(addpic)) {
                        MyApplication.selectimages = path_list.size() - 1;
                    } else {
                        MyApplication.selectimages = path_list.size();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    //点击添加按钮
                    selectPic();
                }
            }

        });
    }

    private void selectPic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(true)
                .theme(R.style.picture_default_style)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewEggs(true)
                .synOrAsy(false)
                .enableCrop(false)
                .compress(true)
                .minimumCompressSize(100)
                .glideOverride(160, 160)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void initData() {
        // Resets the shared photo count, because the list starts with no photos.
        MyApplication.selectimages = 0;
        uploadFile = new UploadFile();
        bigIntent = getIntent();
        if (bigIntent.hasExtra("data")) {
            pro_code = bigIntent.getStringExtra("data");
        }
        addpic = PublishPicAdpter.ADD;
        path_list = new ArrayList<>();
        files = new ArrayList<>();
        // The list starts with only the placeholder, so the grid first shows a single add cell.
        path_list.add(addpic);
        adapter = new PublishPicAdpter(ProductFeedbackActivity.this, path_list);
        mgv_content.setAdapter(adapter);
    }

    @Override
    protected void rightDoWhat() {
        super.rightDoWhat();
        // Concatenating with "" turns the Editable into a String.
        content = et_content.getText() + "";
        if (StringUtil.isEmpty(content)) {
            ToastUtil.makeShortText(this, "请输入内容");
            return;
        }
        // files is rebuilt from path_list on each submit, leaving out the placeholder, so a
        // repeated submit does not send photos twice.
        files.clear();
        for (int i = 0; i < path_list.size(); i++) {
            if (!path_list.get(i).equals(addpic)) {
                File file = new File(path_list.get(i));
                files.add(file);
            }
        }
        // With photos, the report is sent from onResultListener after the upload returns a pid;
        // without photos it is sent here with an empty pid.
        if (files.size() > 0) {
            MultipartEntityBuilder multipartEntity = uploadFile.getPicEntity(files);
            uploadFile.uploadFile("http://app.acme.example/index.php?r=default/tracesource/proreportpic", multipartEntity);
        } else {
            showWaitDialog();
            HttpMethodUtil.proreport(this, pro_code, content, "");
        }

    }

    private void initViews() {
        mgv_content = (NoScrollGridView) findViewById(R.id.mgv_content);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_productname = (TextView) findViewById(R.id.tv_productname);
        tv_productnumber = (TextView) findViewById(R.id.tv_productnumber);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // PictureSelector 选图请求码
                case PictureConfig.CHOOSE_REQUEST:
                    // Selection is SINGLE, so only the first entry is used.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia media = selectList.get(0);
                        String cutPath = media.getCompressPath();
                        String path;
                        // Uses the compressed file when there is one, otherwise the original path.
                        if (cutPath == null || cutPath.equals("")) {
                            path = media.getPath();
                        } else {
                            path = cutPath;
                        }
                        // Inserts just before the last entry, which is the placeholder here,
                        // because selectPic is only reachable by tapping it.
                        path_list.add(path_list.size() - 1, path);
                        // A tenth entry means the ninth photo was just added, so the placeholder
                        // is dropped; 8 photos plus ADD becomes 9 photos plus ADD, size 10, then
                        // size 9 with no add cell.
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
                default:
                    break;

            }
        }

    }

    @Override
    public void backSuccessHttp(String result, int code) {
        // Closes the wait dialog shown before proreport; state 1 in either reply means success,
        // and any other value shows the server's message.
        dismissWaitDialog();
        super.backSuccessHttp(result, code);
        switch (code) {
            case HttpStaticApi.HTTP_PROREPORTPAGE:
                TraceproBean db = GsonUtil.GsonToBean(result, TraceproBean.class);
                if (db.state == 1) {
                    tv_productname.setText(db.name);
                    tv_productnumber.setText(db.article_code);
                } else {
                    ToastUtil.makeShortText(this, db.message);
                }
                break;
            case HttpStaticApi.HTTP_PROREPORT:
                DataBean dataBean = GsonUtil.GsonToBean(result, DataBean.class);
                if (dataBean.state == 1) {
                    ToastUtil.makeShortText(this, "反馈成功");
                    finish();
                } else {
                    ToastUtil.makeShortText(this, dataBean.message);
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
                pids = bean.pid;
                showWaitDialog();
                HttpMethodUtil.proreport(this, pro_code, content, pids);
            } else {
                ToastUtil.makeShortText(this, bean.message);
            }
        } else {
            ToastUtil.makeShortText(this, "图片上传失败");
        }
    }

}
