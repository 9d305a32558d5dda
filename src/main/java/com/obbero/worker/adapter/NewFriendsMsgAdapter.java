/*
 * Renders InviteMessage items from an ArrayAdapter, one row per message, with the reused row
 * widgets held in a ViewHolder stored in the row's tag. Each bind shows the group block only when
 * the message has a group id. It then sets the two buttons by the message status: hidden when the
 * other side has agreed, active while an invitation or application is pending, and disabled as
 * status labels once agreed or refused. Pending buttons reach the MyClicker as doWork(view, 0) for
 * agree and doWork(view, 1) for refuse, and both buttons carry the message as their tag.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.InviteMessage.InviteMesageStatus;
import com.obbero.utils.StringUtil;
import com.obbero.worker.MyApplication;
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

	private Context context;
	private MyClicker myClicker;

	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects, MyClicker myClicker) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.myClicker = myClicker;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter instance.
	 */
	private static class ViewHolder {
		ImageView avator;
		TextView name;
		TextView reason;
		TextView groupname;
		Button status;
		Button user_jujue;
		LinearLayout groupContainer;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.row_invite_msg, null);
			holder.avator = (ImageView) convertView.findViewById(R.id.avatar);
			holder.reason = (TextView) convertView.findViewById(R.id.message);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.status = (Button) convertView.findViewById(R.id.user_state);
			holder.user_jujue = (Button) convertView.findViewById(R.id.user_jujue);
			holder.groupContainer = (LinearLayout) convertView.findViewById(R.id.ll_group);
			holder.groupname = (TextView) convertView.findViewById(R.id.tv_groupName);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The labels are read from resources on every bind, so they follow the current locale.
		Resources resource = context.getResources();
		String agreedToRequestText = resource.getString(R.string.Has_agreed_to_your_friend_request);
		String agreeText = resource.getString(R.string.agree);
		String friendRequestText = resource.getString(R.string.Request_to_add_you_as_a_friend);
		String applyToGroupText = resource.getString(R.string.Apply_to_the_group_of);
		String hasAgreedText = resource.getString(R.string.Has_agreed_to);
		String hasRefusedText = resource.getString(R.string.Has_refused_to);
		
		final InviteMessage msg = getItem(position);
		
		// The tags are set before the null check, so even a null item clears the previous message
		// from a recycled row's buttons.
		holder.status.setTag(msg);
		holder.user_jujue.setTag(msg);
		if (msg != null) {
			// GONE rather than INVISIBLE removes the group block's space for messages without a
			// group.
			if(msg.getGroupId() != null){ //显示群聊信息
				holder.groupContainer.setVisibility(View.VISIBLE);
				holder.groupname.setText(msg.getGroupName());
			}else{
				holder.groupContainer.setVisibility(View.GONE);
			}
			
			if(msg.getStatus() == InviteMesageStatus.BEAGREED){
				// INVISIBLE keeps the buttons' space, so the row's layout stays the same as in the
				// other states.
				holder.status.setVisibility(View.INVISIBLE);
				holder.user_jujue.setVisibility(View.INVISIBLE);
				holder.reason.setText(agreedToRequestText);
			}else if(msg.getStatus() == InviteMesageStatus.BEINVITEED || msg.getStatus() == InviteMesageStatus.BEAPPLYED){
				holder.status.setVisibility(View.VISIBLE);
				holder.user_jujue.setVisibility(View.VISIBLE);
				
				// Enabling the buttons and restoring the default background undo what the agreed
				// and refused branches below leave on a recycled row.
				holder.status.setEnabled(true);
				holder.user_jujue.setEnabled(true);
				holder.status.setBackgroundResource(android.R.drawable.btn_default);
				holder.user_jujue.setBackgroundResource(android.R.drawable.btn_default);
				holder.status.setText(agreeText);
				holder.user_jujue.setText("拒绝");
				
				// An invitation sets the friend-request label only when the reason is null. An
				// application uses TextUtils.isEmpty, so it also treats an empty reason as
				// missing.
				if (msg.getStatus() == InviteMesageStatus.BEINVITEED) {
					if (msg.getReason() == null) {
						// 如果没写理由
						holder.reason.setText(friendRequestText);
					}
				} else {
					// 加群申请
					if (TextUtils.isEmpty(msg.getReason())) {
						holder.reason.setText(applyToGroupText + msg.getGroupName());
					}
				}
				
				// Listeners are set only in this branch. In the agreed and refused branches the
				// buttons are disabled, so listeners left over from earlier binds do not fire.
				holder.status.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						myClicker.doWork(v, 0);
					}
				});
				holder.user_jujue.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						myClicker.doWork(v, 1);
					}
				});
				
			}else if(msg.getStatus() == InviteMesageStatus.AGREED){
				holder.status.setVisibility(View.VISIBLE);
				holder.user_jujue.setVisibility(View.VISIBLE);
				holder.status.setText(hasAgreedText);
				// Clearing the background and disabling the buttons turns them into plain status
				// labels; the refuse button is left empty.
				holder.status.setBackgroundDrawable(null);
				holder.status.setEnabled(false);
				holder.user_jujue.setText("");
				holder.user_jujue.setBackgroundDrawable(null);
				holder.user_jujue.setEnabled(false);

			}else if(msg.getStatus() == InviteMesageStatus.REFUSED){
				holder.status.setVisibility(View.VISIBLE);
				holder.user_jujue.setVisibility(View.VISIBLE);
				holder.status.setText("");
				holder.status.setBackgroundDrawable(null);
				holder.status.setEnabled(false);
				holder.user_jujue.setText(hasRefusedText);
				holder.user_jujue.setBackgroundDrawable(null);
				holder.user_jujue.setEnabled(false);
			}
			
			
			// A reason containing "-" is read as name and logo. For example, "Li-a.png" shows "Li"
			// as the name and loads "a.png" as the avatar, taking the first two pieces of the
			// split. "Li-" (a user without a logo) keeps its empty logo and shows the default face.
			if(!StringUtil.isEmpty(msg.getReason()) && msg.getReason().contains("-")){
				String[] namelogo = msg.getReason().split("-", -1);
				holder.reason.setText("申请加入群聊");
				holder.name.setText(namelogo[0]);
				ImageLoader.getInstance().displayImage(namelogo[1], holder.avator, MyApplication.headerOptions);
			}else{
				holder.reason.setText("申请加入群聊");
				// Without a dashed reason, the sender id from getFrom is shown as the name, with
				// the default face in place of a recycled row's avatar.
				holder.name.setText(msg.getFrom());
				ImageLoader.getInstance().displayImage(null, holder.avator, MyApplication.headerOptions);
			}
		}

		return convertView;
	}

}
