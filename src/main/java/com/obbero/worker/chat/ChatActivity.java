/*
 * Opens a group conversation through the chat SDK. onCreate resolves the group from the extras and
 * closes the screen if it is not found; otherwise it logs in as the current user and fills the
 * list. refresh rebuilds the rows list from every message in the conversation and scrolls to the
 * end. onClick sends the trimmed input as a group text message and refreshes on success. Messages
 * are read only when the screen opens and after one of its own sends.
 */
package com.obbero.worker.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.obbero.utils.Constant;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊：extras "chatType" 为 2、"groupId" 为群 id。列出群里的消息，输入框里的文字点发送后以当前登录用户发出。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_chat_msg;
	private EditText et_chat_input;
	private String groupId;
	/**
	 * Final and backing the ArrayAdapter, so refresh must change it in place and then notify the
	 * adapter.
	 */
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_chat);
		groupId = getIntent().getStringExtra("groupId");
		// group stays null unless chatType is CHATTYPE_GROUP and the group manager knows this id;
		// a missing chatType falls back to CHATTYPE_SINGLE.
		EMGroup group = getIntent().getIntExtra("chatType", Constant.CHATTYPE_SINGLE) == Constant.CHATTYPE_GROUP ? EMGroupManager.getInstance().getGroup(groupId) : null;
		setTitle(group == null ? "群聊" : group.getGroupName(), true, TITLE_TYPE_IMG, R.drawable.back_left, false, TITLE_TYPE_TEXT, "");
		registerBack();
		if (group == null) {
			ToastUtil.makeShortText(this, "群组不存在");
			finish();
			// finish() does not end onCreate, so without this return the login and list setup
			// would still run for a missing group.
			return;
		}
		// 聊天用户名就是登录用户的id
		EMChatManager.getInstance().login(application.getUserinfobean().getUser_id());
		lv_chat_msg = (ListView) findViewById(R.id.lv_chat_msg);
		et_chat_input = (EditText) findViewById(R.id.et_chat_input);
		findViewById(R.id.btn_chat_send).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		lv_chat_msg.setAdapter(adapter);
		refresh();
	}

	/** 重新读取会话消息，自己发的显示为“我” */
	private void refresh() {
		String me = EMChatManager.getInstance().getCurrentUser();
		rows.clear();
		for (EMMessage msg : EMChatManager.getInstance().getConversation(groupId).getAllMessages()) {
			// Sender ids are shown as they are, and only the current user becomes 我: a message
			// from me reading "hi" shows as "我：hi".
			rows.add((msg.getFrom().equals(me) ? "我" : msg.getFrom()) + "：" + msg.getText());
		}
		adapter.notifyDataSetChanged();
		lv_chat_msg.setSelection(rows.size() - 1);
	}

	@Override
	public void onClick(View v) {
		String text = et_chat_input.getText().toString().trim();
		// Input made of blanks only is trimmed to nothing, so it is rejected with a toast and
		// nothing is sent.
		if (text.length() == 0) {
			ToastUtil.makeShortText(this, "请输入消息内容");
			return;
		}
		EMMessage msg = EMMessage.createTxtSendMessage(text, groupId);
		msg.setChatType(EMMessage.ChatType.GroupChat);
		// The input is cleared only after a successful send, so after a failure the text stays for
		// a retry and the toast shows the exception message.
		try {
			EMChatManager.getInstance().sendMessage(msg);
			et_chat_input.setText("");
			refresh();
		} catch (Exception e) {
			ToastUtil.makeShortText(this, "发送失败：" + e.getMessage());
		}
	}
}
