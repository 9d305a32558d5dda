package com.obbero.worker.adapter;

import android.content.Context;

import com.obbero.worker.bean.TraceproBean.Com;

import java.util.List;

/**
 * Quality trace rows of a scanned product in item_zhiliangsuyuantwo: category, producer and product
 * code as three label/value pairs.
 */
public class ZhiLiangsuyuanadapter extends LabelValueAdapter<Com> {

	public ZhiLiangsuyuanadapter(Context context, List<Com> list) {
		super(context, list, "类别", "生产企业", "产品编号");
	}

	@Override
	protected String[] values(Com com) {
		return new String[]{com.leibie, com.pro_company, com.pro_code};
	}

}
