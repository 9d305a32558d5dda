/*
 * Lists one of two history kinds, chosen by the int argument: 0 loads scan records, 1 loads
 * comparison records, and any other value sends no request. The list, the adapter and the request
 * are set up in onViewCreated. Each successful response appends its items to dbs and refreshes the
 * adapter. Tapping a row opens the scan-result page when the kind is 0, or the report-compare page
 * for any other kind, using the data of the tapped row.
 */
package com.obbero.worker.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseFragment;
import com.obbero.worker.R;
import com.obbero.worker.adapter.ZzsyHisadapter;
import com.obbero.worker.bean.HistoryZZBean;
import com.obbero.worker.zzsy.ReportCompareActivity;
import com.obbero.worker.zzsy.SaoMiaoResultActivity;

import java.util.ArrayList;
import java.util.List;

public class CPSYFragment extends BaseFragment {
	private int type;
	private ListView lvData;
	private List<HistoryZZBean.HZBean> dbs;
	private ZzsyHisadapter adapter;


	/**
	 * Stores the history kind under the "data" key, and onViewCreated reads it back from the
	 * arguments.
	 */
	public static CPSYFragment newInstance(int data) {
		Bundle bundle = new Bundle();
		CPSYFragment fragment = new CPSYFragment();
		bundle.putInt("data", data);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_listviewnotitle, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (null != savedInstanceState) {
			boolean isConflict = savedInstanceState.getBoolean("isConflict",
					false);
			if (isConflict) {
				return;
			}
		}
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView relies on getView, which is set by the time onViewCreated runs. initData must
		// run before refresh so that dbs and the adapter exist when the response arrives.
		type = getArguments().getInt("data");
		initView();
		initListener();
		initData();
		refresh();
	}

	private void initData() {
		dbs = new ArrayList<>();
		adapter = new ZzsyHisadapter(getActivity(), dbs, type);
		lvData.setAdapter(adapter);
	}

	private void initListener() {
		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//扫描二维码
				if (type == 0) {
					Intent intent = new Intent(getActivity(), SaoMiaoResultActivity.class);
					// Builds the scan-result address by placing the row's my_lot_number into the
					// %1$s slot of the format string.
					intent.putExtra("data", String.format("https://app.example/index.php?r=default/tracesource/code_tracepro&my_lot_number=%1$s", dbs.get(position).my_lot_number));
					startActivity(intent);
				}
				//比对
				else {
					ReportCompareActivity.startA(getActivity(), dbs.get(position).comparative_id, dbs.get(position).number, 2);
				}
			}
		});
	}

	private void refresh() {
		if (type == 0) {
			HttpMethodUtil.history_record(CPSYFragment.this);
		} else if (type == 1) {
			HttpMethodUtil.history_comparative(CPSYFragment.this);
		}
	}

	private void initView() {
		lvData = (ListView) getView().findViewById(R.id.lv_content);
	}

	@Override
	public void backSuccessHttp(String result, int type) {
		// The type parameter here is the request code, and it shadows the field that holds the
		// history kind.
		super.backSuccessHttp(result, type);
		if (type == HttpStaticApi.HTTP_HISTORY_RECORD || type == HttpStaticApi.HTTP_HISTORY_COMPARATIVE) {
			HistoryZZBean bean = GsonUtil.GsonToBean(result, HistoryZZBean.class);
			if (bean.state == 1) {
				if (bean.list != null && bean.list.size() > 0) {
					// Items are appended rather than replaced, so each call to refresh adds to
					// what is already shown. An empty or null list only shows the no-more-data
					// toast.
					dbs.addAll(bean.list);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.makeShortText(ctx, "没有更多数据");
				}
			} else {
				ToastUtil.makeShortText(ctx, bean.message);
			}
		}
	}

}
