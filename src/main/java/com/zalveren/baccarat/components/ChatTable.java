/*
 * Builds and drives a multiplayer chat panel on PlayingScreen.stageButtons: two framing images, a
 * vertically scrolling pane around one wrapping label, and a chat button. drawChatPanel must run
 * first, since the other methods use the actors and history it creates. The button's dialog result
 * goes to ChatInputListener, which echoes it through addChat and forwards it to screen.sendChat.
 * Draw, show, hide and addChat do nothing in single-player mode.
 */
package com.zalveren.baccarat.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.PlayingScreen;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.StringsHelper;

public class ChatTable {

	ScrollPane chatPane;
	PlayingScreen screen;
	Button chatButton;

	/**
	 * Created with the object, but it reads chatButton and chatTextlistener only on click, after
	 * drawChatPanel has set them.
	 */
	public ClickListener chatButtonListener = new ChatButtonListener(this);

	ChatInputListener chatTextlistener;

	private StringBuilder chatString;
	Label chatLabel;
	Table chatTable;

	Image chatbg1, chatbg2;

	public ChatTable(PlayingScreen screen) {
		this.screen = screen;
	}

	/**
	 * If drawChatPanel never ran, the null fields throw here and the catch reports it.
	 */
	public void cleanUp() {

		try {

			chatButton.remove();

			chatTable.clear();
			chatTable.remove();

			chatbg1.remove();
			chatbg2.remove();

		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	public void hideChatPanel() {
		if (!Assets.isSinglePlayer) {
			try {
				chatbg1.setVisible(false);
				chatbg2.setVisible(false);
				chatPane.setVisible(false);
				chatButton.setVisible(false);
			} catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
		}
	}

	public void showChatPanel() {
		if (!Assets.isSinglePlayer) {
			try {
				chatbg1.setVisible(true);
				chatbg2.setVisible(true);
				chatPane.setVisible(true);
				chatButton.setVisible(true);
			} catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
		}

	}

	public void drawChatPanel() {

		if (!Assets.isSinglePlayer) {

			// Chat Settings.
			try {
				// chatbg2 is larger (315x66 against 306x56) and added first, so it is drawn behind
				// chatbg1 as a border.
				chatbg2 = new Image(Assets.betBg);
				chatbg2.setPosition(Utils.adjustX(585), Utils.adjustY(522));
				chatbg2.setSize(Utils.adjustWid(315), Utils.adjustHgt(66));
				PlayingScreen.stageButtons.addActor(chatbg2);

				chatbg1 = new Image(Assets.betBg);
				chatbg1.setPosition(Utils.adjustX(590), Utils.adjustY(518));
				chatbg1.setSize(Utils.adjustWid(306), Utils.adjustHgt(56));
				PlayingScreen.stageButtons.addActor(chatbg1);

				chatTable = new Table();
				chatTable.align(Align.left);

				Label.LabelStyle style_temp = new Label.LabelStyle();
				style_temp.font = Assets.font2;
				style_temp.fontColor = Color.valueOf("cccccc");

				chatString = new StringBuilder();
				chatLabel = new Label("", style_temp);

				// scale the font so that a line is 18 units high
				float height = Utils.adjustWid1(18) / (chatLabel.getStyle().font.getBounds("M").height * 2);
				chatLabel.setFontScale(height);

				chatLabel.setWrap(true);

				chatLabel.setText(chatString.toString());

				chatTable.add(chatLabel);

				ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();

				chatPane = new ScrollPane(chatTable, style);

				chatPane.setPosition(Utils.adjustX(593), Utils.adjustY(516));
				chatPane.setSize(Utils.adjustWid(300), Utils.adjustHgt(50));
				// Horizontal scrolling is off, so the wrapped label only scrolls vertically.
				chatPane.setScrollingDisabled(true, false);

				PlayingScreen.stageButtons.addActor(chatPane);

				chatButton = new Button(Assets.chat, Assets.chatclicked, null);

				Utils.resize1(chatButton, "chat_btn_default");

				chatButton.setPosition(Utils.adjustX(855), Utils.adjustY(490));

				PlayingScreen.stageButtons.addActor(chatButton);

				chatButton.addListener(chatButtonListener);

				// Created last, so if an earlier step throws, this stays null.
				chatTextlistener = new ChatInputListener();

			} catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
		}

	}

	public void addChat(boolean isPlayerChat, boolean isme, String name,
			String text) {

		if (!Assets.isSinglePlayer) {
			try {
				// The player's own line becomes "\nme: hi". Another player's line becomes "\n"
				// plus the truncated name, ":" and the text. A player line with a null name is
				// left without a newline. A system line is "\n" plus the text.
				if (isPlayerChat) {
					if (isme) {
						text = "\nme: " + text;
					} else if (name != null)
						text = "\n" + StringsHelper.truncateDisplayString(name) + ":" + text;

				} else
				{
					text =  "\n"+ text;
				}
			} catch (Throwable t) {
				ErrorHandler.handleException(t);
			}

			chatString.append(text);

			try {

				// keep the chat history bounded
				if (chatString.length() > 1024) {

					// Drops as many leading characters as the new text added. For example, 1000
					// chars plus a 30-char line gives 1030, and trimming 30 returns it to 1000.
					chatString.delete(0, text.length());

				}

			} catch (Throwable t) {

				// On any failure the whole history is discarded rather than left partial.
				chatString = null;

				chatString = new StringBuilder();

			}

			chatLabel.setText(chatString.toString());
			// Resizes the label to the new text before the scroll below reads the table height.
			chatLabel.pack();

			// Posted to run on a later frame so the scroll uses the table height that includes the
			// new line.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					try {
						chatPane.setScrollY(chatTable.getHeight());
					} catch (Throwable t) {
						ErrorHandler.handleException(t);
					}
				}
			});
		}
	}

	public class ChatInputListener implements Input.TextInputListener {

		public ChatInputListener() {
		}

		@Override
		public void input(String text) {

			try {
				// Blank or null input is ignored. The local echo happens before sending.
				if (text != null && text.trim().length() > 0) {

					addChat(true, true, null, text);
					screen.sendChat(text);

				}
			} catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
		}

		/**
		 * Dismissing the dialog changes nothing.
		 */
		@Override
		public void canceled() {

		}
	}

}
