/*
 * Base fragment for the app's pages. It keeps the application and activity context from onCreate,
 * fills a shared title bar found in the fragment's view, wires the left and right title buttons to
 * overridable hooks, and manages one loading dialog at a time. Results from AnsynHttpRequest
 * arrive through back, are re-posted onto MyApplication's handler and go to backSuccessHttp or
 * backFailureHttp, whose default bodies only close the dialog. Subclasses that override those two
 * must call super or the dialog stays open. setTitle, leftDo and rightDo read getView(), so they
 * only work after the fragment's view exists.
 */
package com.obbero.worker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.DialogUtils;
import com.obbero.utils.LogUtil;

import java.util.Map;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment implements AnsynHttpRequest.ObserverCallBack {

        /**
         * Cast from the activity's application context in onCreate, so it is null until then.
         */
        public MyApplication application;
        /**
         * The hosting activity as stored in onCreate.
         */
        public Context ctx;
        public Map<String, String> map;
        /** 标题的左边显示文字*/
        protected static final int TITLE_TYPE_TEXT = 0;
        /** 标题的左边显示图片*/
        protected static final int TITLE_TYPE_IMG = 1;
        /**
         * The single loading dialog owned by this fragment. showWaitDialog replaces it only when
         * it is null or not showing, and dismissWaitDialog sets it back to null after dismissing.
         */
        protected Dialog waitDialog;

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // This cast throws ClassCastException unless the process's Application object is a
                // MyApplication.
                application = (MyApplication) getActivity().getApplicationContext();
                ctx = getActivity();

        }

        @Override
        public void onDestroy() {
                // Also closes the dialog when the fragment goes with its finishing activity.
                dismissWaitDialog();
                super.onDestroy();
        }

        @Override
        public void onResume() {
                super.onResume();
        }

        /**
         * 设置title
         * @param str_title
         *            设置头标题 如果这个参数是Integer 则是string 资源，是String类型 则直接显示
         * @param showLeft
         *            是否显示左按钮
         * @param leftType
         *            左按钮类型 0或者1
         * @param leftStr
         *            设置左按钮 如果这个参数是Integer 则是string 资源，是String类型 则直接显示
         * @param showRight
         *            是否显示右按钮
         * @param rightType
         *            右按钮类型 0或者1
         * @param rightStr
         *            设置右按钮 如果这个参数是Integer 则是string 资源，是String类型 则直接显示
         */
        protected void setTitle(Object str_title, boolean showLeft, int leftType,
                        Object leftStr, boolean showRight, int rightType,
                        Object rightStr) {
                // getView() is null before the view is created; the static overload then throws
                // inside its try block and the call changes nothing.
                setTitle(getView(), str_title, showLeft, leftType, leftStr, showRight, rightType, rightStr);
        }

        /** Sets the title bar found under root; BaseActivity's setTitle uses it too. */
        static void setTitle(View root, Object str_title, boolean showLeft, int leftType,
                        Object leftStr, boolean showRight, int rightType,
                        Object rightStr) {
                // Any exception, for example from a layout that lacks one of these ids, stops the
                // update silently and keeps whatever changes were already made.
                try {
                        TextView tv_title=(TextView) root.findViewById(R.id.tv_title);
                        TextView tv_title_left=(TextView) root.findViewById(R.id.tv_title_left);
                        LinearLayout ll_title_left=(LinearLayout) root.findViewById(R.id.ll_title_left);
                        ImageView iv_title_left=(ImageView) root.findViewById(R.id.iv_title_left);
                        TextView tv_title_right=(TextView) root.findViewById(R.id.tv_title_right);
                        ImageView iv_title_right=(ImageView) root.findViewById(R.id.iv_title_right);
                        LinearLayout ll_title_right=(LinearLayout) root.findViewById(R.id.ll_title_right);


                        // 设置标题
                        if (str_title != null && str_title instanceof String) {
                                // An empty string hides the title with INVISIBLE, which keeps its
                                // space in the bar. A null or any type other than String or
                                // Integer leaves the title untouched.
                                if (!TextUtils.isEmpty((String) str_title)) {
                                        tv_title.setVisibility(View.VISIBLE);
                                        tv_title.setText((String) str_title);
                                } else {
                                        tv_title.setVisibility(View.INVISIBLE);
                                }
                        } else if (str_title != null && str_title instanceof Integer) {
                                // An Integer is treated as a string resource id, and 0 or a
                                // negative value hides the title: setTitle(0, ...) keeps the bar
                                // but shows no text.
                                if ((Integer) str_title > 0) {
                                        tv_title.setVisibility(View.VISIBLE);
                                        tv_title.setText((Integer) str_title);
                                } else {
                                        tv_title.setVisibility(View.INVISIBLE);
                                }
                        }
                        // 是否显示左按钮
                        if (showLeft) {
                                // A leftStr that is neither String nor Integer leaves the previous
                                // text or image in place. A leftType other than 0 or 1 changes
                                // neither child's visibility.
                                ll_title_left.setVisibility(View.VISIBLE);
                                // 如果左按钮显示为文字
                                if (leftType == TITLE_TYPE_TEXT) {
                                        iv_title_left.setVisibility(View.GONE);
                                        tv_title_left.setVisibility(View.VISIBLE);
                                        if (leftStr instanceof String)
                                                tv_title_left
                                                .setText((String) leftStr);
                                        else if (leftStr instanceof Integer)
                                                tv_title_left.setText((Integer) leftStr);
                                }
                                // 如果左按钮显示为图片
                                else if (leftType == TITLE_TYPE_IMG) {
                                        iv_title_left.setVisibility(View.VISIBLE);
                                        tv_title_left.setVisibility(View.GONE);
                                        // In image mode only an Integer drawable id is applied,
                                        // and a String is ignored.
                                        if (leftStr instanceof Integer)
                                                iv_title_left
                                                .setImageResource((Integer) leftStr);
                                }
                        } else {
                                // INVISIBLE rather than GONE keeps the hidden button's space in
                                // the layout.
                                ll_title_left.setVisibility(View.INVISIBLE);
                        }
                        // 是否显示右按钮
                        if (showRight) {
                                // The right side follows the same rules as the left, using
                                // rightType and rightStr.
                                ll_title_right.setVisibility(View.VISIBLE);
                                if (rightType == TITLE_TYPE_TEXT) {
                                        iv_title_right.setVisibility(View.GONE);
                                        tv_title_right.setVisibility(View.VISIBLE);
                                        if (rightStr instanceof String)
                                                tv_title_right
                                                .setText((String) rightStr);
                                        else if (rightStr instanceof Integer)
                                                tv_title_right
                                                .setText((Integer) rightStr);
                                } else if (rightType == TITLE_TYPE_IMG) {
                                        iv_title_right.setVisibility(View.VISIBLE);
                                        tv_title_right.setVisibility(View.GONE);
                                        if (rightStr instanceof Integer)
                                                iv_title_right
                                                .setImageResource((Integer) rightStr);
                                }
                        } else {
                                ll_title_right.setVisibility(View.INVISIBLE);
                        }
                } catch (Exception e) {
                }
        }
        /**
         * 设置左按钮的监听，注意，必须在父类中加入此按钮，子类只要重写leftDoWhat方法
         */
        protected void leftDo() {
                // Throws NullPointerException if called before the view exists or if the layout
                // has no ll_title_left, because unlike setTitle this has no catch.
                LinearLayout ll_title_left = (LinearLayout) getView().findViewById(
                                R.id.ll_title_left);
                // The listener defers to leftDoWhat, so a subclass overrides only that hook.
                // Calling leftDo again replaces the listener.
                ll_title_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                leftDoWhat();
                        }
                });
        }

        /**
         * 子类实现此点击事件
         */
        protected void leftDoWhat() {
        }

        /**
         * 右按钮事件监听
         */
        protected View rightDo() {
                // The right button is returned so the caller can adjust it further.
                LinearLayout ll_title_right = (LinearLayout) getView().findViewById(
                                R.id.ll_title_right);
                // Same pattern as leftDo, routing clicks to rightDoWhat.
                ll_title_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                rightDoWhat();
                        }
                });
                return ll_title_right;
        }

        /**
         * 子类实现此点击事件
         */
        protected void rightDoWhat() {
        }
        /**
         * 显示等待框
         */
        public void showWaitDialog() {
                // 解决activity被回收或销毁后的异常
                if (getActivity() != null && !getActivity().isFinishing()) {
                        // Posting to the UI thread lets network callbacks running on worker
                        // threads call this directly.
                        getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                        // 解决快速加载Dialog bug
                                        if (waitDialog == null || !waitDialog.isShowing()) {
                                                // A dialog that was created but is no longer showing
                                                // is dropped and replaced by a new one.
                                                waitDialog = DialogUtils.createLoadingDialog(getActivity(), "努力加载中~~");
                                                waitDialog.show();
                                                LogUtil.i("waitDialong.......");
                                        }
                                }
                        });
                }
        }

        /**
         * 隐藏等待框
         */
        public void dismissWaitDialog() {
                // 解决activity被回收或销毁后的异常
                if (getActivity() != null) {
                        // The dismiss runs later on the UI thread, so waitDialog can still be
                        // non-null right after this method returns.
                        getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                        if (waitDialog != null && waitDialog.isShowing()) {
                                                waitDialog.dismiss();
                                                // Clearing the field lets the next showWaitDialog
                                                // build a fresh dialog.
                                                waitDialog = null;
                                        }
                                }
                        });
                }
        }

        public void openActivity(Class<?> activityName) {
                // Throws if the fragment is detached, since getActivity() then returns null.
                Intent intent = new Intent(getActivity(), activityName);
                getActivity().startActivity(intent);
        }
        @Override
        public void back(final String data, int responseCode, final int method) {
                // A response code other than SUCCESS_HTTP and FAILURE_HTTP produces no callback,
                // so the wait dialog stays open in that case.
                switch (responseCode) {
                        case HttpStaticApi.SUCCESS_HTTP:// 成功
                                // back may be called off the UI thread. Posting to the
                                // application's handler runs the subclass callback on that
                                // handler's thread, with data and method captured as finals for
                                // the Runnable.
                                MyApplication.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                                backSuccessHttp(data, method);
                                        }
                                });
                                break;
                        case HttpStaticApi.FAILURE_HTTP:// 出错
                                MyApplication.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                                backFailureHttp(data, method);
                                        }
                                });
                                break;

                }
        }
        /**
         * The default success handling only closes the dialog.
         */
        public void backSuccessHttp(String data, int method) {
                dismissWaitDialog();
        }
        /**
         * Failure gets the same default. data is whatever the request layer passed along with the
         * failure code.
         */
        public void backFailureHttp(String data, int method) {
                dismissWaitDialog();
        }
}
