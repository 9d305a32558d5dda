/*
 * Shows the trace result for a scanned product and lets a logged-in user share it or go on to
 * related screens. initData builds a request URL from the launching intent's "data" extra and the
 * user id. backSuccessHttp parses the reply into db, fills the list header and puts at most one
 * company entry into the list. db is the shared state: every click handler returns early until a
 * reply with state 1 has arrived, except closing the share popup. The title's right-hand button
 * opens the share popup, whose targets send the company name, brand, logo and a page link built
 * from the product code.
 */
package com.obbero.worker.zzsy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.PopupWindowUtil;
import com.obbero.utils.DialogUtils;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.NetUtil;
import com.obbero.utils.ShareUtils;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.adapter.Goodssuyuanadapter;
import com.obbero.worker.adapter.ZhiLiangsuyuanadapter;
import com.obbero.worker.bean.SuyuanBean;
import com.obbero.worker.bean.TraceproBean;
import com.obbero.worker.login.LoginActivity;
import com.obbero.worker.login.PersonInfoActivity;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/*
 *扫描结果
 */
public class SaoMiaoResultActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private ListView listView1;
    private ZhiLiangsuyuanadapter zladapter;
    /**
     * Latest trace reply. It stays null until the first reply arrives, and it also keeps a refused
     * reply (state other than 1), which the click handlers treat the same as no reply.
     */
    private TraceproBean db;
    private Intent intent;
    private Intent bigIntent;
    private String url;
    private Button btn_saisai, btn_feedback;
    private View headerView;
    private LinearLayout ll_search;
    /**
     * Which header tab is highlighted: true means the sales tab (tv_xssy), false the quality tab
     * (tv_zlsy), which also opens ZhiLiangSuYuanActivity.
     */
    private boolean isXiaoShou = true;
    private TextView tv_xssy, tv_zlsy, tv_gooddate, tv_goodleibiename, tv_goodhuonumber, tv_danweiname, tv_address, tv_beizhu, tv_more;
    private View pwview;
    private TextView tv_wxfriend, tv_wxcircle, tv_sinaweibo, tv_qqfriend, tv_qqone, tv_cancle;
    private PopupWindow pw;
    private String pro_companyid;
    private TraceproBean.Com selectCom;
    /**
     * Backing list of goodssuyuanadapter; backSuccessHttp clears it before adding, so it holds
     * zero or one entry.
     */
    public List<TraceproBean.Company_List> clist;
    /**
     * Filled the same way from db.list, so it also holds zero or one entry.
     */
    public List<TraceproBean.Com> com_list;
    private ImageView iv_pic;
    private Goodssuyuanadapter goodssuyuanadapter;
    private SuyuanBean.Suyuan suyuan;
    private Dialog dg;
    /**
     * Page number sent with suyuan requests: onRefresh resets it to 1 and each onLoadMore raises
     * it by one.
     */
    private int page;
    /**
     * Share text and image: once a successful reply arrives, content takes the company brand and
     * imageUrl the logo; both are null before that.
     */
    private String content, imageUrl;
    /**
     * Share title used until a reply supplies the company name.
     */
    private String name = "劳动者";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_saomiaoresult);
        setTitle(R.string.saoresult, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.currentshare);
        // Order matters: initViews must run first, because initData attaches the adapter to
        // listView1 and initListener wires the views that initViews looked up.
        initViews();
        initData();
        initListener();
        registerBack();
        rightDo();
        ShareSDK.initSDK(this);
        ShareUtils.initImagePath(this);
    }

    private void initViews() {
        // Header and footer are inflated without a parent and added to listView1 at the end of
        // this method. On older Android versions that must happen before setAdapter, which
        // initData calls later.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_activity_saomiaoresult, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_activity_zhiliangsuyuan, null);
        ll_search = (LinearLayout) headerView.findViewById(R.id.ll_search);
        listView1 = (ListView) findViewById(R.id.listView1);
        tv_xssy = (TextView) headerView.findViewById(R.id.tv_xssy);
        tv_more = (TextView) headerView.findViewById(R.id.tv_more);
        tv_zlsy = (TextView) headerView.findViewById(R.id.tv_zlsy);
        tv_gooddate = (TextView) headerView.findViewById(R.id.tv_gooddate);
        tv_goodleibiename = (TextView) headerView.findViewById(R.id.tv_goodleibiename);
        tv_goodhuonumber = (TextView) headerView.findViewById(R.id.tv_goodhuonumber);
        tv_danweiname = (TextView) headerView.findViewById(R.id.tv_danweiname);
        tv_address = (TextView) headerView.findViewById(R.id.tv_address);
        iv_pic = (ImageView) headerView.findViewById(R.id.iv_pic);
        tv_beizhu = (TextView) headerView.findViewById(R.id.tv_beizhu);
        btn_saisai = (Button) footerView.findViewById(R.id.btn_saisai);
        btn_feedback = (Button) footerView.findViewById(R.id.btn_feedback);
        pwview = LayoutInflater.from(this).inflate(R.layout.pw_share, null);
        tv_wxfriend = (TextView) pwview.findViewById(R.id.tv_wxfriend);
        tv_wxcircle = (TextView) pwview.findViewById(R.id.tv_wxcircle);
        tv_sinaweibo = (TextView) pwview.findViewById(R.id.tv_sinaweibo);
        tv_qqone = (TextView) pwview.findViewById(R.id.tv_qqone);
        tv_qqfriend = (TextView) pwview.findViewById(R.id.tv_qqfriend);
        tv_cancle = (TextView) pwview.findViewById(R.id.tv_cancle);
        // The share popup is built once and reused: rightDoWhat shows it and tv_cancle dismisses
        // it.
        pw = PopupWindowUtil.getPopupWindow(this, pwview, android.R.color.white);
        pw.setWidth(LayoutParams.MATCH_PARENT);
        pw.setHeight(LayoutParams.WRAP_CONTENT);
        // Prompt shown by the feedback and compare buttons when the profile is incomplete; its
        // action opens PersonInfoActivity.
        dg = DialogUtils.getDialogFour(this, new DialogUtils.DoWhat() {

            @Override
            public void doWhat(int i) {
                openActivity(PersonInfoActivity.class);
            }
        }, "完善信息", "完善信息才能更好的使用劳动者APP");
        // The header takes list position 0 and the footer follows the entries; the item-click
        // handler relies on this layout.
        listView1.addHeaderView(headerView);
        listView1.addFooterView(footerView);
    }

    @Override
    protected void rightDoWhat() {
        super.rightDoWhat();

        // Sharing needs a login; without one the login screen opens and the popup stays hidden.
        if (!application.getUserinfobean().isLogin()) {
            openActivity(LoginActivity.class);
            return;
        }
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge, at the full width
        // set in initViews.
        pw.showAtLocation(pwview, Gravity.BOTTOM, 0, 0);

    }

    private void initListener() {
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!application.getUserinfobean().isLogin()) {
                    openActivity(LoginActivity.class);
                    return;
                }

                // Nothing opens without a trace; the footer sits right after the list items
                if (db == null || db.state != 1 || position - 1 == clist.size()) {
                    return;
                }
                // With one company entry, position 1 is the entry and position 2 the footer (2 - 1
                // equals the size 1), so the footer is turned away. Any other row, including the
                // header at position 0, reaches this point, and every allowed tap opens the same
                // article_code.
                intent = new Intent(SaoMiaoResultActivity.this, ZhiLiangSuYuanActivity.class);
                intent.putExtra("data", db.article_code);
                startActivity(intent);
            }
        });
        tv_xssy.setOnClickListener(this);
        tv_zlsy.setOnClickListener(this);
        btn_saisai.setOnClickListener(this);
        btn_feedback.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        tv_wxfriend.setOnClickListener(this);
        tv_wxcircle.setOnClickListener(this);
        tv_sinaweibo.setOnClickListener(this);
        tv_qqfriend.setOnClickListener(this);
        tv_qqone.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
        tv_more.setOnClickListener(this);
    }

    private void initData() {
        ShareSDK.initSDK(this);
        bigIntent = getIntent();
        // The "data" extra is used as a URL that already has a query string, so the sign and user
        // id are appended with '&'.
        url = bigIntent.getStringExtra("data") + "&sign=55&users_id=" + MyApplication.getInstance().getUserinfobean().getUser_id();
        // Closed in backSuccessHttp when the reply arrives.
        showWaitDialog();

        com_list = new ArrayList<TraceproBean.Com>();
        clist = new ArrayList<TraceproBean.Company_List>();
        goodssuyuanadapter = new Goodssuyuanadapter(this, clist);
        zladapter = new ZhiLiangsuyuanadapter(this, com_list);
        listView1.setAdapter(goodssuyuanadapter);


        isXiaoShou = true;
        // The reply is handled in backSuccessHttp under HTTP_TRACEPRO.
        HttpMethodUtil.tracepro(this, url);
    }

    public void clearTab() {
        // Resets both tabs to grey so setTab can then highlight only the selected one.
        tv_xssy.setTextColor(getResources().getColor(R.color.textcolor_gray));
        tv_zlsy.setTextColor(getResources().getColor(R.color.textcolor_gray));
    }

    public void onClick(View v) {
        if (!application.getUserinfobean().isLogin()) {
            openActivity(LoginActivity.class);
            return;
        }
        // Without a trace (no reply yet, or a refusal) only the share popup can be closed.
        if ((db == null || db.state != 1) && v.getId() != R.id.tv_cancle) {
            return;
        }
        // Built before the switch for the share targets. It is built without a reply only on the
        // cancel path, because the gate above has already returned for every other id; the product
        // code is then empty.
        String shareUrl = String.format("http://share.example/index.php?r=default/tracesource/tracepropage&pro_code=%1$s", db == null ? "" : db.pro_code);
        // A network state of 0 is treated as no connection, and a toast stops every action in the
        // switch below.
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.makeLongText(this, "网络异常，请检查网络！");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_feedback:
                // A profile flag of "0" shows the completion dialog instead, and break skips the
                // launch.
                if (application.getUserinfobean().getIsPerfectinfo().equals("0")) {
                    dg.show();
                    break;
                }
                intent = new Intent(SaoMiaoResultActivity.this, ProductFeedbackActivity.class);
                intent.putExtra("data", db.pro_code);
                startActivity(intent);
                break;
            case R.id.btn_saisai:
                if (application.getUserinfobean().getIsPerfectinfo().equals("0")) {
                    dg.show();
                    break;
                }
                // Opens the compare list for this product's article code.
                ReportCompareListActivity.startA(this, db.article_code);
                break;
            case R.id.iv_pic:
                // Hands db's force, force_data, kaifeng, content and logo to GoodTimeActivity
                // unchanged.
                GoodTimeActivity.startA(this, db.force, db.force_data, db.kaifeng, db.content, db.logo);
                break;
            case R.id.ll_search:
                intent = new Intent(this, SearchSuYuanActivity.class);
                // SearchSuYuanActivity reads "datathree" as the product code for its company
                // search.
                intent.putExtra("datathree", db.product_code);
                startActivity(intent);
                break;
            case R.id.tv_qqfriend:
                // All share targets take the same arguments in the same order: title, text, link,
                // image.
                ShareUtils.shareQQ(name, content, shareUrl, imageUrl);
                break;
            case R.id.tv_qqone:
                ShareUtils.shareQZone(name, content, shareUrl, imageUrl);
                break;
            case R.id.tv_sinaweibo:
                ShareUtils.shareSina(name, content, shareUrl, imageUrl);
                break;
            case R.id.tv_wxcircle:
                ShareUtils.shareFriends(name, content, shareUrl, imageUrl);
                break;
            case R.id.tv_cancle:
                // Reachable even without a trace reply, because the gate above lets only this id
                // through.
                PopupWindowUtil.dissPw(pw);
                break;
            case R.id.tv_wxfriend:
                ShareUtils.shareWeiXin(name, content, shareUrl, imageUrl);
                break;
            case R.id.tv_xssy:
                // Sales tab only changes the highlight; the quality tab below also leaves the
                // screen.
                isXiaoShou = true;
                setTab();
                break;
            case R.id.tv_zlsy:
                isXiaoShou = false;
                setTab();
                break;
            default:
                break;
        }
    }

    public void setTab() {
        // clearTab first, then the selected tab is highlighted. Choosing the quality tab leaves
        // isXiaoShou false, so that tab is still highlighted on return.
        clearTab();
        if (isXiaoShou) {
            tv_xssy.setTextColor(getResources().getColor(R.color.titlebg));
        } else {
            tv_zlsy.setTextColor(getResources().getColor(R.color.titlebg));
            intent = new Intent(SaoMiaoResultActivity.this, ZhiLiangSuYuanActivity.class);
            intent.putExtra("data", db.article_code);
            startActivity(intent);
        }
    }

    @Override
    public void backSuccessHttp(String result, int MethodType) {
        super.backSuccessHttp(result, MethodType);
        // The wait dialog is closed for every reply type, not only the trace reply.
        dismissWaitDialog();
        switch (MethodType) {
            case HttpStaticApi.HTTP_TRACEPRO:
                // Stored even when refused, so the state checks in the click handlers see the
                // refusal.
                db = GsonUtil.GsonToBean(result, TraceproBean.class);
                if (db.state == 1) {
                    // Kept for the suyuan requests sent by onRefresh and onLoadMore.
                    pro_companyid = db.pro_companyid;
                    tv_goodleibiename.setText(db.classify_code);
                    tv_goodhuonumber.setText(db.my_lot_number);
                    tv_gooddate.setText(db.date);
                    tv_danweiname.setText(db.code_unit);
                    tv_address.setText(db.industry);
                    imageUrl = db.logo;
                    ImageLoader.getInstance().displayImage(db.logo, iv_pic, MyApplication.options);
                    // The note row is set only when the reply carries invalid text; otherwise it
                    // keeps the text from its layout.
                    if (!TextUtils.isEmpty(db.invalid)) {
                        tv_beizhu.setText("注:" + db.invalid);
                    }
                    // db.list and db.company_list are single objects, and each replaces the one
                    // entry of its list.
                    if (db.list != null) {
                        com_list.clear();
                        com_list.add(db.list);
                    }
                    if (db.company_list != null) {
                        clist.clear();
                        clist.add(db.company_list);
                        // Only clist backs the adapter that is on the list, so only that adapter
                        // is refreshed.
                        goodssuyuanadapter.notifyDataSetChanged();
                        // Company name and brand become the share title and text.
                        name = db.company_list.companyname;
                        content = db.company_list.brand;
                    }
                } else {
                    // A refusal shows the server's message; the header stays empty and clicks stay
                    // blocked.
                    ToastUtil.makeShortText(this, db.message);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reads db.product_code, so it needs the trace reply to have arrived first.
        showWaitDialog();
        page = 1;
        HttpMethodUtil.suyuan(this, pro_companyid, page, db.product_code);
    }

    @Override
    public void onLoadMore() {
        showWaitDialog();
        // For example, one refresh followed by two load-mores sends pages 1, 2 and 3.
        page = page + 1;
        HttpMethodUtil.suyuan(this, pro_companyid, page, db.product_code);
    }

}
