package com.obbero.worker.adapter;

import android.content.Context;

import com.obbero.worker.bean.DataBean;

import java.util.List;

/**
 * 了解标准: one row per standard in item_zhiliangsuyuantwo, with its name, code and text. A row tap
 * (handled by the list) opens the standard's pdf.
 */
public class UnderstandDetailadapter extends LabelValueAdapter<DataBean> {

	public UnderstandDetailadapter(Context context, List<DataBean> list) {
		super(context, list, "标准", "标准编号", "内容");
	}

	@Override
	protected String[] values(DataBean db) {
		return new String[]{db.biaozhun, db.standard_code, db.wenzi};
	}

}
