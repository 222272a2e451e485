package com.zalveren.baccarat.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mw.activity.MWBitmap;
import com.mw.commonutils.ImageDownloader;
import com.zalveren.baccarat.android.server.NotificationManager;
import com.zalveren.baccarat.android.utils.CustomImageButton1;
import com.zalveren.baccarat.server.ChatMessage;
import com.zalveren.baccarat.server.ChatSession;
import com.zalveren.baccarat.server.PlayerDetails;
import com.zalveren.baccarat.server.ServerMessage;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.GameMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

public class ChatActivity extends AbstractMasterActivity {
	private ViewGroup chatSessionsContainer;
	private EditText chatEditText;
	private Button chatSendButton;
	ScrollView chatScrollView;
	
	private PlayerDetails pd;
	private ChatSession chatSession;
	
	private String frndsName;
	private String frndsRdsId;
	private String frndsImageUrl;
	
	private int lastChatIndex = 0;
	private long leftLastMsgTime = 0;
	private boolean lastMessageWasLeft = true;
	
	private static final long TIME_STAMP_DIFF_MILLS = 60000;
	
	private SimpleDateFormat simpleDateFormat = null;
	private SyncSessionsHandler syncSessionsHandler;
	
	private ImageDownloader imageDownloader;
	private MWBitmap leftPlayerBitmap;
	private MWBitmap rightPlayerBitmap;
	private ViewGroup recentChatSession;
	private ArrayList leftPlayerImageViews;
	private ArrayList rightPlayerImageViews;
	private Bitmap avatarBitmap1;
	public boolean fromgamescreen = false;
	
	@Override
	public boolean fromGameScreen() {
		return fromgamescreen;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If the superclass setup fails, no views are created; the handlers below guard with
		// try/catch.
		try {
			super.onCreate(savedInstanceState);
		} catch (Throwable e) {
			return;
		}
		
		try {
			frndsRdsId = getIntent().getStringExtra("frndsRdsId");
			// This is stored before the null check, so it is set even when the activity finishes
			// at once.
			currentChatFrndsRdsId = frndsRdsId;
			
			// Without a friend id there is no conversation, so the screen closes.
			if (frndsRdsId == null) {
				finish();
				return;
			}
			
			frndsName = getIntent().getStringExtra("frndsName");
			frndsImageUrl = getIntent().getStringExtra("frndsPicUrl");
			try {
				fromgamescreen = getIntent().getBooleanExtra("act", false);
			} catch (Throwable e) {
				ErrorHandler.handleException(e);
			}
			
		} catch (Throwable e) {
			try {
				finish();
			} catch (Throwable t) {}
			return;
		}
		
		try {
			setContentView(R.layout.chat_activity);
			
			// Capture our views from layout
			chatSessionsContainer = (ViewGroup) findViewById(R.id.chat_session_container);
			chatEditText = (EditText) findViewById(R.id.chat_edittext);
			chatScrollView = (ScrollView) findViewById(R.id.chat_scrollview);
			chatSendButton = (Button) findViewById(R.id.chat_button);
			leftPlayerImageViews = new ArrayList();
			rightPlayerImageViews = new ArrayList();
			
			// Uses a 12-hour clock with an AM/PM marker in the default locale.
			simpleDateFormat = new SimpleDateFormat("dd MMM, yyyy : hh:mm aa");
			
			try {
				imageDownloader = GameApplication.getInstance().getImageDownloader();
				imageDownloader.loadImageArr();
			} catch (Throwable e) {
			}
			
			syncSessionsHandler = new SyncSessionsHandler();
			
			// Register the onClick listener for the send button
			chatSendButton.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	try {
		            		playButtonClickSound();
		            		chat();
						} catch (Throwable th) {
						}
		            }
		        });
			
			scrollToBottom();
			
			// Pairs the user's id, name and image with the friend's; every chat request sends this
			// pair.
			pd = new PlayerDetails(gameData.getUser().getRdsId(), gameData.getUser().getDisplayName(), gameData.getUser().getImageUrl(), 
					frndsRdsId, frndsName, frndsImageUrl);
		} catch (Throwable e) {}
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	try {
            // Connects first if needed; otherwise the full history is fetched right away.
            if (!accquireCommunicatingServer().isConnected()) {
            	syncSessionsHandler.sendEmptyMessage(SyncSessionsHandler.MESSAGE_CONNECT_SERVER);
            } else {
                // on successfully connection to server
            	syncSessionsHandler.sendEmptyMessage(SyncSessionsHandler.MESSAGE_GET_CHAT);
            }
        } catch (Throwable e) {
        	ErrorHandler.handleException(e);
        }
    }
    
	@Override
	public void onPause() {
		try {
			// Drops a pending fetch so it does not run while the screen is paused.
			syncSessionsHandler.removeMessages(SyncSessionsHandler.MESSAGE_GET_CHAT);
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
		
      	super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		try {
			if (avatarBitmap1 != null) {
				avatarBitmap1.recycle();
				avatarBitmap1 = null;
			}
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
		
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	final void getChatFromCommunicatingServer() {
		try {
			if (communicatingServer.isConnected()) {
				// Asks for the full history, starting at index 0, which replaces what the screen shows.
				chatSessionsContainer.removeAllViews();
				recentChatSession = null;
				leftLastMsgTime = 0;
				lastChatIndex = 0;
				ChatSession s = new ChatSession();
				s.setAllMessages(true);
				s.setBeginMessageIndex(0);
				// The request id joins current millis and a random double as text, not as a sum,
				// e.g. the millis digits followed by "0.37...".
				String reqId = String.valueOf(System.currentTimeMillis()) + Math.random();
				communicatingServer.receiveChatSession(pd, s, reqId);
			} else {
				syncSessionsHandler.sendEmptyMessage(SyncSessionsHandler.MESSAGE_CONNECT_SERVER);
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}
	
	public boolean chatSessionReceived(JSONObject jsonObj) {
		try {
			JSONObject payload = jsonObj.getJSONObject("payload");
			// The second argument is true when the payload's p1 is the friend being chatted with.
			chatSession = ChatSession.parseSession(payload, payload.getString("p1").equalsIgnoreCase(frndsRdsId));
			mergeMessages();
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		// Returns true even when parsing or merging fails.
		return true;
	}
	
	private void sendChatMessage(ChatMessage message, String reqId) {
		try {
			communicatingServer.sendChatMessage(pd, message, reqId);
			
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}
	
	public boolean chatMessageSent(JSONObject jsonObj) {
		return true;
	}
	
	private static final int MESSAGE_CHAT_DEFAULT = 1;
	
	public boolean gameStateSynched(JSONObject jsonObject, ServerMessage serverMessage) {
		boolean toReturn = true;
		
		try {
			JSONObject payload = jsonObject.getJSONObject("payload");
			
			int chatState = MESSAGE_CHAT_DEFAULT;
			String p1 = "";
			String p2 = "";
			
			try {
				chatState = payload.getInt("chat");
			} catch (Throwable th) {
				
			}
			
			try {
				p1 = payload.getString("p1");
				p2 = payload.getString("p2");
			} catch (Throwable th) {
				
			}
			
			// The chat field defaults to MESSAGE_CHAT_DEFAULT when missing. p1 and p2 stay empty
			// strings when missing and are compared as they are.
			if (chatState == MESSAGE_CHAT_DEFAULT && (p1.equals(frndsRdsId) || p2.equals(frndsRdsId))) {
				ChatSession s = new ChatSession();
				s.setAllMessages(false);
				// Asks only for messages from lastChatIndex onward.
				s.setBeginMessageIndex(lastChatIndex);
				String reqId = String.valueOf(System.currentTimeMillis()) + Math.random();
				communicatingServer.receiveChatSession(pd, s, reqId);
			}
			
			super.gameStateSynched(jsonObject, serverMessage);
			
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			Toast.makeText(this, "Some exception occured!", Toast.LENGTH_LONG).show();
			finish();
			toReturn = false;
		} finally {
			// The progress dialog is hidden on every path, including the failure path that
			// finishes the activity.
			hideProgressDialog();
		}
		
		return toReturn;
	}
	
	private void mergeMessages() {
		try {
			if (chatSession != null) {
				ArrayList messages = new ArrayList();
				messages.addAll(chatSession.getMessagesOfPlayerA());
				messages.addAll(chatSession.getMessagesOfPlayerB());
				
				Collections.sort(messages, new Comparator<ChatMessage>() {
					
					public int compare(ChatMessage o1, ChatMessage o2) {
						int ret = -1;
						try {
							long diff = o1.getTimeStamp() - o2.getTimeStamp();
							// The sign is compared instead of returning (int) diff, which would
							// overflow for gaps beyond the int range. If reading a timestamp
							// throws, -1 is returned.
							ret = diff < 0 ? -1 : (diff > 0 ? 1 : 0);
						} catch (Throwable th) {
							ErrorHandler.handleException(th);
						}
						return ret;
					}
				});
				
				// The side is reset before replaying the sorted messages.
				lastMessageWasLeft = true;
				Iterator iter = messages.iterator();
				
				while (iter.hasNext()) {
					ChatMessage message = (ChatMessage) iter.next();
					long newTimeStamp = message.getTimeStamp();
					
					// A gap of more than 60000 ms since the previous message adds a timestamp
					// header and opens a new group. For example, messages at t and t+61000 get a
					// header between them; t+30000 would not.
					if ((newTimeStamp - leftLastMsgTime) > TIME_STAMP_DIFF_MILLS) {
						TextView tsTextView = (TextView) getLayoutInflater().inflate(R.layout.complete_session_ts, chatSessionsContainer, false);
						tsTextView.setText(simpleDateFormat.format(new Date(newTimeStamp)));
						chatSessionsContainer.addView(tsTextView);
						
						try {
							recentChatSession = buildSession(message.isLeft());
							chatSessionsContainer.addView(recentChatSession);
						} catch (Throwable th) {
							ErrorHandler.handleException(th);
						}
						
						lastMessageWasLeft = message.isLeft();
					}

					// The current group is reused while the side stays the same. A change of side,
					// or no group yet, starts a new one.
					if (recentChatSession != null && lastMessageWasLeft == message.isLeft()) {
						
					} else {
						try {
							recentChatSession = buildSession(message.isLeft());
							chatSessionsContainer.addView(recentChatSession);
						} catch (Throwable th) {
							ErrorHandler.handleException(th);
						}
					}
					
					addMessageBubble(message.isLeft(), recentChatSession, message);
					
					// Despite its name, this holds the time of the last message from either side,
					// so each gap is measured from the message just before.
					leftLastMsgTime = newTimeStamp;
					lastMessageWasLeft = message.isLeft();
				}
				
				gameServerHandler.sendEmptyMessage(2);
			}
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}
	
	private void addMessageBubble(boolean left, ViewGroup recentChatSession2, ChatMessage message) {
		try {
			TextView messageText = (TextView) getLayoutInflater().inflate(R.layout.session_message, recentChatSession2, false);
			
			if (left) {
				messageText.setBackgroundResource(R.drawable.left_session_text_bg);
			} else {
				messageText.setBackgroundResource(R.drawable.right_session_text_bg);
				// Only right-side bubbles are counted. gameStateSynched sends this count as the
				// begin index for incremental fetches.
				lastChatIndex++;
			}
			
			messageText.setText(message.getMessage());
			ViewGroup messagesView = (ViewGroup) recentChatSession2.findViewById(R.id.chat_session_text);
			messagesView.addView(messageText);
			gameServerHandler.sendEmptyMessage(2);
			
			scrollToBottom();
		} catch (Throwable th) {
			
		}
	}
	
	/**
	 * The check is posted so it runs after layout, when measured heights are valid. If the content
	 * already fits inside the visible area, the keyboard is hidden instead of scrolling. For
	 * example, content 800 high with scrollY 0 and view height 1000 hides the keyboard.
	 */
	void scrollToBottom() {
		try {
			final ScrollView view = (ScrollView) findViewById(R.id.chat_scrollview);
			final LinearLayout layout = (LinearLayout) findViewById(R.id.chat_session_container);
			
			view.post(new Runnable() {
				
			    public void run() {
			    	try {
			    		if (layout.getMeasuredHeight() <= (view.getScrollY() + view.getHeight())) {
				    		InputMethodManager imm = (InputMethodManager)findViewById(R.id.chat_button).getContext().
				    				getSystemService(Context.INPUT_METHOD_SERVICE);

				    		imm.hideSoftInputFromWindow(findViewById(R.id.chat_button).getWindowToken(), 0);
				    	} else {
					    	view.fullScroll(ScrollView.FOCUS_DOWN);
				    	}
					} catch (Throwable th) {
						
					}
			    	
			    }
			});			
		} catch (Throwable th) {
			
		}
	}
	
	/**
	 * The left side shows the user's own avatar, a built-in avatar or the Facebook image. The
	 * right side shows the friend's image. An image not yet downloaded is queued for fetch and the
	 * button is left without a bitmap. Returns null if inflation fails.
	 */
	private ViewGroup buildSession(boolean left) {
		ViewGroup chatSessionText = null;
		
		try {
			if (left) {
				chatSessionText = (ViewGroup) getLayoutInflater().inflate(R.layout.complete_left_session_text, chatSessionsContainer, false);
				CustomImageButton1 customImageButton = (CustomImageButton1) chatSessionText.findViewById(R.id.left_imagebutton);
				leftPlayerImageViews.add(customImageButton);
				if (!gameData.isUseFacebookImage()) {
					// The decoded avatar is kept for reuse until onDestroy recycles it.
					if (avatarBitmap1 == null) {
						avatarBitmap1 = avatarBitmap(gameData.getPlayerAvatarId());
					}
					customImageButton.setBitmap(avatarBitmap1, true);
				} else {
					String imageUrl = gameData.getUser().getImageUrl();
					leftPlayerBitmap = imageDownloader.getBitmap(imageUrl);
					
					if (leftPlayerBitmap != null) {
						customImageButton.setBitmap(leftPlayerBitmap.bitmap, true);
					} else {
						imageDownloader.insertIntoIms(imageUrl);
						imageDownloader.startImageFetch(0);
					}
				}
			} else {
				chatSessionText = (ViewGroup) getLayoutInflater().inflate(R.layout.complete_right_session_text, chatSessionsContainer, false);
				CustomImageButton1 customImageButton = (CustomImageButton1) chatSessionText.findViewById(R.id.left_imagebutton);
				rightPlayerImageViews.add(customImageButton);
				
				String imageUrl = frndsImageUrl;
				
				if (imageUrl.equals("")) {
					customImageButton.setBackgroundResource(R.drawable.unknown_avatar);
				} else {
					rightPlayerBitmap = imageDownloader.getBitmap(imageUrl);
					
					if (rightPlayerBitmap != null) {
						customImageButton.setBitmap(rightPlayerBitmap.bitmap, true);
					} else {
						imageDownloader.insertIntoIms(imageUrl);
						imageDownloader.startImageFetch(0);
					}
				}
			}
		} catch (Throwable th) {
			ErrorHandler.handleException(th);
		}
		
		return chatSessionText;
	}
	
 	/**
 	 * Outgoing messages are always placed on the left. Whitespace-only input is ignored, but the
 	 * text is sent untrimmed. The bubble is shown before sending, and send or notification
 	 * failures are swallowed.
 	 */
 	void chat() {			
		try {
			String str = chatEditText.getText().toString();
			
			if (str.trim().length() > 0) {
				ChatMessage message = new ChatMessage();
				message.setTimeStamp(System.currentTimeMillis());
				message.setMessage(str);
				message.setLeft(true);
				
				long newTimeStamp = message.getTimeStamp();
				if ((newTimeStamp - leftLastMsgTime) > TIME_STAMP_DIFF_MILLS) {
					TextView tsTextView = (TextView) getLayoutInflater().inflate(R.layout.complete_session_ts, chatSessionsContainer, false);
					tsTextView.setText(simpleDateFormat.format(new Date(newTimeStamp)));
					chatSessionsContainer.addView(tsTextView);
					try {
						recentChatSession = buildSession(message.isLeft());
						chatSessionsContainer.addView(recentChatSession);
					} catch (Throwable th) {
						ErrorHandler.handleException(th);
					}
					lastMessageWasLeft = message.isLeft();
				}
				
				leftLastMsgTime = newTimeStamp;
				
				if (recentChatSession != null && lastMessageWasLeft == message.isLeft()) {
					
				} else {
					recentChatSession = buildSession(message.isLeft());
					chatSessionsContainer.addView(recentChatSession);
				}
				
				addMessageBubble(true, recentChatSession, message);
				chatEditText.setText("");
				chatSessionsContainer.performClick();

				try {
					String reqId = String.valueOf(System.currentTimeMillis()) + Math.random();
					sendChatMessage(message, reqId);
					GameMessage gameMessage = new GameMessage();
					gameMessage.setTitle("CHAT");
					gameMessage.setMessage("\"" + pd.mydisplayname + "\"" + " has sent you a message. Tap to Reply.");
					gameMessage.setImageUrl(frndsImageUrl);
					gameMessage.setMsgId(reqId);
					
					NotificationManager.sendNotificationUsingRdsId(this, frndsRdsId, gameMessage.toJsonString());
				} catch (Throwable th) {}
			}
			
		} catch (Throwable th) {
			ErrorHandler.handleException(th);
		}
	}
 	
    /**
     * Indexes 0 to 7 map to avatar_01 to avatar_08; any other index gets unknown_avatar. Returns
     * null if decoding throws.
     */
    Bitmap avatarBitmap(int index) {
		Bitmap bitmap = null;
		
		try {
			switch (index) {
			case 0:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_01);
				break;
			case 1:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_02);
				break;
			case 2:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_03);
				break;
			case 3:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_04);
				break;
			case 4:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_05);
				break;
			case 5:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_06);
				break;
			case 6:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_07);
				break;
			case 7:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_08);
				break;
			default:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.unknown_avatar);
				break;
			}
		} catch (Throwable th) {
			ErrorHandler.handleException(th);
		}
		
		return bitmap;
	}

	/**
	 * Created in onCreate, so its messages run on the main thread and may touch views.
	 */
	class SyncSessionsHandler extends Handler {
		/**
		 * Message flag to connect the server.
		 */
		private final static int MESSAGE_CONNECT_SERVER = 0;
		
		/**
		 * Message flag to fetch the chat from server.
		 */
		private final static int MESSAGE_GET_CHAT = 1;
		/**
		 *  Message flag to scroll the chat feed.
		 */
		private final static int MESSAGE_SCROLL_TO_END = 2;
		
		public void handleMessage (final Message message) {
			try {
				if (message.what == MESSAGE_CONNECT_SERVER) {
					tryCommunicatingServerConnection(false, null);
					// Any other queued connect requests are discarded, so a burst collapses into
					// one attempt.
					removeMessages(MESSAGE_CONNECT_SERVER);
				} else if (MESSAGE_GET_CHAT == message.what) {
					getChatFromCommunicatingServer();
				} else if (MESSAGE_SCROLL_TO_END == message.what) {
					if (chatScrollView != null) {
						chatScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				}
			} catch (Throwable e) {
				ErrorHandler.handleException(e);
			}
		}
	}
}
