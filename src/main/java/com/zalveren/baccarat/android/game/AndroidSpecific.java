/*
 * Android side of the game's platform interface. It plays short sound effects through MediaPlayer
 * instances built from raw resources, and it chains one sound after another through a single
 * static Timer shared by all instances. Most other requests from the game code are forwarded to
 * the owning MainGameActivity by posting a Runnable to its UI thread. Recent players are held in a
 * six-slot array until their completion or error listener clears the slot and releases them.
 * setCommunicatingServerCallback wires up the server and failed-message sender, then calls
 * processWaitingMsgs, which turns recent game-state messages into game bank messages under the
 * server's lock.
 */
package com.zalveren.baccarat.android.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mw.libgdxgeneral.PlatFormSpecific;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.android.GameApplication;
import com.zalveren.baccarat.android.R;
import com.zalveren.baccarat.android.server.NotificationManager;
import com.zalveren.baccarat.components.Chair;
import com.zalveren.baccarat.server.FailedMessagesSender;
import com.zalveren.baccarat.server.FriendsRdsIdSender;
import com.zalveren.baccarat.server.RemoteGameServer;
import com.zalveren.baccarat.server.ServerMessage;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.GameMessage;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AndroidSpecific implements PlatFormSpecific {

	/**
	 * Static, so one pending delayed sound is shared across every instance; playSoundDelayed
	 * cancels the previous one before creating its own.
	 */
	private static TimerTask SoundTimerTask = null;
	private static Timer SoundTimer = null;
	MainGameActivity mainGameActivity;
	/**
	 * Maps Assets sound keys to Integer raw resource ids; a key missing here makes playSound's
	 * unboxing throw, and the catch there swallows it.
	 */
	private HashMap soundsMap = new HashMap();
	public ProgressDialog busyDialog;

	public AndroidSpecific(MainGameActivity mainGameActivity) {
		super();
		this.mainGameActivity = mainGameActivity;
		// The map must be filled before the first playSound call, since lookups go straight to it.
		initSoundsMap();
	}

	private void initSoundsMap() {
		soundsMap.put(Assets.s_button_pressed, R.raw.buttonpress);
		soundsMap.put(Assets.s_card_flip, R.raw.cardflip_new);
		soundsMap.put(Assets.s_timerunningout, R.raw.timerunningout);
		soundsMap.put(Assets.s_turnstarted, R.raw.turnstarted);
		soundsMap.put(Assets.s_chips_betting, R.raw.chips_betting);
		soundsMap.put(Assets.s_place_your_bets, R.raw.place_your_bets);
		soundsMap.put(Assets.s_player_wins, R.raw.player_wins);

		soundsMap.put(Assets.s_banker_wins, R.raw.banker_wins);
		soundsMap.put(Assets.s_one_card_to_player, R.raw.one_card_to_player);
		soundsMap.put(Assets.s_one_card_to_banker, R.raw.one_card_to_banker);
		soundsMap.put(Assets.s_its_a_tie, R.raw.it_is_a_tie);
	}

	@Override
	public int playSound(final String sound) {
		try {
			final int soundId = (Integer) soundsMap.get(sound);

			MediaPlayer mp1 = new MediaPlayer();
			AssetFileDescriptor afd = mainGameActivity.getResources().openRawResourceFd(soundId);
			if (afd == null)
				return 0;
			mp1.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mp1.setOnPreparedListener(preparedListener_n);
			mp1.setOnCompletionListener(completeListener_n);
			mp1.setOnErrorListener(errorListener_n);
			// Preparation runs asynchronously; playback begins in preparedListener_n, and the
			// player is released in completeListener_n or errorListener_n.
			mp1.prepareAsync();
			// keep a reference to the last few players so they are not collected while playing
			tmp[lastinsert % tmp.length] = mp1;
			// lastinsert counts every insert, so the slot is lastinsert mod 6: the seventh call
			// (lastinsert 6) reuses slot 0 and drops the first player's reference whether or not
			// it has finished.
			lastinsert++;
		} catch (Throwable e1) {
		}
		return 500;
	}

	@Override
	public int playSound(String playSound, String nextSound) {
		int timeTakenForThisSound = playSound(playSound);
		playSoundDelayed(nextSound, timeTakenForThisSound);

		return 2 * timeTakenForThisSound;
	}

	/**
	 * Starts playback once asynchronous preparation finishes; a failing start is ignored.
	 */
	public MediaPlayer.OnPreparedListener preparedListener_n = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			try {
				mp.start();
			} catch (Throwable e) {
			}
		}
	};
	/**
	 * Clears every slot of tmp that still points at this player before releasing it, so the ring
	 * never holds a released player.
	 */
	public MediaPlayer.OnCompletionListener completeListener_n = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			try {
				for (int i = 0; i < tmp.length; i++) {

					if (tmp[i] == mp) {
						tmp[i] = null;
					}
				}
				mp.release();
			} catch (Throwable t) {
			}
		}
	};

	/**
	 * Same cleanup as on completion; returning true marks the error as handled, so MediaPlayer
	 * does not also call the completion listener.
	 */
	public MediaPlayer.OnErrorListener errorListener_n = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try {
				for (int i = 0; i < tmp.length; i++) {

					if (tmp[i] == mp) {
						tmp[i] = null;
					}
				}
				mp.release();
			} catch (Throwable t) {
			}
			return true;
		}
	};

	/**
	 * Ring of recent players; entries are nulled by the _n listeners when their player ends.
	 */
	MediaPlayer[] tmp = new MediaPlayer[6];
	int lastinsert = 0;

	@Override
	public void playSoundDelayed(final String sound, long delay) {
		cancelSoundTimer();
		SoundTimerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					playSound(sound);
				} catch (Throwable e) {
				}
			}
		};
		if (delay > 0) {
			// A fresh Timer each time, because cancelSoundTimer cancels the old one and a
			// cancelled Timer cannot schedule again.
			SoundTimer = new Timer();
			// start slightly before the previous sound has finished
			SoundTimer.schedule(SoundTimerTask, delay - (delay / 8));
		}
	}

	/**
	 * Each part has its own try so a failure cancelling the task still lets the Timer, and its
	 * thread, be cancelled; nulling the fields makes repeat calls no-ops.
	 */
	public void cancelSoundTimer() {
		try {
			if (null != SoundTimerTask) {
				SoundTimerTask.cancel();
				SoundTimerTask = null;
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		try {
			if (null != SoundTimer) {
				SoundTimer.cancel();
				SoundTimer = null;
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}

	/**
	 * Plain variants that only release the player, without touching the tmp slots.
	 */
	public MediaPlayer.OnCompletionListener completeListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			try {
				mp.release();
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}
	};
	public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try {
				mp.release();
			} catch (Exception e) {
			}
			return true;
		}
	};

	/**
	 * Drops any sound that was queued before the activity went to the background.
	 */
	public void onResume() {

		cancelSoundTimer();
	}

	@Override
	public boolean busyDialogVisible() {
		return busyDialog != null && busyDialog.isShowing();
	}

	@Override
	public void showBusyDialog() {
		if (busyDialog != null && busyDialog.isShowing()) {
			try {
				busyDialog.dismiss();
			} catch (Exception e) {
				// ignore
			}
		}
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {

					busyDialog = buildBusyDialog("Loading...");
					busyDialog.show();

				} catch (Exception e) {
					// ignore
				}
			}
		});
	}

	@Override
	public void hideBusyDialog() {
		// Only dismisses; the field keeps the dialog, and busyDialogVisible turns false through
		// isShowing.
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (busyDialog != null && busyDialog.isShowing()) {
					try {
						busyDialog.dismiss();
					} catch (Exception e) {
						// ignore
					}
				}
			}
		});
	}

	final ProgressDialog buildBusyDialog(String message) {
		ProgressDialog dialog = new ProgressDialog(mainGameActivity);
		dialog.setMessage(message);
		return dialog;
	}

	@Override
	public Activity getActivity() {
		return mainGameActivity;
	}

	@Override
	public Activity getKnownActivity() {
		return mainGameActivity.getKnownActivity();
	}

	@Override
	public void commitData() {
		mainGameActivity.commitData();
	}

	/**
	 * Scans from newest to oldest. Each message that is OP_GAME_STATE, unprocessed and under 13000
	 * ms old is marked processed, and if gameStateSynched returns false it is parsed and added to
	 * the game bank. The first message failing that test is marked processed and ends the scan,
	 * leaving older ones untouched. Example: with [stale A, fresh B, fresh C], C and B are
	 * handled, then A is marked and the loop stops.
	 */
	public void processWaitingMsgs() {
		try {
			mainGameActivity.handleNewsBubble();
			synchronized (mainGameActivity.communicatingServer.synchLock) {
				// walk back from the newest message; stop at the first one that is not a fresh, unprocessed game state
				for (int i = mainGameActivity.communicatingServer.serverMessages.size() - 1; i >= 0; i--) {
					ServerMessage message = (ServerMessage) mainGameActivity.communicatingServer.serverMessages.get(i);
					if ("OP_GAME_STATE".equalsIgnoreCase(message.getOpCode()) && !message.processed && (System.currentTimeMillis() - message.timestamp < 13000L)) {
						message.processed = true;
						if ("OP_GAME_STATE".equalsIgnoreCase(message.getOpCode()) && !mainGameActivity.gameStateSynched(message.getPayload(), message)) {
							GameMessage msg = RemoteGameServer.parseServerMessage(mainGameActivity.gameBank, message.getPayload(), mainGameActivity.gameData.getUser().getRdsId());
							// Skips a message whose id the game bank already lists, so a repeated
							// payload is added only once.
							if (!mainGameActivity.gameBank.msgIdList.contains(msg.getMsgId())) {
								mainGameActivity.gameBank.addMessage(msg);
							}
						}
					} else {
						message.processed = true;
						break;
					}
				}
			}
		} catch (Throwable t) {
			// Also catches the NullPointerException raised when no communicating server was
			// acquired.
			ErrorHandler.handleException(t);
		}
	}

	@Override
	public void setCommunicatingServerCallback() {
		try {
			mainGameActivity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						mainGameActivity.gameRunning = true;
						String rdsId = GameApplication.getInstance().getGameData().getUser().getRdsId();
						if (rdsId != null && !"".equals(rdsId)) {
							mainGameActivity.accquireCommunicatingServer();
							if (mainGameActivity.communicatingServer != null) {
								mainGameActivity.failedMessageSender = FailedMessagesSender
										.getInstance(mainGameActivity.communicatingServer);
								mainGameActivity.communicatingServer.setFailedMessageSender(mainGameActivity.failedMessageSender);
								mainGameActivity.gameServerHandler.postDelayed(mainGameActivity.sendFailedMessagesRunnable,
										1000L);
							}
							
							processWaitingMsgs();
						}
					} catch (Throwable t) {
						ErrorHandler.handleException(t);
						// Returning here skips posting the friends-ids runnable when setup failed.
						return;
					}
					try {
						mainGameActivity.gameServerHandler.postDelayed(mainGameActivity.sendFriendsRDSIdsRunnable,
								1000L);
					} catch (Throwable t) {
					}
				}
			});
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	@Override
	public void disconnectedCurrentGame() {
		// Like the bridging methods below, posts to the UI thread and reports any failure to
		// ErrorHandler instead of letting it reach the caller.
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					mainGameActivity.startNewConnectionForNewGame();
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});
	}

	@Override
	public void showPD() {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					mainGameActivity.showGameReqPD();
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});
	}

	@Override
	public void hidePD() {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					mainGameActivity.hideGameReqPD();
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});
	}

	@Override
	public void sendGameAcceptRequest(final String reqRdsId, final String oppName, final String oppImageUrl, final String playReqId,
			final boolean isResponse) {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					mainGameActivity.sendGameAcceptRequest(reqRdsId, oppName, oppImageUrl, playReqId, isResponse);
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});
	}

	@Override
	public void sendGameRoomDetails(final String reqRdsId, final String pugsnName, final String pugsnImageUrl, final String playReqId) {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					mainGameActivity.sendGameRoomDetails(reqRdsId, pugsnName, pugsnImageUrl, playReqId);
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});
	}

	@Override
	public void blockSeatFailed(final String pugsnName, final String pugsnImageUrl, final String reqRdsId, final String playReqId,
			final double initialScore, final long timelimit, final ServerMessage message) {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					mainGameActivity.handleGameRequestDialog(pugsnName, pugsnImageUrl, reqRdsId, playReqId, initialScore, timelimit, message);
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});
	}

	@Override
	public void uploadScoreToMW() {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					mainGameActivity.uploadScore();
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});
	}

	@Override
	public void showAd() {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					mainGameActivity.showAd();
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});
	}

	@Override
	public void startSendingBuddyRequest(final String friendsRdsId) {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// The message id is the current millisecond time followed by a random double's
					// text, which makes a repeat within the same millisecond unlikely.
					String time = String.valueOf(System.currentTimeMillis()) + String.valueOf(Math.random());
					final String msgId = time;
					GameMessage msg = new GameMessage();
					msg.setTitle("MSG");
					msg.setMessage('"' + GameApplication.getInstance().getGameData().getUser().getDisplayName() + '"'
							+ " added you as a friend. Tap to accept.");
					msg.setImageUrl("");
					msg.setMsgId(msgId);
					NotificationManager.sendNotificationUsingRdsId(mainGameActivity, friendsRdsId, msg.toJsonString());
				} catch (Throwable t) {
				}
				try {
					FriendsRdsIdSender.getInstance(GameApplication.getInstance().getGameData().getGameBank(),
							GameApplication.getInstance().getGameData().getUser().getRdsId()).start(0);
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});
	}

	@Override
	public void imagesDownloaded() {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	@Override
	public void removeNewsView(final boolean onlyRemoveNewsButton) {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					mainGameActivity.removeNewsView(onlyRemoveNewsButton);
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});
	}

	@Override
	public void showAlertButton() {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					mainGameActivity.showAlertButton();
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});
	}

	@Override
	public void vibrateDevice() {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					mainGameActivity.vibrateDevice();
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});

	}

	@Override
	public void showFbFriends() {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					mainGameActivity.launchNewShareActivity();
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});
	}

	/**
	 * Empty body, so removeFbFriends has no visible effect.
	 */
	public void removefblayout() {
	}

	@Override
	public void removeFbFriends() {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				removefblayout();
			}
		});

	}

	@Override
	public void showGiftsPanel(final Chair seat) {
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					ViewGroup rootView = (ViewGroup) mainGameActivity.findViewById(R.id.giftsLayout);

					rootView.setVisibility(View.VISIBLE);
					rootView.addView(new GiftsPanel(mainGameActivity, seat).getView());
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});
	}

	@Override
	public void removeGiftsPanel() {
		try {
			ViewGroup rootView = (ViewGroup) mainGameActivity.findViewById(R.id.giftsLayout);
			if (rootView.getChildCount() > 0) {
				rootView.removeAllViews();
			}
			rootView.setVisibility(View.GONE);
			System.gc();
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	@Override
	public void removeFullScreenPanels() {
		// The gifts panel is removed at once inside this Runnable; removeFbFriends posts yet
		// another Runnable, which runs later.
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				removeGiftsPanel();
				removeFbFriends();
			}
		});
	}

	@Override
	public void showToast(final String message) {
		// A failure to build or show the toast is dropped without reaching ErrorHandler.
		mainGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Toast toast = Toast.makeText(mainGameActivity, message, Toast.LENGTH_SHORT);
					toast.show();
				} catch (Throwable t) {

				}
			}
		});
	}
}
