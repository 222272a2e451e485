/*
 * Binds each friend record to a list row with a picture, a name and play, add and message buttons,
 * for all three tabs of the friends screen. The adapter keeps two parallel lists. The superclass
 * holds a copy that getView reads the row's friend from, while pokerFriendsList holds the caller's
 * list, which the click handlers index by position. Pictures come from the activity's image
 * downloader: a missing bitmap is queued for download, and the row is redrawn when
 * FriendsImagesCallback later notifies this registered adapter.
 */
package com.zalveren.baccarat.android;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mw.activity.MWBitmap;
import com.zalveren.baccarat.android.user.PokerFriends;
import com.zalveren.baccarat.server.FriendsRdsIdSender;
import com.zalveren.baccarat.server.PlayerDetails;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FriendListAdapter extends ArrayAdapter {
	final FriendsActivity activity;
	

	public FriendListAdapter(FriendsActivity activity, FriendsActivity friendsActivity,
			ArrayList objects, boolean isOnline) {
		// The superclass gets a new list copied from objects, so its removals don't change the
		// caller's list; pokerFriendsList keeps the original for the click handlers.
		super(friendsActivity, R.layout.adapter_friend_list, R.id.Label, new ArrayList(objects));
		this.activity = activity;

		this.isOnline = isOnline;
		this.pokerFriendsList = objects;

		try {
			this.friendsActivity = friendsActivity;
			// Registering lets the image callback call notifyDataSetChanged on this adapter once a
			// downloaded picture arrives.
			this.activity.friendsImagesCallback.registerAdapter(this);
			mInflater = LayoutInflater.from(this.friendsActivity
					.getBaseContext());
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}

	}

	private FriendsActivity friendsActivity;
	ArrayList pokerFriendsList;
	private LayoutInflater mInflater;
	boolean isOnline;

	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		try {
			final PokerFriends item = (PokerFriends) this.getItem(position);
			FriendViewHolder holder;

			// Rows are recycled: a view is inflated and its children cached in a FriendViewHolder
			// only when no reusable view is passed in; otherwise the cached holder is read back
			// from the tag.
			if (convertView == null) {
				v = mInflater.inflate(R.layout.adapter_friend_list, null);
				holder = new FriendViewHolder(activity);
				holder.picture = (ImageView) v.findViewById(R.id.friendPicture);
				holder.name = (TextView) v.findViewById(R.id.Label);
				holder.play = (Button) v.findViewById(R.id.btn_play_against);
				holder.add = (Button) v.findViewById(R.id.btn_add_friend);
				holder.message = (Button) v.findViewById(R.id.btn_message_friend);

				v.setTag(holder);

			} else {
				v = convertView;
				holder = (FriendViewHolder) v.getTag();
			}

			if (isOnline) {
				holder.play.setVisibility(Button.VISIBLE);
			}

			// Tab 2 is the friend-request tab, the third one FriendsActivity builds. Its rows
			// offer an add button, while the other two tabs show a message button that opens the
			// chat screen.
			if (activity.tabHost.getCurrentTab() == 2) {
				try {
					holder.add.setVisibility(Button.VISIBLE);
					holder.message.setVisibility(Button.INVISIBLE);
					holder.add.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								activity.playButtonClickSound();

								// The friend is read from pokerFriendsList by the position
								// captured when this row was bound, not from the adapter's copy.
								String rdsId = ((PokerFriends) pokerFriendsList
										.get(position)).getRdsId();
								// The id goes into both the game bank's friend list and its
								// failed-id list before the sender, built from the bank and the
								// user's id, is started with start(0).
								activity.gameData.getGameBank().addFriendRdsId(
										rdsId);
								activity.gameData.getGameBank().addFriendsFailedRdsIds(rdsId);
								
								FriendsRdsIdSender.getInstance(
										activity.gameData.getGameBank(),
										activity.gameData.getUser().getRdsId())
										.start(0);

								Toast.makeText(
										activity,
										((PokerFriends) pokerFriendsList
												.get(position)).getName()
												+ " has been added to your friend list.",
										Toast.LENGTH_SHORT).show();
								
								// Removing the friend from both the adapter's copy and
								// pokerFriendsList keeps positions in the two lists matching for
								// the remaining rows.
								remove((PokerFriends) pokerFriendsList
										.get(position));
								
								pokerFriendsList.remove(position);
								
								notifyDataSetChanged();

							} catch (Throwable t) {

							}
						}
					});
				} catch (Throwable t) {

				}
			} else {

				try {
					holder.add.setVisibility(Button.INVISIBLE);
					holder.message.setVisibility(Button.VISIBLE);
					holder.message.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								activity.playButtonClickSound();
								Intent chatintent = new Intent(activity,
										ChatActivity.class);
								chatintent.putExtra(
										"frndsRdsId",
										((PokerFriends) pokerFriendsList
												.get(position)).getRdsId());
								chatintent
										.putExtra(
												"frndsPicUrl",
												((PokerFriends) pokerFriendsList
														.get(position))
														.getPicture());
								chatintent.putExtra(
										"frndsName",
										((PokerFriends) pokerFriendsList
												.get(position)).getName());
								activity.startActivity(chatintent);
							} catch (Throwable t) {

							}

						}
					});
				} catch (Throwable t) {

				}

			}

			holder.play.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					try {

						activity.playButtonClickSound();
						// A game request is sent only over a connected server link; otherwise the
						// user sees a toast and the whole friends screen is closed.
						if (activity.accquireCommunicatingServer().isConnected()) {

							// Each id is the current time in milliseconds followed by a random
							// fraction, e.g. 1000 ms and 0.25 give "10000.25". gamereqid is stored
							// on the activity so that gameStateSynched can match the reply to this
							// request.
							String msg_id = "" + System.currentTimeMillis()
									+ "" + Math.random();

							activity.gamereqid = "" + System.currentTimeMillis()
									+ "" + Math.random();

							try {
								if (activity.pdTimer != null)
									activity.pdTimer.cancel();
								activity.pdTimer = null;

							} catch (Throwable t) {
								activity.pdTimer = null;
							}

							activity.pdTimer = new Timer();
							// The timeout task runs on the timer's own thread, so the dialog work
							// is posted to the UI thread. Clearing gamereqid makes any later reply
							// fail the match in gameStateSynched.
							final TimerTask tt = new TimerTask() {
								@Override
								public void run() {

									activity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											try {
												activity.dismissProgressDialog();
											} catch (Exception e) {

											}

											activity.gamereqid = "";

											activity.pdTimer = null;

											try {

												FriendsActivity.gameFailedToStartDialog = activity.showFailedToStartGameDialog(
														"Timed Out!",
														"Failed to start the game. Your opponent is not responding."
													);
												FriendsActivity.gameFailedToStartDialog.show();

											} catch (Throwable t) {

											}

										}
									});

								}
							};

							// 15000 ms gives the opponent 15 seconds to answer before the request
							// times out.
							activity.pdTimer.schedule(tt, 15000);

							// The sender's id, display name and image come first, then the invited
							// friend's id, name and picture.
							PlayerDetails playerDetails = new PlayerDetails(
									activity.gameData.getUser().getRdsId(),
									activity.gameData.getUser()
											.getDisplayName(), activity.gameData
											.getUser().getImageUrl(),
									((PokerFriends) pokerFriendsList
											.get(position)).getRdsId(),
									((PokerFriends) pokerFriendsList
											.get(position)).getName(),
									((PokerFriends) pokerFriendsList
											.get(position)).getPicture());

							activity.communicatingServer
									.sendGameRequest(
											playerDetails,
											msg_id,
											activity.gamereqid,
											((FriendsActivity) activity).gameBank
													.getAvailableCoins());
							// Showing this dialog also sets the activity's waitingForResponse
							// flag, which routes incoming game-state messages to the
							// request-matching branch.
							activity.showNonCancellableProgressDialog();

						} else {

							Toast.makeText(activity,
									"Failed to invite. Please try again.",
									Toast.LENGTH_LONG).show();
							activity.finish();
						}

					} catch (Throwable t) {
						ErrorHandler.handleException(t);
					}
				}
			});

			MWBitmap publicImage = null;

			try {
				publicImage = activity.imageDownloader.getBitmap(item
						.getPicture());
			} catch (Throwable t) {
				ErrorHandler.handleException(t);
			}

			if (publicImage != null && publicImage.bitmap != null) {

				// The row's ImageView is put into the bitmap's view map, keyed by itself, only if
				// it is not already there.
				if (!publicImage.imViews.containsKey(holder.picture)) {
					publicImage.imViews.put(holder.picture, holder.picture);
				}

				holder.picture.setImageBitmap(publicImage.bitmap);
			} else {
				
					// When there is no cached bitmap and the URL is non-empty, the URL is queued
					// and a fetch is started. The row shows the default picture until the image
					// callback triggers a redraw.
					if (item.getPicture() != null && item.getPicture().length() > 0){
						activity.imageDownloader.insertIntoIms(item.getPicture());
						activity.imageDownloader.startImageFetch(0);
					}
					
					holder.picture.setImageResource(R.drawable.default_facebook_pic);
					
			}

			holder.name.setText(item.getName());

		} catch (Throwable t) {
			ErrorHandler.handleException(t);
			v = null;
		}
		return v;
	}
}
