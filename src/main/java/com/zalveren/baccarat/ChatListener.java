package com.zalveren.baccarat;

/**
 * Callbacks a chat view implements to receive messages, show or hide its box, and register a
 * sender.
 */
public interface ChatListener {
	
	public void setChatSenderCallback(ChatSenderInterface csi);
	public void addChat(String uname, String ustr);
	public void cleanChat();
	public void showChatBox();
	public void hideChatBox();
	public void roundComplete();
}
