/*
 * Hosts a block-puzzle game in one activity that swaps a fixed set of fragments into a single
 * container and answers their listener callbacks. It runs single-player and timed games, real-time
 * two-player matches over Google Play Games rooms, cloud saves through AppStateManager, Facebook
 * sharing and an in-app purchase. Settings, mice, lives and records live in static GameState
 * fields and are mirrored to default SharedPreferences so they survive restarts. Online play moves
 * from a room request (quick match, friend picker or invitation) through the Play Games waiting
 * room (request code 10002) to the online game fragment. During the match, GameScore objects are
 * serialized and exchanged as reliable messages.
 */
package com.dortatia.catsblocks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.facebook.widget.FacebookDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.dortatia.catsblocks.billing.BillingUtil;
import com.dortatia.catsblocks.billing.PurchaseData;
import com.dortatia.catsblocks.billing.PurchaseFinishedListener;
import com.dortatia.catsblocks.billing.PurchaseQueryListener;
import com.dortatia.catsblocks.billing.PurchaseUpdateListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends BaseGameActivity implements com.google.android.gms.games.multiplayer.OnInvitationReceivedListener,
com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener, com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer.ReliableMessageSentCallback, com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener, com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener,
GameEventListener, GameMarker, HelpListener, MainMenuListener, EmptyFragmentListener, MultiPlayerListener,
ChronoRecordListener, RecordListener, GameExitListener, ShopListener, GameMenuListener, StatisticsListener, WinnerLoserListener, GameCallbacks, ConfigListener {
	final int signInRequestCode=5000;
	/**
	 * Used as the request code for both the achievements screen and the leaderboards screen;
	 * onActivityResult has no branch for it, so those results only reach the billing helper,
	 * Facebook helper and superclass.
	 */
	final int achievementsRequestCode=5001;
	public String gameId=null;
	/**
	 * Tag of the fragment last placed by switchFragment; it starts as the menu tag because
	 * onCreate adds the menu fragment under that tag, and onKeyDown chooses the back behaviour
	 * from it.
	 */
	public String currentFragmentTag="MENU_FRAGMENT";
	/**
	 * Every fragment below is created once in onCreate with this activity as its listener and is
	 * reused on each switch rather than recreated.
	 */
	MainMenuFragment menuFragment;
	MultiPlayerFragment multiplayerFragment;
	HelpFragment helpFragment;
	GameFragment gameFragment;
	GameViewFragment onlineGameFragment;
	GameFragment2 chronoGameFragment;
	StatisticsFragment opponentHandler;
	ShopFragment2 shopFragment;
	ConfigFragment singlePlayerHelper;
	ChronoRecordFragment newChronoRecordFragment;
	ShopFragment2 gameOverHelper;
	EmptyFragment adsFragment;
	RecordFragment newRecordFragment;
	SinglePlayerMenuFragment singlePlayerFragment;
	WinnerLoserFragment winnerLoserFragment;
	ConnectingDialogFragment connectingFragment;
	boolean isLeaving=false;
	/**
	 * Room of the current match, refreshed by most room callbacks, used by leave calls and
	 * sendMessage, and set to null in onDisconnectedFromRoom.
	 */
	String roomId=null;
	/**
	 * This device's participant id in the room, resolved in onConnectedToRoom; sendMessage uses it
	 * to skip sending to itself.
	 */
	String myParticipantId=null;
	/**
	 * Raw list of Participant objects taken from the latest room callback; sendMessage iterates
	 * it, so it must be non-null before any message is sent.
	 */
	ArrayList participants=null;
	/**
	 * Invitation waiting to be joined; set by onInvitationReceived or from the sign-in invitation,
	 * and read by acceptInvitation.
	 */
	private String pendingInvitationId;
	private com.facebook.UiLifecycleHelper facebookUiHelper;
	BillingUtil billingUtil;
	PurchaseUpdateListener purchaseUpdateListener=new MiceInventoryListener(this);
	PurchaseQueryListener purchaseQueryListener=new ConsumeFinishedListener(this);
	/**
	 * Passed to launchPurchaseFlow in onShop, so it receives the outcome of the mice purchase.
	 */
	PurchaseFinishedListener purchaseFinishedListener = new MicePurchaseListener(this);

	/**
	 * Allow-list of class names a peer message may contain. java.lang.Number is listed because
	 * deserializing an Integer or Long also resolves the descriptor of its superclass Number.
	 */
	private static final List<String> MESSAGE_CLASSES = Arrays.asList(
			GameScore.class.getName(),
			"java.lang.String",
			"java.lang.Number",
			"java.lang.Integer",
			"java.lang.Long",
			"java.lang.Boolean");

	/**
	 * Returns an ObjectInputStream that resolves a class only if its name is in MESSAGE_CLASSES.
	 * Any other class descriptor in the bytes fails with InvalidClassException before that class
	 * is loaded.
	 */
	private static ObjectInputStream openMessageStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// The check runs once per class descriptor in the stream, so GameScore's
				// superclasses and the types of any non-transient field it serializes must also be
				// listed, or every message will be rejected.
				if (!MESSAGE_CLASSES.contains(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in message");
				}
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Every room created or joined shares this builder, so messages and status changes for all
	 * rooms are delivered to this activity.
	 */
	private com.google.android.gms.games.multiplayer.realtime.RoomConfig.Builder createRoomBuilder() {
		return com.google.android.gms.games.multiplayer.realtime.RoomConfig.builder(this)
				.setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
	}

	/**
	 * Fallback share path used when the native Facebook share dialog cannot be shown; it posts the
	 * normal-mode record through a web feed dialog.
	 */
	private void postRecordToFacebook() {
		Bundle params = new Bundle();
		params.putString("name", getString(R.string.facebook_newrecord));
		params.putString("caption", getString(R.string.app_name));
		params.putString("description", getString(R.string.facebook_menssage_1) + " " + GameState.record + " " + getString(R.string.facebook_menssage_2));
		params.putString("link", "https://game-page.example/");
		params.putString("picture", "http://images.example/share.jpg");

		// The dialog is built on GameState.appContext, which onCreate sets to this activity, so it
		// depends on onCreate having run.
		com.facebook.widget.WebDialog.FeedDialogBuilder feedDialog = new com.facebook.widget.WebDialog.FeedDialogBuilder(GameState.appContext,getString(R.string.facebook_app_id),params)
				.setOnCompleteListener(new StoryPublishCallback(this));
		feedDialog.build().show();
	}


	/**
	 * Same as postRecordToFacebook, but the description carries the timed-mode record
	 * GameState.chronoRecord.
	 */
	private void postChronoRecordToFacebook() {
		Bundle params = new Bundle();
		params.putString("name", getString(R.string.facebook_newrecord_chrono));
		params.putString("caption", getString(R.string.app_name));
		params.putString("description", getString(R.string.facebook_menssage_1) + " " + GameState.chronoRecord + " " + getString(R.string.facebook_menssage_2));
		params.putString("link", "https://game-page.example/");
		params.putString("picture", "http://images.example/share.jpg");

		com.facebook.widget.WebDialog.FeedDialogBuilder feedDialog = new com.facebook.widget.WebDialog.FeedDialogBuilder(GameState.appContext,getString(R.string.facebook_app_id),params)
				.setOnCompleteListener(new StoryPublishCallback(this));
		feedDialog.build().show();
	}


	/**
	 * Merges a cloud-save conflict by deserializing the local and server SaveData copies, applying
	 * the merged values to GameState and preferences, then resolving the conflict with a fresh
	 * snapshot of GameState. If either copy fails to read, GameState is left unchanged and the
	 * current values are still sent as the resolution.
	 */
	void onSnapshotFailed(com.google.android.gms.appstate.AppStateManager.StateConflictResult result) {
		byte[] local =result.getLocalData();
		byte[] remote=result.getServerData();

		ByteArrayInputStream bs =new ByteArrayInputStream(local);
		ByteArrayInputStream bs2 =new ByteArrayInputStream(remote);

		try{
			ObjectInputStream is = new ObjectInputStream(bs);
			SaveData l = (SaveData)is.readObject();

			is = new ObjectInputStream(bs2);
			SaveData r = (SaveData)is.readObject();

			// Sound settings come from whichever copy has the later timestamp; on equal timestamps
			// the local copy wins.
			if(r.timestamp>l.timestamp){
				GameState.music=r.music;
				GameState.soundFx=r.soundFx;
			}
			else{
				GameState.music=l.music;
				GameState.soundFx=l.soundFx;
			}
			// Mice take the larger count whatever the timestamps are; for example local 30 and
			// server 45 give 45, and equal counts keep the local value.
			if(r.mice>l.mice){
				GameState.miceCount=r.mice;
			}
			else{
				GameState.miceCount=l.mice;
			}

			// The merged values go to the same preference keys onCreate reads, so the next launch
			// starts with them.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameState.appContext);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("micepref", GameState.miceCount);
			editor.putBoolean("sndfxpref", GameState.soundFx);
			editor.putBoolean("musicpref", GameState.music);
			editor.commit();

		}catch(Exception e){
			e.printStackTrace();
		}

		// The resolution is rebuilt from GameState with the current time as its timestamp, so it
		// counts as the newest copy in any later conflict.
		SaveData d=new SaveData();
		d.mice=GameState.miceCount;
		d.soundFx=GameState.soundFx;
		d.music=GameState.music;
		d.timestamp=System.currentTimeMillis();

		//Serializo
		ByteArrayOutputStream bs3 = new ByteArrayOutputStream();

		try {
			ObjectOutputStream oos = new ObjectOutputStream(bs3);
			oos.writeObject(d);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The remote variable is reused to hold the bytes sent back as the resolved state for the
		// conflicting key and version.
		remote=bs3.toByteArray();

		// Write the game state to the snapshot.
		com.google.android.gms.appstate.AppStateManager.resolve(getApiClient(), result.getStateKey(), result.getResolvedVersion(), remote);
	}

	/**
	 * Applies a loaded cloud save to GameState and preferences. Only mice, sound effects and music
	 * are restored; lives and records are untouched.
	 */
	void onSnapshotLoaded(com.google.android.gms.appstate.AppStateManager.StateLoadedResult result) {

		byte[] newGame = result.getLocalData();

		// A null payload, which means no saved state was returned, leaves everything as it is; a
		// payload that fails to deserialize is only logged.
		if(newGame!=null){
			ByteArrayInputStream bs =new ByteArrayInputStream(newGame);

			try{
				ObjectInputStream is = new ObjectInputStream(bs);
				SaveData obj = (SaveData)is.readObject();

				GameState.miceCount=obj.mice;
				GameState.soundFx=obj.soundFx;
				GameState.music=obj.music;

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameState.appContext);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("micepref", GameState.miceCount);
				editor.putBoolean("sndfxpref", GameState.soundFx);
				editor.putBoolean("musicpref", GameState.music);
				editor.commit();

			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds to the sound service through the shared GameState connection and also starts it, then
	 * sets hasSound so stopMusicService knows there is a binding to undo.
	 */
	void startMusicService()
	{
		bindService(new Intent(this, GameSoundService.class), GameState.soundServiceConnection, Context.BIND_AUTO_CREATE);
		GameState.hasSound=true;

		Intent i = new Intent();
		i.setClass(MainActivity.this, GameSoundService.class);
		startService(i);
	}

	/**
	 * Unbinds and stops the service only when hasSound is set, which keeps it from unbinding a
	 * connection that was never bound.
	 */
	void stopMusicService()
	{
		if (GameState.hasSound)
		{
			unbindService(GameState.soundServiceConnection);
			GameState.hasSound=false;

			Intent i = new Intent();
			i.setClass(MainActivity.this, GameSoundService.class);
			stopService(i);
		}
	}

	/**
	 * Starts an automatched online match, but only when the player is signed in and has at least
	 * one life; otherwise a lives dialog or a sign-in alert is shown. Mode 0 marks a match that
	 * costs a life when it starts.
	 */
	@Override
	public void onQuickGame() {
		if(isSignedIn()){
			if(GameState.lives>0){
				GameState.onlineMode=0;
				// Criteria of 1 minimum and 1 maximum automatched player with exclusive mask 0 ask
				// for exactly one opponent.
				Bundle am = com.google.android.gms.games.multiplayer.realtime.RoomConfig.createAutoMatchCriteria(1, 1, 0);

				com.google.android.gms.games.multiplayer.realtime.RoomConfig.Builder rc = createRoomBuilder();
				rc.setAutoMatchCriteria(am);
				com.google.android.gms.games.multiplayer.realtime.RoomConfig rm = rc.build();

				com.google.android.gms.games.Games.RealTimeMultiplayer.create(getApiClient(), rm);
				// The connecting dialog stays up until onRoomCreated, the waiting-room result or
				// the online game screen dismisses it.
				connectingFragment=ConnectingDialogFragment.newInstance(3);
				connectingFragment.show(getSupportFragmentManager(), "connecting");
			}
			else{
				// The dialog is shown through the fragment manager of GameState.appContext cast to
				// MainActivity, which is this activity once onCreate has run.
				LivesDialog dialog=LivesDialog.newInstance(3,"quick");
				dialog.show(((MainActivity)GameState.appContext).getSupportFragmentManager(), "nolivesgp");
			}
		}
		else{
			GpAlertDialogFragment dialog=GpAlertDialogFragment.newInstance(3);
			dialog.show(getSupportFragmentManager(), "alertgp");
		}
	}

	/**
	 * Opens the Play Games opponent picker limited to exactly one opponent; the choice returns to
	 * onActivityResult under request code 10000, where the room is created.
	 */
	@Override
	public void onFriendsGame() {
		if(isSignedIn()){
			if(GameState.lives>0){
				GameState.onlineMode=1;
				Intent i=com.google.android.gms.games.Games.RealTimeMultiplayer.getSelectOpponentsIntent(getApiClient(), 1, 1);
				startActivityForResult(i, 10000);
			}
			else{
				LivesDialog dialog=LivesDialog.newInstance(3,"friend");
				dialog.show(((MainActivity)GameState.appContext).getSupportFragmentManager(), "nolivesgp");
			}
		}
		else{
			GpAlertDialogFragment dialog=GpAlertDialogFragment.newInstance(3);
			dialog.show(getSupportFragmentManager(), "alertgp");
		}
	}

	/**
	 * Mode 2 marks a match joined from an invitation; both life-deducting paths skip mode 2, so
	 * accepted invitations do not cost a life.
	 */
	@Override
	public void onNotifications() {
		if(isSignedIn()){
			GameState.onlineMode=2;
			startActivityForResult(com.google.android.gms.games.Games.Invitations.getInvitationInboxIntent(getApiClient()), 10001);
		}
		else{
			GpAlertDialogFragment dialog=GpAlertDialogFragment.newInstance(3);
			dialog.show(getSupportFragmentManager(), "alertgp");
		}
	}

	/**
	 * Joins the room for pendingInvitationId in invitation mode; the result arrives in
	 * onJoinedRoom, which opens the waiting room.
	 */
	public void acceptInvitation(){
		GameState.onlineMode=2;
		com.google.android.gms.games.multiplayer.realtime.RoomConfig.Builder rc = createRoomBuilder();
		rc.setInvitationIdToAccept(pendingInvitationId);
		com.google.android.gms.games.Games.RealTimeMultiplayer.join(getApiClient(), rc.build());
		Log.d("OnlineGame", "invitationAccepted");
		connectingFragment=ConnectingDialogFragment.newInstance(3);
		connectingFragment.show(getSupportFragmentManager(), "connecting");
	}

	public void showStatistics(){
		switchFragment(opponentHandler,"STATISTICS_FRAGMENT");
	}

	/**
	 * Leaves the current room and returns to the menu. Failures while leaving are only logged, so
	 * the menu is shown even when roomId is null or the client is disconnected.
	 */
	@Override
	public void onAccept() {
		try{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
			com.google.android.gms.games.Games.RealTimeMultiplayer.leave(getApiClient(), this, roomId);
		}catch(Exception e){
			Log.d("Keyback", "Excepcion "+e.getMessage());
		}
		switchFragment(menuFragment,"MENU_FRAGMENT");
	}

	/**
	 * Serializes mice and sound settings with the current time into cloud-save slot 0, but only
	 * while signed in. The same SaveData layout is read back by onSnapshotLoaded and
	 * onSnapshotFailed.
	 */
	public void saveGameDataToDrive(){
		if(isSignedIn()){
			SaveData d=new SaveData();
			d.mice=GameState.miceCount;
			d.soundFx=GameState.soundFx;
			d.music=GameState.music;
			d.timestamp=System.currentTimeMillis();

			//Serializo
			ByteArrayOutputStream bs = new ByteArrayOutputStream();

			try {
				ObjectOutputStream oos = new ObjectOutputStream(bs);
				oos.writeObject(d);
				oos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			byte[] newGame=bs.toByteArray();
			com.google.android.gms.appstate.AppStateManager.update(getApiClient(), 0, newGame);
		}
	}

	/**
	 * Requests cloud-save slot 0; the result goes to a GamesResultCallback built with this
	 * activity.
	 */
	public void loadDriveData(){
		Log.d("Google Drive", "Loading data from google drive");
		com.google.android.gms.appstate.AppStateManager.load(getApiClient(), 0).setResultCallback(new GamesResultCallback(this));
	}

	@Override
	public void onGameExit() {
		Log.d("OutOfFocus","Out");
		switchFragment(multiplayerFragment,"MULTIPLAYER_FRAGMENT");
	}

	/**
	 * Shares the normal-mode record through the native Facebook share dialog when it can be shown,
	 * and otherwise through the web feed dialog.
	 */
	@Override
	public void onShare() {
		if (FacebookDialog.canPresentShareDialog(getApplicationContext(), com.facebook.widget.FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			FacebookDialog shareDialog = (new com.facebook.widget.FacebookDialog.ShareDialogBuilder(this))
					.setLink("https://game-page.example/")
					.setName(getString(R.string.facebook_newrecord))
					.setCaption(getString(R.string.app_name))
					.setDescription(getString(R.string.facebook_menssage_1) + " " + GameState.record + " " + getString(R.string.facebook_menssage_2))
					.setPicture("http://images.example/share.jpg")
					.build();
			// Tracking the pending call lets facebookUiHelper match the dialog's result when it
			// comes back through onActivityResult.
			facebookUiHelper.trackPendingDialogCall(shareDialog.present());
		} else {
			postRecordToFacebook();
		}
	}

	/**
	 * Timed-mode counterpart of onShare, built on GameState.chronoRecord and the timed-record
	 * title.
	 */
	@Override
	public void onShareChrono() {
		if (FacebookDialog.canPresentShareDialog(getApplicationContext(), com.facebook.widget.FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			FacebookDialog shareDialog = (new com.facebook.widget.FacebookDialog.ShareDialogBuilder(this))
					.setLink("https://game-page.example/")
					.setName(getString(R.string.facebook_newrecord_chrono))
					.setCaption(getString(R.string.app_name))
					.setDescription(getString(R.string.facebook_menssage_1) + " " + GameState.chronoRecord + " " + getString(R.string.facebook_menssage_2))
					.setPicture("http://images.example/share.jpg")
					.build();
			facebookUiHelper.trackPendingDialogCall(shareDialog.present());
		} else {
			postChronoRecordToFacebook();
		}
	}

	/**
	 * Starts a single-player game. An interstitial ad is requested first, then a saved game file
	 * decides whether to ask the player to continue or to begin a fresh game.
	 */
	@Override
	public void onQuit() {
		//Anuncios
		GameState.interstitialAd.loadAd(new AdRequest.Builder().build());

		// Looks for a file named fstate among the app's internal files; ContinueDialogFragment is
		// shown when it exists, and deleteSaveAndStart removes it when the player starts over.
		String[] files=GameState.appContext.fileList();
		Boolean encontrado=false;
		for (String file : files) {
			if(file.equals("fstate")) encontrado=true;
		}

		if(encontrado){
			Log.d("File", "Save File encontrado");
			//Mostramos el dialogo de continuar
			ContinueDialogFragment dialog=ContinueDialogFragment.newInstance(3);
			dialog.show(getSupportFragmentManager(), "continue");
		}
		else{
			Log.d("File", "Save File NO encontrado");
			//Iniciamos un nuevo juego
			GameState.resetGame();
			switchFragment(gameFragment, "GAME_FRAGMENT");
		}
	}


	/**
	 * Starts a timed game; GameState.startChronoGame prepares the state before the timed game
	 * fragment is shown.
	 */
	@Override
	public void onOptions() {
		//Anuncios
		GameState.interstitialAd.loadAd(new AdRequest.Builder().build());

		GameState.startChronoGame();
		switchFragment(chronoGameFragment, "CHRONO_GAME_FRAGMENT");
	}

	/**
	 * Finishes the move to the online game after the waiting room returned RESULT_OK.
	 * onActivityResult only sets the waitingRoomFinished flag, and the fragment switch happens
	 * here once the activity's fragments have resumed.
	 */
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		if(GameState.waitingRoomFinished){
			if(GameState.onlineMode!=2){
				// Non-invitation matches cost one life, clamped at 0 so repeated decrements never
				// go negative.
				GameState.lives--;
				if(GameState.lives<0) GameState.lives=0;

				Editor editor = PreferenceManager.getDefaultSharedPreferences(GameState.appContext).edit();
				editor.putInt("livespref", GameState.lives);
				// Only a drop to exactly 4 lives, for example from 5, also records the current
				// time under lastgametimestamppref.
				if(GameState.lives==4){
					editor.putLong("lastgametimestamppref", System.currentTimeMillis());
				}
				editor.commit();
				Log.d("OnlineGame", "Otra vida menos ..... ");
			}

			switchFragment(onlineGameFragment,"ONLINE_GAME_FRAGMENT");
			// The flag is cleared so a later resume does not switch to the online game, or take a
			// life, a second time.
			GameState.waitingRoomFinished=false;
			if(connectingFragment !=null) connectingFragment.dismiss();
		}
	}

	@Override
	public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientId) {

	}

	/**
	 * A non-zero status means the room could not be created: the keep-screen-on flag is cleared
	 * and a connection alert replaces the connecting dialog. On success the room id is stored and
	 * the Play Games waiting room is opened.
	 */
	@Override
	public void onRoomCreated(int statusCode, Room room) {
		if(statusCode!=0){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if(connectingFragment !=null) connectingFragment.dismiss();
			InternetAlertDialogFragment alert=InternetAlertDialogFragment.newInstance(3);
			alert.show(getSupportFragmentManager(), "alertInternet");
		}
		else{
			if(connectingFragment !=null) connectingFragment.dismiss();
			
			roomId = room.getRoomId();

			// With Integer.MAX_VALUE as the minimum, the waiting room does not close by itself
			// when players join; it closes through the player or the room, and the result arrives
			// under request code 10002.
			final int MIN_PLAYERS = Integer.MAX_VALUE;
			Intent i = com.google.android.gms.games.Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(), room, MIN_PLAYERS);

			// show waiting room UI
			startActivityForResult(i, 10002);
		}
	}

	@Override
	public void onLeftRoom(int statusCode, String roomId) {

	}

	// Helper method to switch fragments
	void switchFragment(Fragment f, String tag)
	{
		// When the requested tag is already current, detaching and reattaching the same fragment
		// rebuilds its view. For example, choosing the menu while on the menu redraws it instead
		// of replacing it.
		if(currentFragmentTag.equals(tag))
		{
			getSupportFragmentManager().beginTransaction().detach(f).commit();
			getSupportFragmentManager().beginTransaction().attach(f).commit();
		}
		else {
			// Otherwise the container's fragment is replaced with a fade and the new tag is
			// recorded for onKeyDown and later switches.
			android.support.v4.app.FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			t.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			t.replace(R.id.fragment_container, f, tag);
			t.commit();
			currentFragmentTag=tag;
		}
	}

	/**
	 * Stores the invitation so acceptInvitation can join it, and shows the inviter's display name
	 * in a dialog.
	 */
	@Override
	public void onInvitationReceived(Invitation invitation) {
		pendingInvitationId = invitation.getInvitationId();

		NotificationDialogFragment dialog=NotificationDialogFragment.newInstance(3, invitation.getInviter().getDisplayName());
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Decodes one peer message into a GameScore and acts on its type. Any decode or cast failure,
	 * including a class rejected by openMessageStream, is caught and printed, so the message is
	 * dropped.
	 */
	@Override
	public void onRealTimeMessageReceived(RealTimeMessage message) {
		byte[] buf = message.getMessageData();
		InputStream is = new ByteArrayInputStream(buf);
		ObjectInputStream ois = null;

		Log.d("OnlineGame","MessageReceived");

		try {
			ois = openMessageStream(is);
			GameScore data=(GameScore)ois.readObject();

			Log.d("OnlineGame",data.toString());

			// The score field carries the message type and the lives and level fields carry its
			// payload. For type 0, lives is the opponent's score; for types 2 and 3, lives and
			// level build a BlockPattern that is queued for the game.
			switch(data.score){
			case 0 :
			{
				opponentHandler.setOpponentScore(data.lives);
				Log.d("OnlineGame","type "+data.score+" value "+data.lives);
			}break;

			case 1:
			{
				GameState.endOnlineGame(2);
			}
			case 2:
			case 3:
			{

				// Patterns are not queued while GameState.gameStatus is 6.
				if(GameState.gameStatus!=6){
					BlockPattern p = new BlockPattern(data.lives, data.level);
					GameState.incomingPatterns.add(p);
				}
			}break;
			}
			//Cerramos el stream de entrada
			ois.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This callback and the other room callbacks that copy participants and roomId keep them
	 * current, so sendMessage and the leave calls use the latest room.
	 */
	@Override
	public void onRoomConnecting(Room room) {
		participants=room.getParticipants();
		roomId=room.getRoomId();
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List peers) {

	}



	/**
	 * Serializes the GameScore once and sends the same bytes as a reliable message to every other
	 * participant whose status is joined. Send failures for one peer are logged and the loop
	 * continues with the rest.
	 */
	void sendMessage(GameScore mes){
		//Send data to other users
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		ObjectOutputStream os;
		try {
			os = new ObjectOutputStream(bs);
			os.writeObject(mes);
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("onlineGame","os.writeObject(mes)");
		byte[] buf = bs.toByteArray();

		Iterator i = participants.iterator();

		while(i.hasNext()){
			Participant p = (Participant)i.next();

			// The participant is skipped when its id equals myParticipantId (the sender itself) or
			// when it has not joined.
			if(!p.getParticipantId().equals(myParticipantId) && p.getStatus()==Participant.STATUS_JOINED){
				try{
					com.google.android.gms.games.Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), this, buf, roomId, p.getParticipantId());
					Log.d("onlineGame", "endReliableRealTimeMessage");
				}
				catch(Exception e){
					Log.d("onlineGame", "endReliableRealTimeMessage : "+e.getMessage());
				}
			}
		}
	}

	/**
	 * Calls handle on the purchase data and always reports true.
	 */
	boolean finishAction(PurchaseData data){
		data.handle();
		return true;
	}

	/**
	 * Passes the result mark to the winner/loser fragment before it is shown, so the screen is
	 * built with that value.
	 */
	public void showWinnerLoser(int mark){
		winnerLoserFragment.setWinner(mark);
		switchFragment(winnerLoserFragment,"WINNERLOSER_FRAGMENT");
	}

	/**
	 * On failure the screen flag is cleared and the menu returns. On success the room is stored
	 * and the waiting room opens under request code 10002, the same flow as onRoomCreated.
	 */
	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		if(statusCode!=0){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
			switchFragment(menuFragment,"MENU_FRAGMENT");
			if(connectingFragment !=null) connectingFragment.dismiss();
			return;
		}

		if(connectingFragment !=null) connectingFragment.dismiss();

		roomId = room.getRoomId();

		final int MIN_PLAYERS = Integer.MAX_VALUE;
		Intent i = com.google.android.gms.games.Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(), room, MIN_PLAYERS);

		// show waiting room UI
		startActivityForResult(i, 10002);
	}

	@Override
	public void onRoomAutoMatching(Room room) {
		participants=room.getParticipants();
		roomId=room.getRoomId();
	}

	@Override
	public void onPeerDeclined(Room room, List peers) {
		if(!isLeaving && shouldHandleRoom(room)){
			com.google.android.gms.games.Games.RealTimeMultiplayer.leave(getApiClient(), this, room.getRoomId());
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void onP2PConnected(String participantId) {

	}

	/**
	 * When the result reports unlocked and the player is signed in, unlocks the kitten achievement
	 * and adds one step to each of the five incremental achievements.
	 */
	@Override
	public void onResult(boolean unlocked) {
		if(isSignedIn() && unlocked){
			com.google.android.gms.games.Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_kitten));
			com.google.android.gms.games.Games.Achievements.increment(getApiClient(), getString(R.string.achievement_stray_cat),1);
			com.google.android.gms.games.Games.Achievements.increment(getApiClient(), getString(R.string.achievement_pureblood_cat),1);
			com.google.android.gms.games.Games.Achievements.increment(getApiClient(), getString(R.string.achievement_lynx),1);
			com.google.android.gms.games.Games.Achievements.increment(getApiClient(), getString(R.string.achievement_tiger),1);
			com.google.android.gms.games.Games.Achievements.increment(getApiClient(), getString(R.string.achievement_lion),1);
		}
	}

	/**
	 * After sign-in this loads the cloud save, joins any invitation the game was launched with,
	 * starts listening for new invitations, and loads the player's all-time public scores on both
	 * leaderboards.
	 */
	@Override
	public void onSignInSucceeded() {
		Log.d("OnlineGame", "uouououo");

		loadDriveData();

		// getInvitationId returns the invitation carried by the sign-in, if any; a non-null value
		// is joined at once through acceptInvitation.
		pendingInvitationId = getInvitationId();
		if(pendingInvitationId!=null){
			acceptInvitation();
			Log.d("OnlineGame", "onSignInSucceeded getInvitation != null");
		}
		com.google.android.gms.games.Games.Invitations.registerInvitationListener(getApiClient(), this);

		// Scores are loaded for the normal and timed leaderboards into separate callbacks, each
		// built with this activity.
		com.google.android.gms.games.Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(), getString(R.string.score_id), com.google.android.gms.games.leaderboard.LeaderboardVariant.TIME_SPAN_ALL_TIME, com.google.android.gms.games.leaderboard.LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new LeaderboardScoreCallback(this));
		com.google.android.gms.games.Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(), getString(R.string.chronoscore_id), com.google.android.gms.games.leaderboard.LeaderboardVariant.TIME_SPAN_ALL_TIME, com.google.android.gms.games.leaderboard.LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ChronoScoreCallback(this));
	}

	/**
	 * Only the failure status is handled here: the screen flag is cleared, room data is stored and
	 * the menu is shown. Success is handled by onPeersConnected.
	 */
	@Override
	public void onRoomConnected(int statusCode, Room room) {
		if(statusCode!=0){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 

			participants=room.getParticipants();
			roomId=room.getRoomId();

			switchFragment(menuFragment,"MENU_FRAGMENT");
		}
	}

	/**
	 * Resolves this device's participant id from the current player id; sendMessage needs it to
	 * tell self from peers.
	 */
	@Override
	public void onConnectedToRoom(Room room) {
		roomId=room.getRoomId();
		participants=room.getParticipants();
		myParticipantId = room.getParticipantId(com.google.android.gms.games.Games.Players.getCurrentPlayerId(getApiClient()));
	}

	@Override
	public void onPeerJoined(Room room, List peers) {
		participants=room.getParticipants();
		roomId=room.getRoomId();
	}

	/**
	 * Losing the peer connection ends the online game with code 3, unless GameState.gameStatus is
	 * already 6.
	 */
	@Override
	public void onP2PDisconnected(String participantId) {
		Log.d("Online", "P2PDisconnected");
		if(GameState.gameStatus!=6){
			GameState.endOnlineGame(3);
		}
	}

	@Override
	public void onInvitationRemoved(String invitationId) {

	}

	/**
	 * Leaves the room, releases the keep-screen-on flag and clears roomId.
	 */
	@Override
	public void onDisconnectedFromRoom(Room room) {
		Log.d("Online", "onDisconnectedFromRoom");
		com.google.android.gms.games.Games.RealTimeMultiplayer.leave(getApiClient(), this, room.getRoomId());
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		roomId=null;
	}

	@Override
	public void onPeerLeft(Room room, List peers) {
		if (!isLeaving && shouldHandleRoom(room)) {
			Log.d("Online", "PeerLeft");
			com.google.android.gms.games.Games.RealTimeMultiplayer.leave(getApiClient(), this, room.getRoomId());
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		}
	}

	/**
	 * Starts the online game once hasEnoughPlayers passes and isLeaving is false. It keeps the
	 * screen on, refreshes participants, charges a life outside invitation mode with the same
	 * rules as onResumeFragments, and switches to the online game fragment.
	 */
	@Override
	public void onPeersConnected(Room room, List peers) {
		if (!isLeaving  && hasEnoughPlayers(room)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
			participants=room.getParticipants();
			Log.d("OnlineGame", "onPeersConnected");

			if(GameState.onlineMode!=2){
				GameState.lives--;
				if(GameState.lives<0) GameState.lives=0;

				Editor editor = PreferenceManager.getDefaultSharedPreferences(GameState.appContext).edit();
				editor.putInt("livespref", GameState.lives);
				if(GameState.lives==4){
					editor.putLong("lastgametimestamppref", System.currentTimeMillis());
				}
				editor.commit();
				Log.d("OnlineGame", "Una vida menos ..... ");
			}

			roomId=room.getRoomId();
			switchFragment(onlineGameFragment,"ONLINE_GAME_FRAGMENT");
			if(connectingFragment !=null) connectingFragment.dismiss();
		}
	}

	/**
	 * Counts participants that report being connected to the room and returns true only when the
	 * count is above two; for example three connected participants give true.
	 */
	boolean hasEnoughPlayers(Room room) {
		   boolean enough = false;
		   int people = 0;
		   ArrayList<Participant> participants=room.getParticipants();

		   for(Participant p : participants){
			   if(p.isConnectedToRoom()){
				   people++;
			   }
		   }

		   if(people>2)
			   enough=true;

		   return enough;
		 }

	@Override
	public void onPeersDisconnected(Room room, List peers) {
		Log.d("Online", "PeerDisconnected");
		if (!isLeaving && shouldHandleRoom(room)) {
			com.google.android.gms.games.Games.RealTimeMultiplayer.leave(getApiClient(), this, room.getRoomId());
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		}
	}

	boolean shouldHandleRoom(Room room) {
		return false;
	}



	@Override
	public void onSinglePlayer() {
		switchFragment(singlePlayerFragment, "SINGLEPLAYER_FRAGMENT");
	}


	/**
	 * Resets GameState and opens the single-player game without touching the fstate save file.
	 */
	public void onNewGame(){
		GameState.resetGame();
		switchFragment(gameFragment, "GAME_FRAGMENT");
	}


	/**
	 * Deletes the fstate save before resetting, so a later onQuit finds no file and does not offer
	 * to continue. A failed delete is only printed and the new game still starts.
	 */
	public void deleteSaveAndStart(){
		try{
			GameState.appContext.deleteFile("fstate");
		}catch(Exception e){
			e.printStackTrace();
		}
		GameState.resetGame();
		switchFragment(gameFragment, "GAME_FRAGMENT");
	}


	@Override
	public void onMultiPlayer() {
		switchFragment(multiplayerFragment, "MULTIPLAYER_FRAGMENT");
	}

	@Override
	public void onSignIn() {
		beginUserInitiatedSignIn();
	}

	/**
	 * The billing helper gets the first look at every result; what it does not claim goes to the
	 * superclass, which lets the game helper handle sign-in results. Facebook then sees every
	 * result, and the multiplayer request codes are handled last.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// billingUtil is null after onDestroy, so the superclass receives the result directly.
		if (billingUtil != null) {
			// Pass on the activity result to the helper for handling
			if (!billingUtil.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Log.d("TAG", "onActivityResult handled by IABUtil.");
			}
		}
		else{
			super.onActivityResult(requestCode, resultCode, data);
		}

		// Facebook's helper receives every result, not just share-dialog ones, and matches it to
		// tracked pending calls.
		facebookUiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialogCallback(this));

		// Request code 10001 is the invitation inbox; on RESULT_OK the chosen invitation is read
		// from the invitation extra and joined like acceptInvitation, but with the screen kept on.
		if(requestCode==10001){//RC_INVITATION_INBOX
			if(resultCode==Activity.RESULT_OK){
				// get the invitation from the result extras
				Bundle extras = data.getExtras();
				Invitation invitation =
						extras.getParcelable("invitation");

				com.google.android.gms.games.multiplayer.realtime.RoomConfig.Builder rc =createRoomBuilder();

				rc.setInvitationIdToAccept(invitation.getInvitationId());
				com.google.android.gms.games.Games.RealTimeMultiplayer.join(getApiClient(), rc.build());
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 

				Log.d("OnlineGame", "Activity Result - RC_INVITATION_INBOX");
				connectingFragment=ConnectingDialogFragment.newInstance(3);
				connectingFragment.show(getSupportFragmentManager(), "connecting");
			}
		}
		else if(requestCode==10000){//RC_SELECT_PLAYERS
			// Request code 10000 is the opponent picker; the chosen player ids are invited, and
			// auto-match criteria are added only when the picker asked for at least one
			// automatched player.
			if(resultCode==Activity.RESULT_OK){
				Bundle extras = data.getExtras();

				final ArrayList<String> invitees =data.getStringArrayListExtra("players");
				final int minAutoMatchPlayers =data.getIntExtra("min_automatch_players", 0);
				final int maxAutoMatchPlayers =data.getIntExtra("max_automatch_players", 0);
				Bundle am = null;
				// For example min 1 and max 1 add one automatched slot; min 0 leaves am null and
				// the room holds only the invitees.
				if(minAutoMatchPlayers>0) am = com.google.android.gms.games.multiplayer.realtime.RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
				else am = null;

				com.google.android.gms.games.multiplayer.realtime.RoomConfig.Builder rc =createRoomBuilder();

				rc.addPlayersToInvite(invitees);
				if(am!=null) rc.setAutoMatchCriteria(am);
				com.google.android.gms.games.multiplayer.realtime.RoomConfig rm = rc.build();

				com.google.android.gms.games.Games.RealTimeMultiplayer.create(getApiClient(), rm);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				Log.d("OnlineGame", "Activity Result - RC_SELECT_PLAYERS");
				connectingFragment=ConnectingDialogFragment.newInstance(3);
				connectingFragment.show(getSupportFragmentManager(), "connecting");
			}
		}
		else if(requestCode==10002){//RC_WAITING_ROOM
			// Request code 10002 is the waiting room. RESULT_OK only sets waitingRoomFinished, and
			// onResumeFragments then switches to the online game. A cancel or a left room releases
			// the keep-screen-on flag.
			if(resultCode==Activity.RESULT_OK){
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
				Log.d("OnlineGame", "Activity Result - RC_WAITING_ROOM");
				GameState.waitingRoomFinished=true;
			}
			else if(resultCode==Activity.RESULT_CANCELED){
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
			}
			else if(resultCode==com.google.android.gms.games.GamesActivityResultCodes.RESULT_LEFT_ROOM){
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
			}
			// The connecting dialog is dismissed for every waiting-room result code.
			if(connectingFragment !=null) connectingFragment.dismiss();
		}
	}


	/**
	 * Builds all fragments, shows the menu, publishes this activity as GameState.appContext, loads
	 * stored settings and records, and starts billing, ads and the Facebook helper.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The requested clients are set before super.onCreate because BaseGameActivity sets up its
		// game helper there with these flags, adding the AppState client that the cloud-save calls
		// use.
		setRequestedClients(CLIENT_GAMES | CLIENT_APPSTATE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		gameFragment=new GameFragment();
		gameFragment.setListener(this);

		onlineGameFragment=new GameViewFragment();
		onlineGameFragment.setListener(this);

		chronoGameFragment=new GameFragment2();
		chronoGameFragment.listener=this;

		multiplayerFragment=new MultiPlayerFragment();
		multiplayerFragment.setListener(this);

		helpFragment=new HelpFragment();
		helpFragment.setListener(this);

		shopFragment=new ShopFragment2();
		shopFragment.setListener(this);

		singlePlayerHelper=new ConfigFragment();
		singlePlayerHelper.setListener(this);

		gameOverHelper=new ShopFragment2();
		gameOverHelper.setListener(this);

		menuFragment=new MainMenuFragment();
		menuFragment.setListener(this);

		opponentHandler=new StatisticsFragment();
		opponentHandler.setListener(this);

		winnerLoserFragment=new WinnerLoserFragment();
		winnerLoserFragment.setListener(this);

		adsFragment=new EmptyFragment();
		adsFragment.setListener(this);

		newRecordFragment=new RecordFragment();
		newRecordFragment.setListener(this);

		newChronoRecordFragment=new ChronoRecordFragment();
		newChronoRecordFragment.setListener(this);

		singlePlayerFragment=new SinglePlayerMenuFragment();
		singlePlayerFragment.setListener(this);

		//Agregamos el fragmento a la interfaz
		gameId = GameState.getEventData(4);
		// The menu is added under the tag that currentFragmentTag already holds, so the first
		// switch back to the menu takes the detach/attach path.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, menuFragment,"MENU_FRAGMENT").commit();

		// Other classes and dialogs reach the activity through this static field, so it must be
		// set before any of them runs.
		GameState.appContext=this;
		GameState.initLevelTable();
		GameState.initOnlineTable();
		GameState.initChronoTable();

		// Defaults on a fresh install are sound and music on, 25 mice, and records of 0.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		GameState.soundFx=prefs.getBoolean("sndfxpref", true);
		GameState.music=prefs.getBoolean("musicpref", true);
		GameState.miceCount=prefs.getInt("micepref", 25);
		GameState.catForMouse=prefs.getInt("catformousepref", 0);
		GameState.record=prefs.getLong("recordpref", 0);
		GameState.chronoRecord=prefs.getLong("chrecordpref", 0);
		String base64EncodedPublicKey=gameId;

		// Setup is asynchronous and reports to BillingSetupListener; onShop depends on billingUtil
		// being set here.
		billingUtil = new BillingUtil(this, base64EncodedPublicKey);
		billingUtil.setDebugLogging(true);
		billingUtil.startSetup(new BillingSetupListener(this));

		//Inicializo la clase para los anuncios
		GameState.interstitialAd=new com.google.android.gms.ads.InterstitialAd(GameState.appContext);
		GameState.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		GameState.interstitialAd.loadAd(new AdRequest.Builder().build());

		//--Facebook
		facebookUiHelper = new com.facebook.UiLifecycleHelper(this, null);
		// The Facebook helper needs onCreate and each later lifecycle call forwarded to it, which
		// the lifecycle overrides below do.
		facebookUiHelper.onCreate(savedInstanceState);
	}

	/**
	 * The billing helper is disposed and the field nulled so onActivityResult falls back to the
	 * superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (billingUtil != null) 
			billingUtil.dispose();
		billingUtil = null;
		facebookUiHelper.onDestroy();
	}

	/**
	 * Back goes from most single-player screens to the menu and from online screens to the
	 * multiplayer menu; any tag not matched here is passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Log.d("Keyback", currentFragmentTag);
			if(currentFragmentTag.equals("HELP_FRAGMENT")){
				switchFragment(menuFragment, "MENU_FRAGMENT");
				return true;
			}
			else if(currentFragmentTag.equals("GAME_FRAGMENT")){
				switchFragment(menuFragment, "MENU_FRAGMENT");
				return true;
			}
			else if(currentFragmentTag.equals("ACHIEVEMENTS_FRAGMENT")){
				switchFragment(menuFragment, "MENU_FRAGMENT");
				return true;
			}
			else if(currentFragmentTag.equals("CONFIG_FRAGMENT")){
				switchFragment(menuFragment, "MENU_FRAGMENT");
				return true;
			}
			else if(currentFragmentTag.equals("SHOP_FRAGMENT")){
				switchFragment(menuFragment, "MENU_FRAGMENT");
				return true;
			}
			else if(currentFragmentTag.equals("MULTIPLAYER_FRAGMENT")){
				Log.d("Keyback", "Multiplayer game");
				switchFragment(menuFragment, "MENU_FRAGMENT");
				return true;
			}
			else if(currentFragmentTag.equals("MENU_FRAGMENT") && menuFragment.rootView.findViewById(R.id.Layout3buttons).getVisibility()==View.VISIBLE){
				menuFragment.rootView.findViewById(R.id.Layout3buttons).setVisibility(View.INVISIBLE);
				return true;
			}
			else if(currentFragmentTag.equals("SINGLEPLAYER_FRAGMENT")){
				switchFragment(menuFragment, "MENU_FRAGMENT");
				return true;
			}
			else if(currentFragmentTag.equals("CHRONO_GAME_FRAGMENT")){
				switchFragment(menuFragment, "MENU_FRAGMENT");
				return true;
			}
			else if(currentFragmentTag.equals("ONLINE_GAME_FRAGMENT")){
				// Back during a match leaves the room and releases the screen flag; failures are
				// logged and the multiplayer menu is shown anyway.
				try{
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
					com.google.android.gms.games.Games.RealTimeMultiplayer.leave(getApiClient(), this, roomId);
				}catch(Exception e){
					Log.d("Keyback", "Excepcion "+e.getMessage());
				}
				switchFragment(multiplayerFragment, "MULTIPLAYER_FRAGMENT");
				return true;
			}
			else if(currentFragmentTag.equals("WINNERLOSER_FRAGMENT")){
				try{
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
					com.google.android.gms.games.Games.RealTimeMultiplayer.leave(getApiClient(), this, roomId);
				}catch(Exception e){
					Log.d("Keyback", "Excepcion "+e.getMessage());
				}
				switchFragment(multiplayerFragment, "MULTIPLAYER_FRAGMENT");
				return true;
			}
			else if(currentFragmentTag.equals("STATISTICS_FRAGMENT")){
				try{
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
					com.google.android.gms.games.Games.RealTimeMultiplayer.leave(getApiClient(), this, roomId);
				}catch(Exception e){
					Log.d("Keyback", "Excepcion "+e.getMessage());
				}
				switchFragment(multiplayerFragment, "MULTIPLAYER_FRAGMENT");
				return true;
			}
			else if(currentFragmentTag.equals("NEWRECORD_FRAGMENT")){
				switchFragment(menuFragment, "MENU_FRAGMENT");
				return true;
			}
			else if(currentFragmentTag.equals("NEWCHRONORECORD_FRAGMENT")){
				switchFragment(menuFragment, "MENU_FRAGMENT");
				return true;
			}
		}
		// Keys other than back, and back on unlisted tags such as the ads screen, get the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * onPause, onResume and onSaveInstanceState each forward to the Facebook helper after the
	 * superclass call.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		facebookUiHelper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		facebookUiHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		facebookUiHelper.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * The sound service is bound and started on every start and released in onStop, so music runs
	 * only while the activity is visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		startMusicService();
	}

	/**
	 * The service is released before the superclass stop.
	 */
	@Override
	protected void onStop() {
		stopMusicService();
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Opens the achievements screen when signed in, otherwise shows the sign-in alert; onRanking
	 * follows the same pattern for all leaderboards.
	 */
	@Override
	public void onAchievements() {
		if(isSignedIn()){
			startActivityForResult( com.google.android.gms.games.Games.Achievements.getAchievementsIntent(getApiClient()) , achievementsRequestCode);
		}
		else{
			GpAlertDialogFragment g=GpAlertDialogFragment.newInstance(3);
			g.show(getSupportFragmentManager(), "alertgp");
		}
	}

	@Override
	public void onRanking() {
		if(isSignedIn()){
			startActivityForResult( com.google.android.gms.games.Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()) , achievementsRequestCode);
		}
		else{
			GpAlertDialogFragment g=GpAlertDialogFragment.newInstance(3);
			g.show(getSupportFragmentManager(), "alertgp");
		}
	}

	/**
	 * Persists mice and the catformousepref value, submits the normal-mode score and saves to the
	 * cloud when signed in, and raises the record when the score beats it. For example, record
	 * 1200 and score 1500 give record 1500, with newRecord set for the result screens.
	 */
	public void saveScore(){
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("micepref", GameState.miceCount);
		editor.putInt("catformousepref", GameState.catForMouse);
		editor.commit();

		//Guardamos la puntuacion en gp siempre que estemos conectados !
		if(isSignedIn()){
			com.google.android.gms.games.Games.Leaderboards.submitScore(getApiClient(), getString(R.string.score_id), GameState.game.score);
			saveGameDataToDrive();
		}

		// The editor is reused after the first commit, and a second commit writes only the new
		// record.
		if(GameState.record<GameState.game.score){
			GameState.record=GameState.game.score;
			GameState.newRecord=true;
			Log.d("New record", "true");

			editor.putLong("recordpref", GameState.record);
			editor.commit();
		}
	}

	@Override
	public void onSignInFailed() {

	}

	/**
	 * Timed-mode counterpart of saveScore, using the timed leaderboard, chronoRecord,
	 * newChronoRecord and chrecordpref.
	 */
	public void saveChronoScore(){
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("micepref", GameState.miceCount);
		editor.putInt("catformousepref", GameState.catForMouse);
		editor.commit();

		//Guardamos la puntuacion en gp siempre que estemos conectados !
		if(isSignedIn()){
			com.google.android.gms.games.Games.Leaderboards.submitScore(getApiClient(), getString(R.string.chronoscore_id), GameState.game.score);
			saveGameDataToDrive();
		}

		if(GameState.chronoRecord<GameState.game.score){
			GameState.chronoRecord=GameState.game.score;
			GameState.newChronoRecord=true;
			Log.d("New chrono record", "true");

			editor.putLong("chrecordpref", GameState.chronoRecord);
			editor.commit();
		}
	}


	@Override
	public void onConfig() {
		OptionsDialogFragment o=OptionsDialogFragment.newInstance(3);
		o.show(getSupportFragmentManager(), "options");
	}

	@Override
	public void onHelp() {
		switchFragment(helpFragment,"HELP_FRAGMENT");
	}


	/**
	 * Starts the purchase of the mice product with request code 10003; billingUtil picks up the
	 * result in onActivityResult and reports it to purchaseFinishedListener.
	 */
	@Override
	public void onShop() {
		billingUtil.launchPurchaseFlow(this,"catsandblocks_500_mice",10003,purchaseFinishedListener,"");
	}

	@Override
	public void onBack() {
		switchFragment(menuFragment, "MENU_FRAGMENT");
	}

	public void showAds() {
		switchFragment(adsFragment, "ANUNCIOS_FRAGMENT");
		Log.d("backtoadds", "anuncios");
	}

	public void showNewRecord() {
		switchFragment(newRecordFragment, "NEWRECORD_FRAGMENT");
		Log.d("backtoadds", "newrecord");
	}

	public void showNewChronoRecord() {
		switchFragment(newChronoRecordFragment, "NEWCHRONORECORD_FRAGMENT");
		Log.d("backtoadds", "newchronorecord");
	}
}
