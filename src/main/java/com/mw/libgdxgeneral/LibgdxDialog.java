/*
 * Builds a popup panel with a title label and a message, plus OK and Cancel buttons whose clicks
 * go to the subclass through clickOk and clickCancel. The constructor lays out the title and
 * message, addOkButton and addCancelButton attach the buttons, and show() then sizes the panel
 * around whatever is attached, centres it on the camera area and adds it to
 * PlayingScreen.stageButtons. remove() empties and detaches the panel and drops it, after which
 * show and the add methods have no panel to work on.
 */
package com.mw.libgdxgeneral;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.PlayingScreen;

public abstract class LibgdxDialog {
	/**
	 * Shared by both buttons: clicks on a disabled button are ignored, and the listener actor is
	 * compared with btn_ok and btn_cancel to pick the callback.
	 */
	ClickListener clickListener = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			if (((Button)event.getListenerActor()).isDisabled())
				return;

			if (event.getListenerActor().equals(btn_ok))
				clickOk();
			else if (event.getListenerActor().equals(btn_cancel))
				clickCancel();
		}
	};

	Table panel = new Table();
	TextButton btn_ok,btn_cancel;
	Label btn_title;
	/**
	 * The message is a TextButton that the constructor disables, giving a background and padding
	 * around its label.
	 */
	TextButton btn_message;	

	public LibgdxDialog(String title, String message) {
		this(title, message, Assets.dialogbg.getMinWidth(), Assets.dialogbg.getMinHeight());
	}

	/**
	 * width and height are design sizes passed through Utils.adjustWid1 and adjustHgt1; the result
	 * is then passed through Utils.resize1 and cut to 90% of its height.
	 */
	public LibgdxDialog(String title, String message, float width, float height) {
		panel.setBackground(Assets.betBgdark);
		panel.setWidth(Utils.adjustWid1(width));
		panel.setHeight(Utils.adjustHgt1(height));

		TextButtonStyle style=new TextButtonStyle(Assets.dialogbtn,Assets.dialogbtnclick,null, null);
		style.font=Assets.font1;	
		style.fontColor=Color.BLACK;
		btn_ok=new TextButton("OK",style);
		// Scales the label so a capital M is adjustHgt1(15) tall: if that gives 15 and the font's
		// M is 30 high, the scale is 0.5. The title uses the same rule, and the message uses 12.
		btn_ok.getLabel().setFontScale(Utils.adjustHgt1(15)/btn_ok.getLabel().getStyle().font.getBounds("M").height);
		btn_ok.pack();
		btn_ok.getLabel().setAlignment(Align.center);

		btn_cancel=new TextButton("CANCEL",style);
		btn_cancel.getLabel().setFontScale(Utils.adjustHgt1(15)/btn_cancel.getLabel().getStyle().font.getBounds("M").height);
		btn_cancel.pack();
		btn_cancel.getLabel().setAlignment(Align.center);


		btn_ok.addListener(clickListener);
		btn_cancel.addListener(clickListener);

		LabelStyle style1=new LabelStyle();
		style1.font=Assets.font1;
		style1.fontColor=Color.WHITE;	
		style1.background=Assets.dialogtitle;
		btn_title = new Label(title, style1);
		btn_title.setFontScale(Utils.adjustHgt1(15) / btn_title.getStyle().font.getBounds("M").height);
		btn_title.pack();
		btn_title.setAlignment(Align.center);

		Utils.resize1(btn_title, "libgdxdialogtitlebg");
		Utils.resize1(panel, "libgdxdialogbg");
		// The title and message positions below depend on the final panel height, so they must
		// come after this resize.
		panel.setSize(panel.getWidth(), panel.getHeight() * 0.9f);

		TextButtonStyle style2 = new TextButtonStyle(null, null, null, null);
		style2.font=Assets.font2;	
		style2.fontColor=Color.WHITE;		
		btn_message = new TextButton("" + message, style2);
		btn_message.setBackground(Assets.betBgdark);
		btn_message.getLabel().setFontScale(Utils.adjustHgt1(12) / btn_message.getLabel().getStyle().font.getBounds("M").height);
		btn_message.pad(Utils.adjustHgt1(5), Utils.adjustWid1(5), Utils.adjustHgt1(5), Utils.adjustWid1(5));

		btn_title.setPosition(0, panel.getHeight() - btn_title.getHeight());
		btn_message.setDisabled(true);
		// Centres the message horizontally and puts its top adjustHgt1(10) below the title's
		// bottom edge.
		btn_message.setPosition(panel.getWidth() / 2 - btn_message.getPrefWidth() / 2, btn_title.getY() - btn_message.getPrefHeight() - Utils.adjustHgt1(10));

		panel.addActor(btn_title);
		panel.addActor(btn_message);
	}

	/**
	 * Repeats the layout because the panel size changes here. Width is the OK button, or OK plus
	 * Cancel once Cancel is attached, raised to the message width if that is wider, plus
	 * adjustWid1(10). For example, two 100-wide buttons and a 150-wide message give 210 when
	 * adjustWid1(10) is 10, and the panel then gets 220.5. The panel is 5% wider and 20% taller
	 * than its contents.
	 */
	public void show() {
		float width = 0;
		float height = 0;
		width=btn_ok.getWidth();
		if(btn_cancel.hasParent())width=btn_cancel.getWidth()+btn_ok.getWidth();
		if (width < btn_message.getWidth())
			width = btn_message.getWidth();
		width += Utils.adjustWid1(10);
		height = btn_ok.getHeight() + btn_title.getHeight() + 
				btn_message.getHeight() + Utils.adjustHgt1(10);

		panel.setSize(width * 1.05f, height * 1.2f);
		btn_title.setWidth(panel.getWidth());
		panel.setPosition(Assets.CAMERA_WIDTH / 2 - panel.getWidth() / 2f, 
				Assets.CAMERA_HEIGHT / 2 - panel.getHeight() / 2f);
		btn_title.setPosition(0, panel.getHeight() - btn_title.getHeight());
		btn_message.setPosition(panel.getWidth() / 2 - btn_message.getPrefWidth() / 2, 
				btn_title.getY() - btn_message.getPrefHeight() - Utils.adjustHgt1(10));
		btn_ok.setPosition(panel.getWidth()/2-btn_ok.getWidth()/2, Utils.adjustHgt1(10));
		// With both buttons attached, OK ends adjustWid1(5) left of centre and Cancel starts
		// adjustWid1(5) right of it.
		if(btn_cancel.hasParent()){
			btn_ok.setPosition(panel.getWidth()/2-btn_ok.getWidth()-Utils.adjustWid1(5), Utils.adjustHgt1(10));
			btn_cancel.setPosition(panel.getWidth()/2+Utils.adjustWid1(5),Utils.adjustHgt1(10));
		}

		PlayingScreen.stageButtons.addActor(panel);
	}

	public void remove() {
		if (panel != null) {
			// Each step is guarded on its own, so a failure in clear still lets remove detach the
			// panel.
			try{panel.clear();}catch(Throwable e){}
			try{panel.remove();}catch(Throwable e){}
		}
		panel = null;
	}

	public void addOkButton(String text) {
		btn_ok.setText(text);
		Utils.resize1(btn_ok, "libgdxdialogbtn");
		// show() recomputes button positions, so the raw 10-pixel offsets set here and in
		// addCancelButton only hold until then.
		btn_ok.setPosition(panel.getWidth() / 2 - btn_ok.getWidth() / 2, 10);
		panel.addActor(btn_ok);
	}
	public void addCancelButton(String text) {
		btn_ok.setPosition(panel.getWidth() / 2 - btn_ok.getWidth()-5, 10);
		btn_cancel.setPosition(panel.getWidth() / 2 +5, 10);
		btn_cancel.setText(text);
		Utils.resize1(btn_cancel, "libgdxdialogbtn");
		panel.addActor(btn_cancel);
	}

	public abstract void clickOk();
	public abstract void clickCancel();
}
