// Stand-in for the Easemob chat SDK (not served): a text message of a one-to-one or group chat.
package com.easemob.chat;

public class EMMessage {
	public enum ChatType {
		Chat, GroupChat
	}

	String from;
	private final String to;
	private final String text;
	private ChatType chatType = ChatType.Chat;

	EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	/** 发给 to（用户名或群 id）的文字消息；发送者在发送时定为当前用户 */
	public static EMMessage createTxtSendMessage(String text, String to) {
		return new EMMessage(null, to, text);
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}
}
