/*
 * Starts a two-player network game. createGame assembles both players in the shared Game
 * singleton, captures them as a GameDTO and resets Game, then sendCreateGameToServer posts the
 * serialized game. The server's reply is handled on the libGDX render thread, where each success
 * type registers the opponent or saves the game under its server id, may open a Facebook invite
 * dialog, and moves the UI to the games list. Failures skip that work and go straight to the
 * caller's callback.
 */
package net.ixvavan.success.app.main.mainmenu.screens.startgame.net;

import com.badlogic.gdx.Gdx;

import java.util.Arrays;
import java.util.Map;

import net.ixvavan.success.app.main.facebook.BaseFacebookService;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.StartNewGameService;
import net.ixvavan.success.app.main.net.friends.FriendsRegister;
import net.ixvavan.success.app.main.net.json.client.FailHandlingNetResponseCallback;
import net.ixvavan.success.app.main.net.json.client.JsonClient;
import net.ixvavan.success.app.main.net.json.client.JsonClientException;
import net.ixvavan.success.app.main.net.json.client.NetResponseCallback;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.player.PlayerService;
import net.ixvavan.success.app.main.player.dto.PlayerDTO;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.player.profile.OpponentProfileDTO;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.CalendarUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.RandomUtil;
import net.ixvavan.success.app.main.util.io.JsonUtil;
import net.ixvavan.success.dto.game.create.CreateGameDTO;
import net.ixvavan.success.dto.game.create.CreateGameResponseDTO;
import net.ixvavan.success.dto.user.UserDTO;

public class StartNetGameService extends StartNewGameService {

	private static StartNetGameService instance;

	private StartNetGameService() {
	}

	public synchronized static StartNetGameService getInstance() {
		if (instance == null) {
			instance = new StartNetGameService();
		}
		return instance;
	}
	
	/**
	 * The shared Game is used as a scratch builder, so its data must be read out before reset is
	 * called on it.
	 */
	void createGame(Map<GameValue.ValueType, Float> goals, final OpponentProfileDTO opponentProfile, final boolean facebookInvite,
			final NetResponseCallback<CreateGameResponseDTO> uiCallback) {
		Game.getInstance().createNetGame();
		Game.getInstance().setGoals(goals);
		
		// Coin flip with probability 0.5 that decides whether the opponent or the local player is
		// added to the game first.
		boolean opponentStarts = RandomUtil.instance.bool(0.5f);
		
		if(opponentStarts){
			addOppponentToGame(goals, opponentProfile);
			addSelfToGame(goals);
		}
		else {
			addSelfToGame(goals);
			addOppponentToGame(goals, opponentProfile);
		}
		// This must come before reset on the next line, since the DTO is built from the two
		// players just added.
		final GameDTO dto = Game.getInstance().getGameData(opponentProfile);
		Game.getInstance().reset();
		
		sendCreateGameToServer(dto, opponentProfile, facebookInvite, goals, uiCallback);
	}
	


	private void sendCreateGameToServer(final GameDTO gameDTO, final OpponentProfileDTO opponentProfile,
			final boolean facebookInvite, final Map<GameValue.ValueType, Float> goals,
			final NetResponseCallback<CreateGameResponseDTO> uiCallback) {
		
		CreateGameDTO createGameRequest = new CreateGameDTO();
		// The invite time is stamped before serialization so that it is part of the JSON sent.
		gameDTO.setInviteTime(CalendarUtil.getUTCTime());
		String gameJson = JsonUtil.getInstance().toJson(gameDTO);
		createGameRequest.setGameJson(gameJson);
		createGameRequest.setOpponentId(opponentProfile.getId());
		createGameRequest.setOpponentFBId(opponentProfile.getFacebookId());
		NetResponseCallback<CreateGameResponseDTO> callback = new FailHandlingNetResponseCallback<CreateGameResponseDTO>(){

			@Override
			public void onResponse(final CreateGameResponseDTO createGameResponse) {
				
				// All handling is posted to the libGDX render thread, where the UI and game state
				// are changed.
				Gdx.app.postRunnable(new Runnable(){

					@Override
					public void run() {
						CreateGameResponseDTO.ResponseType response = createGameResponse.getResponseType();
						
						// Plain OK registers the given profile as a friend and as played against,
						// and saves the game under the id the server returned.
						if(response == CreateGameResponseDTO.ResponseType.OK){
							FriendsRegister.getInstance().add(opponentProfile); 
							FriendsRegister.getInstance().setHasPlayedAgainst(opponentProfile.getId());
							if(facebookInvite){
								Messages.getInstance().addMessageFirst(new InfoMessage(I18N.getWithParams("mainmenu_msg.facebook.invite.already.player", opponentProfile.getUsername()), false));
								Messages.getInstance().showNextMessage();
							}
							gameDTO.setGameID(createGameResponse.getGameId());
							GamePersist.getInstance().persist(gameDTO);
						}
						else if (response == CreateGameResponseDTO.ResponseType.OK_USER_FOUND) {
							// The server returned an existing user, so a fresh profile built from
							// it and a newly built opponent Player replace the opponent stored in
							// the game DTO. This local opponentProfile shadows the parameter only
							// inside this branch; the Facebook dialog below still uses the
							// parameter's Facebook id.
							UserDTO user = createGameResponse.getFoundUser();
							OpponentProfileDTO opponentProfile = new OpponentProfileDTO(user); 
							FriendsRegister.getInstance().add(opponentProfile);
							FriendsRegister.getInstance().setHasPlayedAgainst(opponentProfile.getId());
							
							gameDTO.setGameID(createGameResponse.getGameId());
							Player opponent = PlayerService.getInstance().buildNewOpponent(goals, opponentProfile).buildNew();
							PlayerDTO oppDTO = new PlayerDTO(opponent, opponentProfile.getAvatarDTO());
							
							gameDTO.setOpponent(oppDTO, LocalProfileService.getLocalProfile().getId());
							GamePersist.getInstance().persist(gameDTO);
							
							Messages.getInstance().addMessageFirst(new InfoMessage(I18N.getWithParams("mainmenu_msg.facebook.invite.already.player", opponent.getUsername()), false));
							Messages.getInstance().showNextMessage();
						}
						else if (response == CreateGameResponseDTO.ResponseType.OK_EXT_INVITE) {
							// External invite saves the game with its server id and registers no
							// friend.
							gameDTO.setGameID(createGameResponse.getGameId());
							GamePersist.getInstance().persist(gameDTO);
						}
						else if (response == CreateGameResponseDTO.ResponseType.MAX_GAMES_REACHED) {
							// No game is saved; the message shows the server's maximum game count.
							Messages.getInstance().addMessageFirst(
									new InfoMessage(I18N.getWithParams("mainmenu_msg.server.max.games",createGameResponse.getMaxGames()), true));
							Messages.getInstance().showNextMessage();
						}
						
						// The invite dialog opens only for the three success types, so
						// MAX_GAMES_REACHED or any other type never opens it.
						if(facebookInvite && Arrays.asList(
								CreateGameResponseDTO.ResponseType.OK, CreateGameResponseDTO.ResponseType.OK_USER_FOUND, CreateGameResponseDTO.ResponseType.OK_EXT_INVITE).contains(response)){
							
							BaseFacebookService.getInstance().openInviteDialog(opponentProfile.getFacebookId());
						}
						
						// Reached for every response type, including MAX_GAMES_REACHED and any
						// unlisted one; the UI then switches to the games list in each case.
						uiCallback.onResponse(createGameResponse);
						
						UIManager.getInstance().setGameUI(GamesUI.getInstance());
						
					}});
				
			}
			

			// On failure the inherited handling runs first, then the caller is told; no game is
			// saved and the UI is not switched.
			public void onFail(JsonClientException e) {
				super.onFail(e);
				uiCallback.onFail(e);
			}
			
			
		};
				
		JsonClient.getInstance().sendPost(createGameRequest, "/success/game/create.json", callback, CreateGameResponseDTO.class);
	}



	
	/**
	 * Builds a new opponent Player from the goals and profile and registers it with PlayerManager,
	 * next to the local player added by addSelfToGame.
	 */
	private void addOppponentToGame(Map<GameValue.ValueType, Float> goals, BasicProfileDTO profile) {
		Player opponent = PlayerService.getInstance().buildNewOpponent(goals, profile).buildNew();
		PlayerManager.getInstance().addPlayer(opponent);
	}


}
