/*
 * Trace-source screen that shows a text supplied by the server and lets the user either scan a QR
 * code or look up a product by lot number. onActivityCreated binds the views, sets the listeners
 * and requests the text. Both that request and the lot search answer through backSuccessHttp,
 * where the type code picks the branch. The baseurl field carries the search URL from the request
 * over to its reply.
 */
package com.obbero.worker.zzsy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseFragment;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.bean.DataBean;
import com.obbero.worker.bean.TraceproBean;
import com.galtevik.NewScanQRActivity;

/**
 * 追踪溯源
 *
 */

public class ZZSYFragment extends BaseFragment {

    private Button btn_saoyisao;
    private TextView tv_content,tv_search;
    private EditText et_content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_zzsy,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the saved state carries the isConflict flag, the whole setup is skipped, including
        // the text request.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) return;
        initView();
        initListener();
        initData();
        HttpMethodUtil.sourceShow(this);
    }

    private void initListener() {
        btn_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only after the permission prompt is granted.
                NewScanQRActivity.startNewScan(ZZSYFragment.this);
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the Editable into a String.
                String lotNumber=et_content.getText()+"";
                if (StringUtil.isEmpty(lotNumber)) ToastUtil.makeShortText(getActivity(),"请输入商品批号");
                else {
                    // baseurl is kept in a field because the 100044 reply forwards this URL,
                    // without the sign and users_id parameters, to SaoMiaoResultActivity. The lot
                    // number is encoded (UTF-8), so spaces, '&' or '#' stay part of it.
                    baseurl=String.format("https://app.backend.example/index.php?r=default/tracesource/code_tracepro&my_lot_number=%1$s",Uri.encode(lotNumber));
                    // sign and users_id go only to the request, while baseurl keeps the URL
                    // without them.
                    HttpMethodUtil.tracepro(ZZSYFragment.this,baseurl+"&sign=55&users_id="+MyApplication.getInstance().getUserinfobean().getUser_id());
                }
            }
        });
    }

    private void initData() {

    }
    private String baseurl;
    private void initView() {
        setTitle(R.string.zzsy, false, TITLE_TYPE_TEXT, R.string.kong, false, TITLE_TYPE_TEXT, R.string.kong);
        tv_content = (TextView) getView().findViewById(R.id.tv_content);
        btn_saoyisao = (Button) getView().findViewById(R.id.bt_saoyisao);
        tv_search= (TextView) getView().findViewById(R.id.tv_search);
        et_content= (EditText) getView().findViewById(R.id.et_content);
    }

    @Override
    public void backSuccessHttp(String result, int  type) {
        super.backSuccessHttp(result, type);
        switch (type) {
            case HttpStaticApi.HTTP_SOURCESHOW:
                DataBean bean=GsonUtil.GsonToBean(result,DataBean.class);
                // state 1 shows the text; any other state shows the server message.
                if (bean.state==1) tv_content.setText(bean.content);
                else ToastUtil.makeShortText(getActivity(),bean.message);
                break;
            case HttpStaticApi.HTTP_TRACEPRO:
                TraceproBean tracepro=GsonUtil.GsonToBean(result,TraceproBean.class);
                if (tracepro.state==1) {
                    // Classification 1 opens the result screen with the stored search URL, 2 opens
                    // the report comparison using ids from the reply, and other values do nothing.
                    if (tracepro.classification == 1) {
                        Intent intent = new Intent(getActivity(), SaoMiaoResultActivity.class);
                        intent.putExtra("data", baseurl);
                        startActivity(intent);
                    } else if (tracepro.classification == 2) {
                        ReportCompareActivity.startA(getActivity(),tracepro.comparative_id,tracepro.article_code,1);
                    }
                }
                else ToastUtil.makeShortText(getActivity(),tracepro.message);
                break;
        }

    }
}
